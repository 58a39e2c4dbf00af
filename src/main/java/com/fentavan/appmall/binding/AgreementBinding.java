/*
 * Binds the views of the agreement layout resource to typed fields. The inflate overloads create
 * the tree, and bind looks up each required ID in a fixed order, stopping at the first one that is
 * absent. A binding is built only after every lookup passes, and its root must be a
 * RelativeLayout.
 */
package com.fentavan.appmall.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavan.appmall.R;

public final class AgreementBinding {
  /**
   * The same object that was passed to bind, cast there, and returned by getRoot.
   */
  private final RelativeLayout rootView;

  /**
   * Most fields take names that differ from their IDs, such as okButton from btnOk and closeImage
   * from ivClose; the exception reports the ID.
   */
  public final Button okButton;

  public final ImageView closeImage;

  public final ProgressBar progressBar;

  public final TextView agreementText;

  public final TextView privacyText;

  public final WebView webView;

  private AgreementBinding(RelativeLayout rootView, Button okButton, ImageView closeImage,
      LinearLayout titleLayout, ProgressBar progressBar, TextView agreementText,
      TextView privacyText, TextView tipAgreeText, WebView webView) {
    this.rootView = rootView;
    this.okButton = okButton;
    this.closeImage = closeImage;
    this.progressBar = progressBar;
    this.agreementText = agreementText;
    this.privacyText = privacyText;
    this.webView = webView;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static AgreementBinding inflate(LayoutInflater inflater) {
    // Passes no parent, so no layout params are built for the root.
    return inflate(inflater, null, false);
  }

  public static AgreementBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is fixed at false, so the returned view is this layout's root and not parent;
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.agreement, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static AgreementBinding bind(View rootView) {
    // Name of the first required view that is missing, reported in the exception.
    String missingId;
    // Each break carries the ID last assigned. Example: with tvPrivacy absent, btnOk through
    // tvAgreement are found, the message ends in "tvPrivacy", and tvTipAgree and webView are not
    // looked up.
    missingId: {
      missingId = "btnOk";
      Button okButton = rootView.findViewById(R.id.btnOk);
      if (okButton == null) {
        break missingId;
      }

      missingId = "ivClose";
      ImageView closeImage = rootView.findViewById(R.id.ivClose);
      if (closeImage == null) {
        break missingId;
      }

      missingId = "layoutTitle";
      // layoutTitle is typed LinearLayout here, so in this layout that ID must be on a
      // LinearLayout, or the inferred cast throws ClassCastException.
      LinearLayout titleLayout = rootView.findViewById(R.id.layoutTitle);
      if (titleLayout == null) {
        break missingId;
      }

      missingId = "progressBar";
      ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      missingId = "tvAgreement";
      TextView agreementText = rootView.findViewById(R.id.tvAgreement);
      if (agreementText == null) {
        break missingId;
      }

      missingId = "tvPrivacy";
      TextView privacyText = rootView.findViewById(R.id.tvPrivacy);
      if (privacyText == null) {
        break missingId;
      }

      missingId = "tvTipAgree";
      TextView tipAgreeText = rootView.findViewById(R.id.tvTipAgree);
      if (tipAgreeText == null) {
        break missingId;
      }

      missingId = "webView";
      WebView webView = rootView.findViewById(R.id.webView);
      if (webView == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; a root that is not a RelativeLayout
      // fails this cast.
      return new AgreementBinding((RelativeLayout) rootView, okButton, closeImage, titleLayout,
          progressBar, agreementText, privacyText, tipAgreeText, webView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
