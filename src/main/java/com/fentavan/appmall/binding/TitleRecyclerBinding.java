/*
 * Binds the title_recycler layout resource to typed fields. inflate builds the tree, and bind
 * requires imageBack, layoutTitle, recyclerView and tvTitle under it, checked in that order. The
 * binding is created only when all four are present on a RelativeLayout root.
 */
package com.fentavan.appmall.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fentavan.appmall.R;

public final class TitleRecyclerBinding {
  private final RelativeLayout rootView;

  public final ImageView backImage;

  public final XRecyclerView recyclerView;

  public final TextView titleText;

  private TitleRecyclerBinding(RelativeLayout rootView, ImageView backImage,
      RelativeLayout titleLayout, XRecyclerView recyclerView, TextView titleText) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static TitleRecyclerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TitleRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout's root; a true attachToParent
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.title_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TitleRecyclerBinding bind(View rootView) {
    // Name of the first required view that is missing, reported in the exception.
    String missingId;
    // If recyclerView is absent, imageBack and layoutTitle pass, the exception names
    // "recyclerView", and tvTitle is not checked.
    missingId: {
      missingId = "imageBack";
      ImageView backImage = rootView.findViewById(R.id.imageBack);
      if (backImage == null) {
        break missingId;
      }

      missingId = "layoutTitle";
      // In this layout, layoutTitle must be a RelativeLayout, or the inferred cast throws
      // ClassCastException.
      RelativeLayout titleLayout = rootView.findViewById(R.id.layoutTitle);
      if (titleLayout == null) {
        break missingId;
      }

      missingId = "recyclerView";
      XRecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      missingId = "tvTitle";
      TextView titleText = rootView.findViewById(R.id.tvTitle);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after every lookup succeeds; a root of another type fails this cast.
      return new TitleRecyclerBinding((RelativeLayout) rootView, backImage, titleLayout,
          recyclerView, titleText);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
