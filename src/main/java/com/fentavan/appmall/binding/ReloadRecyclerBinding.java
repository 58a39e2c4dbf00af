/*
 * Binds the reload_recycler layout resource. inflate builds the tree, and bind requires btnReload,
 * layoutReload and recyclerView under a RelativeLayout root, checked in that order. The
 * XRecyclerView and the root are then reachable from the binding.
 */
package com.fentavan.appmall.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fentavan.appmall.R;

public final class ReloadRecyclerBinding {
  private final RelativeLayout rootView;

  public final XRecyclerView recyclerView;

  private ReloadRecyclerBinding(RelativeLayout rootView, Button reloadButton,
      LinearLayout reloadLayout, XRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ReloadRecyclerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ReloadRecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false, so the returned view is the layout's root; a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.reload_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ReloadRecyclerBinding bind(View rootView) {
    // Name of the first required view that is missing, reported in the exception.
    String missingId;
    // If layoutReload is absent, btnReload passes, the exception names "layoutReload", and
    // recyclerView is not looked up.
    missingId: {
      missingId = "btnReload";
      Button reloadButton = rootView.findViewById(R.id.btnReload);
      if (reloadButton == null) {
        break missingId;
      }

      missingId = "layoutReload";
      LinearLayout reloadLayout = rootView.findViewById(R.id.layoutReload);
      if (reloadLayout == null) {
        break missingId;
      }

      missingId = "recyclerView";
      // The element with this ID must be an XRecyclerView or a subclass, or the inferred cast
      // throws ClassCastException.
      XRecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      return new ReloadRecyclerBinding((RelativeLayout) rootView, reloadButton, reloadLayout, recyclerView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
