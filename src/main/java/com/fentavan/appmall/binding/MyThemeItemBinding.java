/*
 * Binds the my_theme_item layout to typed view fields. inflate builds the layout without attaching
 * it, adds it to the parent only when asked, and then hands the root to bind. bind looks up each
 * required child view by ID in a fixed order and constructs the binding only when every lookup
 * succeeds; otherwise it throws, naming the first missing view. Fields are final and set once in
 * the private constructor, so a binding always refers to the views of the one root it was built
 * from.
 */
package com.fentavan.appmall.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.fentavan.appmall.R;

public final class MyThemeItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageThemeCur;

  @NonNull
  public final FrameLayout layoutMyTheme;

  @NonNull
  public final FrameLayout layoutThemeMall;

  @NonNull
  public final TextView tvThemeDes;

  private MyThemeItemBinding(@NonNull LinearLayout rootView, @NonNull TextView btnMyTheme,
      @NonNull ImageView imageThemeCur, @NonNull FrameLayout layoutMyTheme,
      @NonNull FrameLayout layoutThemeMall, @NonNull TextView tvThemeDes,
      @NonNull TextView tvThemeMall) {
    this.rootView = rootView;
    this.imageThemeCur = imageThemeCur;
    this.layoutMyTheme = layoutMyTheme;
    this.layoutThemeMall = layoutThemeMall;
    this.tvThemeDes = tvThemeDes;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyThemeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root receives no layout params from a parent and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyThemeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false so the call returns the layout's own root, which
    // bind needs; attaching is done separately below.
    View root = inflater.inflate(R.layout.my_theme_item, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so passing attachToParent as true needs a non-null parent or
      // a NullPointerException follows.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyThemeItemBinding bind(@NonNull View rootView) {
    String missingId;
    // Labeled block: each failed lookup records a field name and breaks out, skipping the
    // constructor and reaching the throw; for example, if tv_theme_des is absent, missingId
    // becomes tvThemeDes and the later tv_theme_mall lookup never runs.
    missingId: {
      TextView btnMyTheme = rootView.findViewById(R.id.btn_my_theme);
      if (btnMyTheme == null) {
        missingId = "btnMyTheme";
        break missingId;
      }
      ImageView imageThemeCur = rootView.findViewById(R.id.image_theme_cur);
      if (imageThemeCur == null) {
        missingId = "imageThemeCur";
        break missingId;
      }
      FrameLayout layoutMyTheme = rootView.findViewById(R.id.layout_my_theme);
      if (layoutMyTheme == null) {
        missingId = "layoutMyTheme";
        break missingId;
      }
      FrameLayout layoutThemeMall = rootView.findViewById(R.id.layout_theme_mall);
      if (layoutThemeMall == null) {
        missingId = "layoutThemeMall";
        break missingId;
      }
      TextView tvThemeDes = rootView.findViewById(R.id.tv_theme_des);
      if (tvThemeDes == null) {
        missingId = "tvThemeDes";
        break missingId;
      }
      TextView tvThemeMall = rootView.findViewById(R.id.tv_theme_mall);
      if (tvThemeMall == null) {
        missingId = "tvThemeMall";
        break missingId;
      }
      // The cast needs the root view to be a LinearLayout; any other root type throws
      // ClassCastException here, after all lookups have succeeded.
      return new MyThemeItemBinding((LinearLayout) rootView, btnMyTheme, imageThemeCur,
          layoutMyTheme, layoutThemeMall, tvThemeDes, tvThemeMall);
    }
    // Reached only by a break out of the block, so missingId is always assigned by then; a
    // complete set of views returns before this line.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
