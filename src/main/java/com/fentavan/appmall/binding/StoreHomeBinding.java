/*
 * Finds the views of the store home layout and wraps its RelativeLayout root, throwing as soon as
 * any expected view is absent. inflate builds the tree from R.layout.activity_store_home and
 * passes the root to bind. bind checks each id in turn before it calls the private constructor.
 * getRoot is the only accessor, so the lookups act as a check that the layout still contains every
 * one of these views.
 */
package com.fentavan.appmall.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fentavan.appmall.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class StoreHomeBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Private so that an instance exists only after bind has found every view. It keeps just the
   * root.
   */
  private StoreHomeBinding(@NonNull RelativeLayout rootView, @NonNull Button btnReload,
      @NonNull ImageView imageGift, @NonNull ImageView imageSearch,
      @NonNull ImageView imageSetting, @NonNull ImageView imageUser,
      @NonNull LinearLayout layoutHot, @NonNull LinearLayout layoutNewest,
      @NonNull LinearLayout layoutReload, @NonNull LinearLayout layoutRight,
      @NonNull LinearLayout layoutSale, @NonNull RelativeLayout layoutTitle,
      @NonNull LinearLayout layoutTitleTab, @NonNull ProgressBar progressBar,
      @NonNull XRecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TextView tvCarskinSetting, @NonNull TextView tvTitleHot,
      @NonNull TextView tvTitleNewest, @NonNull TextView tvTitleSale) {
    this.rootView = rootView;
  }

  /**
   * Returns the same RelativeLayout that was passed to bind.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root detached and without layout params from a parent, so the caller has to attach
   * it.
   */
  @NonNull
  public static StoreHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoreHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned View is the layout root, not parent, and bind
    // casts that root to RelativeLayout. A given parent only supplies layout params at this step.
    View root = inflater.inflate(R.layout.activity_store_home, parent, false);
    // Asking to attach with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StoreHomeBinding bind(@NonNull View rootView) {
    String missingName;
    // Each lookup first records its name. Breaking out of the block on a null lookup therefore
    // leaves missingName naming the first absent view in this order.
    missingId: {
      missingName = "btnReload";
      Button btnReload = rootView.findViewById(R.id.btnReload);
      if (btnReload == null) {
        break missingId;
      }

      missingName = "imageGift";
      // The image view ids are snake_case (image_gift, image_search, image_setting, image_user),
      // but the reported names are camelCase. An error message therefore says imageGift, not the
      // resource id image_gift.
      ImageView imageGift = rootView.findViewById(R.id.image_gift);
      if (imageGift == null) {
        break missingId;
      }

      missingName = "imageSearch";
      ImageView imageSearch = rootView.findViewById(R.id.image_search);
      if (imageSearch == null) {
        break missingId;
      }

      missingName = "imageSetting";
      ImageView imageSetting = rootView.findViewById(R.id.image_setting);
      if (imageSetting == null) {
        break missingId;
      }

      missingName = "imageUser";
      ImageView imageUser = rootView.findViewById(R.id.image_user);
      if (imageUser == null) {
        break missingId;
      }

      missingName = "layoutHot";
      LinearLayout layoutHot = rootView.findViewById(R.id.layoutHot);
      if (layoutHot == null) {
        break missingId;
      }

      missingName = "layoutNewest";
      LinearLayout layoutNewest = rootView.findViewById(R.id.layoutNewest);
      if (layoutNewest == null) {
        break missingId;
      }

      missingName = "layoutReload";
      LinearLayout layoutReload = rootView.findViewById(R.id.layoutReload);
      if (layoutReload == null) {
        break missingId;
      }

      missingName = "layoutRight";
      LinearLayout layoutRight = rootView.findViewById(R.id.layoutRight);
      if (layoutRight == null) {
        break missingId;
      }

      missingName = "layoutSale";
      LinearLayout layoutSale = rootView.findViewById(R.id.layoutSale);
      if (layoutSale == null) {
        break missingId;
      }

      missingName = "layoutTitle";
      RelativeLayout layoutTitle = rootView.findViewById(R.id.layoutTitle);
      if (layoutTitle == null) {
        break missingId;
      }

      missingName = "layoutTitleTab";
      LinearLayout layoutTitleTab = rootView.findViewById(R.id.layoutTitleTab);
      if (layoutTitleTab == null) {
        break missingId;
      }

      missingName = "progressBar";
      ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      missingName = "recyclerView";
      // Library view classes are taken from the assignment type. A view of another class under
      // this id throws ClassCastException rather than the missing-view error.
      XRecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      missingName = "refreshLayout";
      SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refreshLayout);
      if (refreshLayout == null) {
        break missingId;
      }

      missingName = "tvCarskinSetting";
      TextView tvCarskinSetting = rootView.findViewById(R.id.tvCarskinSetting);
      if (tvCarskinSetting == null) {
        break missingId;
      }

      missingName = "tvTitleHot";
      TextView tvTitleHot = rootView.findViewById(R.id.tvTitleHot);
      if (tvTitleHot == null) {
        break missingId;
      }

      missingName = "tvTitleNewest";
      TextView tvTitleNewest = rootView.findViewById(R.id.tvTitleNewest);
      if (tvTitleNewest == null) {
        break missingId;
      }

      missingName = "tvTitleSale";
      TextView tvTitleSale = rootView.findViewById(R.id.tvTitleSale);
      if (tvTitleSale == null) {
        break missingId;
      }

      // The root cast requires the top element of activity_store_home to be a RelativeLayout, or
      // it throws ClassCastException.
      return new StoreHomeBinding((RelativeLayout) rootView, btnReload, imageGift, imageSearch,
          imageSetting, imageUser, layoutHot, layoutNewest, layoutReload, layoutRight, layoutSale,
          layoutTitle, layoutTitleTab, progressBar, recyclerView, refreshLayout, tvCarskinSetting,
          tvTitleHot, tvTitleNewest, tvTitleSale);
    }
    // Reached only through a break. For example, the message reads "Missing required view with ID:
    // layoutHot" when layoutHot is the first lookup to return null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
