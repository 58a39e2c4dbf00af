/*
 * Gives typed references to the views of the layout resource named about, so callers need no
 * lookups of their own. Both inflate overloads build the view tree and pass its root to bind. bind
 * looks up each required ID under that root in a fixed order and throws on the first one that is
 * absent, so a binding object exists only when every view was found. The root must be a
 * RelativeLayout, because bind casts it.
 */
package com.fentavan.appmall.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavan.appmall.R;

public final class AboutBinding {
  /**
   * Top view of the tree handed to bind, which getRoot returns; it is typed RelativeLayout because
   * bind casts the root before building the object.
   */
  private final RelativeLayout rootView;

  /**
   * Each public field is filled from a view found by its XML ID, for example backImage from
   * imageBack and sysinfoText from tvSysinfo, so the exception text names the ID, not the field.
   */
  public final ImageView backImage;

  public final ImageView faqImage;

  public final ImageView logoutImage;

  public final TextView agreementText;

  public final TextView faqHelpText;

  public final TextView feedbackText;

  public final TextView logoutText;

  public final TextView setLauncherText;

  public final TextView statusServerText;

  public final TextView statusWebText;

  public final TextView sysinfoText;

  public final TextView updateText;

  public final TextView versionText;

  /**
   * Only bind calls this, and only after every lookup returned non-null, so none of the arguments
   * is null here.
   */
  private AboutBinding(RelativeLayout rootView, ImageView backImage, ImageView faqImage,
      ImageView logoutImage, RelativeLayout titleLayout, TextView agreementText,
      TextView faqHelpText, TextView feedbackText, TextView logoutText, TextView netStatusText,
      TextView setLauncherText, TextView statusServerText, TextView statusWebText,
      TextView sysinfoText, TextView titleText, TextView updateText, TextView versionText) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.faqImage = faqImage;
    this.logoutImage = logoutImage;
    this.agreementText = agreementText;
    this.faqHelpText = faqHelpText;
    this.feedbackText = feedbackText;
    this.logoutText = logoutText;
    this.setLauncherText = setLauncherText;
    this.statusServerText = statusServerText;
    this.statusWebText = statusWebText;
    this.sysinfoText = sysinfoText;
    this.updateText = updateText;
    this.versionText = versionText;
  }

  /**
   * Returns the same View object that was passed to bind, now typed.
   */
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater has no container to turn the root's layout attributes into
   * layout params.
   */
  public static AboutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AboutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the root gets layout params. attachToRoot stays false so that
    // inflate returns this layout's own root rather than parent, which bind needs.
    View root = inflater.inflate(R.layout.about, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root inflated anywhere, as long as it carries these IDs. findViewById checks the
   * root and its descendants and returns the first match, so a repeated ID binds only one of those
   * views.
   */
  public static AboutBinding bind(View rootView) {
    // Name of the first required view that is missing, reported in the exception.
    String missingId;
    // The label shares the variable's name, which Java allows. Each break leaves the block with
    // missingId holding the ID just tried. Example: if ivLogout is absent, imageBack and ivFaq are
    // found, missingId becomes "ivLogout", the break skips the return, and no later ID is looked
    // up.
    missingId: {
      missingId = "imageBack";
      // The assignment infers the view type, so an element of another type under this ID throws
      // ClassCastException here and never reaches the null check.
      ImageView backImage = rootView.findViewById(R.id.imageBack);
      if (backImage == null) {
        break missingId;
      }

      missingId = "ivFaq";
      ImageView faqImage = rootView.findViewById(R.id.ivFaq);
      if (faqImage == null) {
        break missingId;
      }

      missingId = "ivLogout";
      ImageView logoutImage = rootView.findViewById(R.id.ivLogout);
      if (logoutImage == null) {
        break missingId;
      }

      missingId = "layoutTitle";
      RelativeLayout titleLayout = rootView.findViewById(R.id.layoutTitle);
      if (titleLayout == null) {
        break missingId;
      }

      missingId = "tvAgreement";
      TextView agreementText = rootView.findViewById(R.id.tvAgreement);
      if (agreementText == null) {
        break missingId;
      }

      missingId = "tvFaqHelp";
      TextView faqHelpText = rootView.findViewById(R.id.tvFaqHelp);
      if (faqHelpText == null) {
        break missingId;
      }

      missingId = "tvFeedback";
      TextView feedbackText = rootView.findViewById(R.id.tvFeedback);
      if (feedbackText == null) {
        break missingId;
      }

      missingId = "tvLogout";
      TextView logoutText = rootView.findViewById(R.id.tvLogout);
      if (logoutText == null) {
        break missingId;
      }

      missingId = "tvNetStatus";
      TextView netStatusText = rootView.findViewById(R.id.tvNetStatus);
      if (netStatusText == null) {
        break missingId;
      }

      missingId = "tvSetLauncher1";
      TextView setLauncherText = rootView.findViewById(R.id.tvSetLauncher1);
      if (setLauncherText == null) {
        break missingId;
      }

      missingId = "tvStatusServer";
      TextView statusServerText = rootView.findViewById(R.id.tvStatusServer);
      if (statusServerText == null) {
        break missingId;
      }

      missingId = "tvStatusWeb";
      TextView statusWebText = rootView.findViewById(R.id.tvStatusWeb);
      if (statusWebText == null) {
        break missingId;
      }

      missingId = "tvSysinfo";
      TextView sysinfoText = rootView.findViewById(R.id.tvSysinfo);
      if (sysinfoText == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView titleText = rootView.findViewById(R.id.tvTitle);
      if (titleText == null) {
        break missingId;
      }

      missingId = "tvUpdate";
      TextView updateText = rootView.findViewById(R.id.tvUpdate);
      if (updateText == null) {
        break missingId;
      }

      missingId = "tvVersion";
      TextView versionText = rootView.findViewById(R.id.tvVersion);
      if (versionText == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; a root that is not a RelativeLayout
      // throws ClassCastException at this cast.
      return new AboutBinding((RelativeLayout) rootView, backImage, faqImage, logoutImage,
          titleLayout, agreementText, faqHelpText, feedbackText, logoutText, netStatusText,
          setLauncherText, statusServerText, statusWebText, sysinfoText, titleText, updateText,
          versionText);
    }
    // Reached only through a break; for the example above the message is "Missing required view
    // with ID: ivLogout".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
