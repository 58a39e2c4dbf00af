/*
 * Gives typed references to the views of the user_center layout resource. inflate builds the tree
 * and passes its root to bind. bind looks up thirteen IDs in a fixed order and throws
 * NullPointerException naming the first one that is absent, so callers never get a binding with a
 * missing view. The root must be a RelativeLayout because bind casts it.
 */
package com.fentavan.appmall.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fentavan.appmall.R;

public final class UserCenterBinding {
  private final RelativeLayout rootView;

  public final Button loginButton;

  public final ImageView backImage;

  public final ImageView forumImage;

  public final ImageView userImage;

  /**
   * recyclerView and couponRecyclerView share a type and differ only by ID (recyclerView and
   * recyclerViewCoupon), so IDs swapped in the XML would swap these fields without any error.
   */
  public final XRecyclerView recyclerView;

  public final XRecyclerView couponRecyclerView;

  public final TextView forumText;

  public final TextView loginText;

  public final TextView noDataText;

  public final TextView userCouponText;

  /**
   * Filled from the tvUserinfo ID; the exception text uses IDs like this one, not field names.
   */
  public final TextView userInfoText;

  private UserCenterBinding(RelativeLayout rootView, Button loginButton, ImageView backImage,
      ImageView forumImage, ImageView userImage, RelativeLayout titleLayout,
      XRecyclerView recyclerView, XRecyclerView couponRecyclerView, TextView forumText,
      TextView loginText, TextView noDataText, TextView unbindText, TextView userCouponText,
      TextView userInfoText) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.backImage = backImage;
    this.forumImage = forumImage;
    this.userImage = userImage;
    this.recyclerView = recyclerView;
    this.couponRecyclerView = couponRecyclerView;
    this.forumText = forumText;
    this.loginText = loginText;
    this.noDataText = noDataText;
    this.userCouponText = userCouponText;
    this.userInfoText = userInfoText;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so no layout params are built for the root.
   */
  public static UserCenterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static UserCenterBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false, so inflate returns this layout's root rather than parent; parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.user_center, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static UserCenterBinding bind(View rootView) {
    // Name of the first required view that is missing, reported in the exception.
    String missingId;
    // Example: if imageUser is absent, btnLogin, imageBack and imageForum pass, missingId ends as
    // "imageUser", and the nine later lookups are skipped.
    missingId: {
      missingId = "btnLogin";
      Button loginButton = rootView.findViewById(R.id.btnLogin);
      if (loginButton == null) {
        break missingId;
      }

      missingId = "imageBack";
      ImageView backImage = rootView.findViewById(R.id.imageBack);
      if (backImage == null) {
        break missingId;
      }

      missingId = "imageForum";
      ImageView forumImage = rootView.findViewById(R.id.imageForum);
      if (forumImage == null) {
        break missingId;
      }

      missingId = "imageUser";
      ImageView userImage = rootView.findViewById(R.id.imageUser);
      if (userImage == null) {
        break missingId;
      }

      missingId = "layoutTitle";
      RelativeLayout titleLayout = rootView.findViewById(R.id.layoutTitle);
      if (titleLayout == null) {
        break missingId;
      }

      missingId = "recyclerView";
      XRecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      missingId = "recyclerViewCoupon";
      // This element must be an XRecyclerView or a subclass, or this line throws
      // ClassCastException.
      XRecyclerView couponRecyclerView = rootView.findViewById(R.id.recyclerViewCoupon);
      if (couponRecyclerView == null) {
        break missingId;
      }

      missingId = "tvForum";
      TextView forumText = rootView.findViewById(R.id.tvForum);
      if (forumText == null) {
        break missingId;
      }

      missingId = "tvLogin";
      TextView loginText = rootView.findViewById(R.id.tvLogin);
      if (loginText == null) {
        break missingId;
      }

      missingId = "tvNoData";
      TextView noDataText = rootView.findViewById(R.id.tvNoData);
      if (noDataText == null) {
        break missingId;
      }

      missingId = "tvUnbind";
      TextView unbindText = rootView.findViewById(R.id.tvUnbind);
      if (unbindText == null) {
        break missingId;
      }

      missingId = "tvUserCoupon";
      TextView userCouponText = rootView.findViewById(R.id.tvUserCoupon);
      if (userCouponText == null) {
        break missingId;
      }

      missingId = "tvUserinfo";
      TextView userInfoText = rootView.findViewById(R.id.tvUserinfo);
      if (userInfoText == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null; the cast throws
      // ClassCastException if the root is not a RelativeLayout.
      return new UserCenterBinding((RelativeLayout) rootView, loginButton, backImage, forumImage,
          userImage, titleLayout, recyclerView, couponRecyclerView, forumText, loginText,
          noDataText, unbindText, userCouponText, userInfoText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
