/*
 * Gives typed references to the views of the settings_tab layout resource; here the field names
 * match the XML IDs. Either inflate overload builds the tree and hands its root to bind. bind
 * looks up ten IDs in a fixed order and throws NullPointerException naming the first one that is
 * absent, so a binding exists only when all are found. The root must be a RelativeLayout.
 */
package com.fentavan.appmall.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavan.appmall.R;
import com.fentavan.appmall.view.nwdview.NoScrollViewPager;

public final class SettingsTabBinding {
  private final RelativeLayout rootView;

  /**
   * The four layout fields pair with the four text fields by name, for example layoutThemestyle
   * with tvThemestyle, and both members of each pair come from this one layout.
   */
  public final LinearLayout layoutLauncherWallpaper;

  public final LinearLayout layoutPersonSetting;

  public final LinearLayout layoutScreenWallpaper;

  public final LinearLayout layoutThemestyle;

  public final TextView tvLauncherWallpaper;

  public final TextView tvPersonSetting;

  public final TextView tvScreenWallpaper;

  public final TextView tvThemestyle;

  /**
   * The element must be a NoScrollViewPager or a subclass in the XML, or its lookup throws
   * ClassCastException.
   */
  public final NoScrollViewPager viewPager;

  private SettingsTabBinding(RelativeLayout rootView, LinearLayout layoutLauncherWallpaper,
      LinearLayout layoutPersonSetting, LinearLayout layoutScreenWallpaper,
      LinearLayout layoutThemestyle, LinearLayout layoutType, TextView tvLauncherWallpaper,
      TextView tvPersonSetting, TextView tvScreenWallpaper, TextView tvThemestyle,
      NoScrollViewPager viewPager) {
    this.rootView = rootView;
    this.layoutLauncherWallpaper = layoutLauncherWallpaper;
    this.layoutPersonSetting = layoutPersonSetting;
    this.layoutScreenWallpaper = layoutScreenWallpaper;
    this.layoutThemestyle = layoutThemestyle;
    this.tvLauncherWallpaper = tvLauncherWallpaper;
    this.tvPersonSetting = tvPersonSetting;
    this.tvScreenWallpaper = tvScreenWallpaper;
    this.tvThemestyle = tvThemestyle;
    this.viewPager = viewPager;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container.
   */
  public static SettingsTabBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SettingsTabBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so inflate returns this layout's root rather than parent, and bind
    // casts that root; parent only supplies layout params.
    View root = inflater.inflate(R.layout.settings_tab, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  public static SettingsTabBinding bind(View rootView) {
    // Name of the first required view that is missing, reported in the exception.
    String missingId;
    // IDs are tried from layoutLauncherWallpaper to viewPager. Example: if tvPersonSetting is
    // absent, the five layouts and tvLauncherWallpaper pass, the message ends in
    // "tvPersonSetting", and the remaining lookups are skipped.
    missingId: {
      missingId = "layoutLauncherWallpaper";
      // findViewById searches the root and its descendants and stops at the first match, so a
      // repeated ID binds only one view.
      LinearLayout layoutLauncherWallpaper = rootView.findViewById(R.id.layoutLauncherWallpaper);
      if (layoutLauncherWallpaper == null) {
        break missingId;
      }

      missingId = "layoutPersonSetting";
      LinearLayout layoutPersonSetting = rootView.findViewById(R.id.layoutPersonSetting);
      if (layoutPersonSetting == null) {
        break missingId;
      }

      missingId = "layoutScreenWallpaper";
      LinearLayout layoutScreenWallpaper = rootView.findViewById(R.id.layoutScreenWallpaper);
      if (layoutScreenWallpaper == null) {
        break missingId;
      }

      missingId = "layoutThemestyle";
      LinearLayout layoutThemestyle = rootView.findViewById(R.id.layoutThemestyle);
      if (layoutThemestyle == null) {
        break missingId;
      }

      missingId = "layoutType";
      LinearLayout layoutType = rootView.findViewById(R.id.layoutType);
      if (layoutType == null) {
        break missingId;
      }

      missingId = "tvLauncherWallpaper";
      TextView tvLauncherWallpaper = rootView.findViewById(R.id.tvLauncherWallpaper);
      if (tvLauncherWallpaper == null) {
        break missingId;
      }

      missingId = "tvPersonSetting";
      TextView tvPersonSetting = rootView.findViewById(R.id.tvPersonSetting);
      if (tvPersonSetting == null) {
        break missingId;
      }

      missingId = "tvScreenWallpaper";
      TextView tvScreenWallpaper = rootView.findViewById(R.id.tvScreenWallpaper);
      if (tvScreenWallpaper == null) {
        break missingId;
      }

      missingId = "tvThemestyle";
      TextView tvThemestyle = rootView.findViewById(R.id.tvThemestyle);
      if (tvThemestyle == null) {
        break missingId;
      }

      missingId = "viewPager";
      NoScrollViewPager viewPager = rootView.findViewById(R.id.viewPager);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the cast fails with ClassCastException for a
      // root that is not a RelativeLayout.
      return new SettingsTabBinding((RelativeLayout) rootView, layoutLauncherWallpaper,
          layoutPersonSetting, layoutScreenWallpaper, layoutThemestyle, layoutType,
          tvLauncherWallpaper, tvPersonSetting, tvScreenWallpaper, tvThemestyle, viewPager);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
