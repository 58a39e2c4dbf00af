/*
 * Maps the views of the forum_video layout resource onto typed fields. inflate builds the tree,
 * and bind checks each required ID in order. A binding exists only if every view is found under a
 * RelativeLayout root.
 */
package com.fentavan.appmall.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavan.appmall.R;

public final class ForumVideoBinding {
  /**
   * The same object given to bind, returned by getRoot.
   */
  private final RelativeLayout rootView;

  public final ImageView closeImage;

  public final ImageView forumImage;

  private ForumVideoBinding(RelativeLayout rootView, ImageView closeImage, ImageView forumImage,
      ImageView forumVideoImage, LinearLayout forumVideoLayout, TextView titleText) {
    this.rootView = rootView;
    this.closeImage = closeImage;
    this.forumImage = forumImage;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ForumVideoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ForumVideoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's root, which bind needs. parent only
    // provides layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.forum_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ForumVideoBinding bind(View rootView) {
    // Name of the first required view that is missing, reported in the exception.
    String missingId;
    // IDs are tried in this order: ivClose, ivForum, ivForumVideo, layoutForumVideo, tvTitle. If
    // ivForumVideo is absent, the first two pass, the exception names "ivForumVideo", and the rest
    // go unchecked.
    missingId: {
      missingId = "ivClose";
      ImageView closeImage = rootView.findViewById(R.id.ivClose);
      if (closeImage == null) {
        break missingId;
      }

      missingId = "ivForum";
      ImageView forumImage = rootView.findViewById(R.id.ivForum);
      if (forumImage == null) {
        break missingId;
      }

      missingId = "ivForumVideo";
      ImageView forumVideoImage = rootView.findViewById(R.id.ivForumVideo);
      if (forumVideoImage == null) {
        break missingId;
      }

      missingId = "layoutForumVideo";
      LinearLayout forumVideoLayout = rootView.findViewById(R.id.layoutForumVideo);
      if (forumVideoLayout == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView titleText = rootView.findViewById(R.id.tvTitle);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ForumVideoBinding((RelativeLayout) rootView, closeImage, forumImage,
          forumVideoImage, forumVideoLayout, titleText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
