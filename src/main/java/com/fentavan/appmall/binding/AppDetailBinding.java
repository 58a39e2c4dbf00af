/*
 * Finds and holds the views of the app detail screen layout, and fails at once if any expected
 * view is absent. inflate builds the view tree from R.layout.activity_app_detail and passes its
 * root to bind. bind looks up each child view by id in a fixed order and builds the binding only
 * after every lookup has succeeded. The constructor keeps the root and a set of the views as
 * public final fields. Views that are passed to it but not stored must still exist for bind to
 * succeed.
 */
package com.fentavan.appmall.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentavan.appmall.R;
import com.fentavan.appmall.view.nwdview.DownButtonView;
import com.youth.banner.Banner;

public final class AppDetailBinding {
  /**
   * Exposed only through getRoot, and it is the same View that was passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is the view that bind found under the id of the same name. It never changes
   * after construction, so callers can keep the reference for the life of the binding.
   */
  @NonNull
  public final Banner bannerDetail;

  @NonNull
  public final DownButtonView btnDownload;

  @NonNull
  public final Button btnUninstall;

  @NonNull
  public final ImageView imageAuthor;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final ImageView imageDetail;

  @NonNull
  public final ImageView ivWarn;

  @NonNull
  public final LinearLayout layoutFuncContent;

  @NonNull
  public final LinearLayout layoutFuncTitle;

  @NonNull
  public final RelativeLayout layoutIntroContent;

  @NonNull
  public final LinearLayout layoutIntroTitle;

  @NonNull
  public final ListView listViewFunc;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvDownTime;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvIntroDes;

