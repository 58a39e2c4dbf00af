/*
 * Gives typed references to the views of the version_info layout resource. inflate builds the
 * tree, and bind finds seven IDs in a fixed order, throwing on the first one that is absent. Only
 * then does it create the binding around a RelativeLayout root.
 */
package com.fentavan.appmall.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavan.appmall.R;

public final class VersionInfoBinding {
  private final RelativeLayout rootView;

  public final ImageView backImage;

  /**
   * appVersionText, emmcIdText, platformVersionText and versionText are all TextViews, found from
   * tvAppver, tvEmmcid, tvPlatformver and tvVersion. Because their types match, IDs swapped in the
   * XML would go undetected.
   */
  public final TextView appVersionText;

  public final TextView emmcIdText;

  public final TextView platformVersionText;

  public final TextView versionText;

  private VersionInfoBinding(RelativeLayout rootView, ImageView backImage,
      RelativeLayout titleLayout, TextView appVersionText, TextView emmcIdText,
      TextView platformVersionText, TextView titleText, TextView versionText) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.appVersionText = appVersionText;
    this.emmcIdText = emmcIdText;
    this.platformVersionText = platformVersionText;
    this.versionText = versionText;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static VersionInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VersionInfoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so inflate returns this layout's root; with attachToParent true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.version_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VersionInfoBinding bind(View rootView) {
    // Name of the first required view that is missing, reported in the exception.
    String missingId;
    // If tvEmmcid is absent, imageBack, layoutTitle and tvAppver pass, the message ends in
    // "tvEmmcid", and the last three lookups are skipped.
    missingId: {
      missingId = "imageBack";
      ImageView backImage = rootView.findViewById(R.id.imageBack);
      if (backImage == null) {
        break missingId;
      }

      missingId = "layoutTitle";
      RelativeLayout titleLayout = rootView.findViewById(R.id.layoutTitle);
      if (titleLayout == null) {
        break missingId;
      }

      missingId = "tvAppver";
      TextView appVersionText = rootView.findViewById(R.id.tvAppver);
      if (appVersionText == null) {
        break missingId;
      }

      missingId = "tvEmmcid";
      TextView emmcIdText = rootView.findViewById(R.id.tvEmmcid);
      if (emmcIdText == null) {
        break missingId;
      }

      missingId = "tvPlatformver";
      TextView platformVersionText = rootView.findViewById(R.id.tvPlatformver);
      if (platformVersionText == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView titleText = rootView.findViewById(R.id.tvTitle);
      if (titleText == null) {
        break missingId;
      }

      missingId = "tvVersion";
      TextView versionText = rootView.findViewById(R.id.tvVersion);
      if (versionText == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new VersionInfoBinding((RelativeLayout) rootView, backImage, titleLayout,
          appVersionText, emmcIdText, platformVersionText, titleText, versionText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
