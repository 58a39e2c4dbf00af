/*
 * Gives typed access to the views of the install_progress layout resource. inflate creates the
 * tree and passes it to bind. bind finds each required ID under the root in a fixed order and
 * throws on the first one that is absent. The binding is created only after every view is found.
 */
package com.fentavan.appmall.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavan.appmall.R;

public final class InstallProgressBinding {
  private final RelativeLayout rootView;

  /**
   * Filled from the barInstall ID. progressText and tipText likewise come from tvInstallProg and
   * tvInstallTip, so an exception names the XML ID rather than these fields.
   */
  public final ProgressBar progressBar;

  public final ImageView closeImage;

  public final TextView progressText;

  public final TextView tipText;

  private InstallProgressBinding(RelativeLayout rootView, ProgressBar progressBar,
      ImageView closeImage, RelativeLayout installBgLayout, TextView progressText,
      TextView tipText) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.closeImage = closeImage;
    this.progressText = progressText;
    this.tipText = tipText;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static InstallProgressBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static InstallProgressBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // inflate returns the layout's own root because attachToRoot is false. Attaching is done below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.install_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static InstallProgressBinding bind(View rootView) {
    // Name of the first required view that is missing, reported in the exception.
    String missingId;
    // If layoutInstallBg is absent, barInstall and ivClose pass, the message ends in
    // "layoutInstallBg", and the two text views are never looked up.
    missingId: {
      missingId = "barInstall";
      ProgressBar progressBar = rootView.findViewById(R.id.barInstall);
      if (progressBar == null) {
        break missingId;
      }

      missingId = "ivClose";
      ImageView closeImage = rootView.findViewById(R.id.ivClose);
      if (closeImage == null) {
        break missingId;
      }

      missingId = "layoutInstallBg";
      RelativeLayout installBgLayout = rootView.findViewById(R.id.layoutInstallBg);
      if (installBgLayout == null) {
        break missingId;
      }

      missingId = "tvInstallProg";
      TextView progressText = rootView.findViewById(R.id.tvInstallProg);
      if (progressText == null) {
        break missingId;
      }

      missingId = "tvInstallTip";
      TextView tipText = rootView.findViewById(R.id.tvInstallTip);
      if (tipText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new InstallProgressBinding((RelativeLayout) rootView, progressBar, closeImage,
          installBgLayout, progressText, tipText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