  @NonNull
  public final TextView tvOriginalPrice;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that instances come only from bind, after every lookup has succeeded. That is what
   * allows every field to be marked NonNull.
   */
  private AppDetailBinding(@NonNull LinearLayout rootView, @NonNull Banner bannerDetail,
      @NonNull ProgressBar barDownload, @NonNull DownButtonView btnDownload, @NonNull Button btnPrice,
      @NonNull Button btnUninstall, @NonNull ImageView imageAuthor, @NonNull ImageView imageBack,
      @NonNull ImageView imageDetail, @NonNull ImageView ivWarn, @NonNull LinearLayout layoutAuthor,
      @NonNull LinearLayout layoutBottom, @NonNull LinearLayout layoutEndActive,
      @NonNull LinearLayout layoutFuncContent, @NonNull LinearLayout layoutFuncTitle,
      @NonNull RelativeLayout layoutIntroContent, @NonNull LinearLayout layoutIntroFunc,
      @NonNull LinearLayout layoutIntroTitle, @NonNull RelativeLayout layoutLeft,
      @NonNull ListView listViewFunc, @NonNull ProgressBar progressBarLoading,
      @NonNull TextView tvActiveEnd, @NonNull TextView tvAppVersion, @NonNull TextView tvAuthor,
      @NonNull TextView tvDownTime, @NonNull TextView tvFeedback, @NonNull TextView tvFileSize,
      @NonNull TextView tvFuncDes, @NonNull TextView tvFuncTitle, @NonNull TextView tvIntroDes,
      @NonNull TextView tvIntroTitle, @NonNull TextView tvOriginalPrice, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bannerDetail = bannerDetail;
    this.btnDownload = btnDownload;
    this.btnUninstall = btnUninstall;
    this.imageAuthor = imageAuthor;
    this.imageBack = imageBack;
    this.imageDetail = imageDetail;
    this.ivWarn = ivWarn;
    this.layoutFuncContent = layoutFuncContent;
    this.layoutFuncTitle = layoutFuncTitle;
    this.layoutIntroContent = layoutIntroContent;
    this.layoutIntroTitle = layoutIntroTitle;
    this.listViewFunc = listViewFunc;
    this.progressBarLoading = progressBarLoading;
    this.tvAppVersion = tvAppVersion;
    this.tvAuthor = tvAuthor;
    this.tvDownTime = tvDownTime;
    this.tvFeedback = tvFeedback;
    this.tvFileSize = tvFileSize;
    this.tvIntroDes = tvIntroDes;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the LinearLayout that was the root argument to bind. After inflate with attachToParent
   * true, it is also a child of the given parent.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and stays
   * detached. The caller must attach it, for example through setContentView.
   */
  @NonNull
  public static AppDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when it will attach. The parent still supplies layout
    // params, and the returned View is the layout's own root rather than parent. bind needs that
    // root, because it searches from it and casts it to LinearLayout.
    View root = inflater.inflate(R.layout.activity_app_detail, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView, so callers
    // must pass a parent whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a LinearLayout holding all the listed ids, whether it was
   * just inflated or is already on screen.
   */
  @NonNull
  public static AppDetailBinding bind(@NonNull View rootView) {
    // missingName is reassigned just before each lookup. When a lookup returns null and the break
    // leaves the block, it still names that view, so only the first absent view is reported.
    String missingName;
    // The labeled block lets each failed lookup jump straight to the throw below without nesting.
    // The end of the block is never reached normally, because its last statement returns.
    missingId: {
      // Lookups run in a fixed order. If both bannerDetail and tvTitle were absent, the message
      // would name bannerDetail because it is checked first.
      missingName = "bannerDetail";
      Banner bannerDetail = rootView.findViewById(R.id.bannerDetail);
      if (bannerDetail == null) {
        break missingId;
      }

      missingName = "barDownload";
      ProgressBar barDownload = rootView.findViewById(R.id.barDownload);
      if (barDownload == null) {
        break missingId;
      }

      missingName = "btnDownload";
      // findViewById takes DownButtonView from the assignment type. A view of another class under
      // this id therefore throws ClassCastException here, not the missing-view
      // NullPointerException below.
      DownButtonView btnDownload = rootView.findViewById(R.id.btnDownload);
      if (btnDownload == null) {
        break missingId;
      }

      missingName = "btnPrice";
      Button btnPrice = rootView.findViewById(R.id.btnPrice);
      if (btnPrice == null) {
        break missingId;
      }

      missingName = "btnUninstall";
      Button btnUninstall = rootView.findViewById(R.id.btnUninstall);
      if (btnUninstall == null) {
        break missingId;
      }

      missingName = "imageAuthor";
      ImageView imageAuthor = rootView.findViewById(R.id.imageAuthor);
      if (imageAuthor == null) {
        break missingId;
      }

      missingName = "imageBack";
      ImageView imageBack = rootView.findViewById(R.id.imageBack);
      if (imageBack == null) {
        break missingId;
      }

      missingName = "imageDetail";
      ImageView imageDetail = rootView.findViewById(R.id.imageDetail);
      if (imageDetail == null) {
        break missingId;
      }

      missingName = "ivWarn";
      ImageView ivWarn = rootView.findViewById(R.id.ivWarn);
      if (ivWarn == null) {
        break missingId;
      }

      missingName = "layoutAuthor";
      LinearLayout layoutAuthor = rootView.findViewById(R.id.layoutAuthor);
      if (layoutAuthor == null) {
        break missingId;
      }

      missingName = "layoutBottom";
      LinearLayout layoutBottom = rootView.findViewById(R.id.layoutBottom);
      if (layoutBottom == null) {
        break missingId;
      }

      missingName = "layoutEndActive";
      LinearLayout layoutEndActive = rootView.findViewById(R.id.layoutEndActive);
      if (layoutEndActive == null) {
        break missingId;
      }

      missingName = "layoutFuncContent";
      LinearLayout layoutFuncContent = rootView.findViewById(R.id.layoutFuncContent);
      if (layoutFuncContent == null) {
        break missingId;
      }

      missingName = "layoutFuncTitle";
      LinearLayout layoutFuncTitle = rootView.findViewById(R.id.layoutFuncTitle);
      if (layoutFuncTitle == null) {
        break missingId;
      }

      missingName = "layoutIntroContent";
      RelativeLayout layoutIntroContent = rootView.findViewById(R.id.layoutIntroContent);
      if (layoutIntroContent == null) {
        break missingId;
      }

      missingName = "layoutIntroFunc";
      LinearLayout layoutIntroFunc = rootView.findViewById(R.id.layoutIntroFunc);
      if (layoutIntroFunc == null) {
        break missingId;
      }

      missingName = "layoutIntroTitle";
      LinearLayout layoutIntroTitle = rootView.findViewById(R.id.layoutIntroTitle);
      if (layoutIntroTitle == null) {
        break missingId;
      }

      missingName = "layoutLeft";
      RelativeLayout layoutLeft = rootView.findViewById(R.id.layoutLeft);
      if (layoutLeft == null) {
        break missingId;
      }

      missingName = "listViewFunc";
      ListView listViewFunc = rootView.findViewById(R.id.listViewFunc);
      if (listViewFunc == null) {
        break missingId;
      }

      missingName = "progressBarLoading";
      ProgressBar progressBarLoading = rootView.findViewById(R.id.progressBarLoading);
      if (progressBarLoading == null) {
        break missingId;
      }

      missingName = "tvActiveEnd";
      TextView tvActiveEnd = rootView.findViewById(R.id.tvActiveEnd);
      if (tvActiveEnd == null) {
        break missingId;
      }

      missingName = "tvAppVersion";
      TextView tvAppVersion = rootView.findViewById(R.id.tvAppVersion);
      if (tvAppVersion == null) {
        break missingId;
      }

      missingName = "tvAuthor";
      TextView tvAuthor = rootView.findViewById(R.id.tvAuthor);
      if (tvAuthor == null) {
        break missingId;
      }

      missingName = "tvDownTime";
      TextView tvDownTime = rootView.findViewById(R.id.tvDownTime);
      if (tvDownTime == null) {
        break missingId;
      }

      missingName = "tvFeedback";
      TextView tvFeedback = rootView.findViewById(R.id.tvFeedback);
      if (tvFeedback == null) {
        break missingId;
      }

      missingName = "tvFileSize";
      TextView tvFileSize = rootView.findViewById(R.id.tvFileSize);
      if (tvFileSize == null) {
        break missingId;
      }

      missingName = "tvFuncDes";
      TextView tvFuncDes = rootView.findViewById(R.id.tvFuncDes);
      if (tvFuncDes == null) {
        break missingId;
      }

      missingName = "tvFuncTitle";
      TextView tvFuncTitle = rootView.findViewById(R.id.tvFuncTitle);
      if (tvFuncTitle == null) {
        break missingId;
      }

      missingName = "tvIntroDes";
      TextView tvIntroDes = rootView.findViewById(R.id.tvIntroDes);
      if (tvIntroDes == null) {
        break missingId;
      }

      missingName = "tvIntroTitle";
      TextView tvIntroTitle = rootView.findViewById(R.id.tvIntroTitle);
      if (tvIntroTitle == null) {
        break missingId;
      }

      missingName = "tvOriginalPrice";
      TextView tvOriginalPrice = rootView.findViewById(R.id.tvOriginalPrice);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      missingName = "tvTitle";
      TextView tvTitle = rootView.findViewById(R.id.tvTitle);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the root element of activity_app_detail to be a LinearLayout. Any other
      // root type throws ClassCastException, even when every lookup succeeded.
      return new AppDetailBinding((LinearLayout) rootView, bannerDetail, barDownload, btnDownload,
          btnPrice, btnUninstall, imageAuthor, imageBack, imageDetail, ivWarn, layoutAuthor,
          layoutBottom, layoutEndActive, layoutFuncContent, layoutFuncTitle, layoutIntroContent,
          layoutIntroFunc, layoutIntroTitle, layoutLeft, listViewFunc, progressBarLoading,
          tvActiveEnd, tvAppVersion, tvAuthor, tvDownTime, tvFeedback, tvFileSize, tvFuncDes,
          tvFuncTitle, tvIntroDes, tvIntroTitle, tvOriginalPrice, tvTitle);
    }
    // Reached only through a break. For example, the message reads "Missing required view with ID:
    // ivWarn" when ivWarn is the first lookup to return null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
