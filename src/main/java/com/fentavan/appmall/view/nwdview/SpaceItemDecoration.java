/*
 * Gives each item in a StaggeredGridLayoutManager grid left and right insets. Outer columns get a
 * full space at the screen edge and inner edges get half, so every gap between columns is one full
 * space. With 4 columns and space 20, the columns get 20/10, 10/10, 10/10 and 10/20, so edges and
 * gaps are all 20.
 */
package com.fentavan.appmall.view.nwdview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fentavan.appmall.utils.AppLog;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private boolean skipFirstItem;
    /**
     * Selects the 3-, 4- or 2-column pattern; nothing in the class changes it from 4.
     */
    private int spanCount = 4;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    /**
     * Chooses the insets from the span index. An odd space loses a pixel to integer division: 15
     * gives halves of 7, so inner gaps are 14.
     */
    private void applySpacing(Rect outRect, StaggeredGridLayoutManager.LayoutParams params) {
        if (spanCount == 3) {
            if (params.getSpanIndex() % 3 == 0) {
                outRect.left = space;
                outRect.right = space / 2;
            } else if (params.getSpanIndex() % 3 == 1) {
                outRect.left = space / 2;
                outRect.right = space / 2;
            } else {
                outRect.left = space / 2;
                outRect.right = space;
            }
        } else if (spanCount == 4) {
            AppLog.logDebug("setSpace space=" + space + ", index: " + params.getSpanIndex()%4 + ", SpanIndex=" + params.getSpanIndex());
            if (params.getSpanIndex() % 4 == 0) {
                outRect.left = space;
                outRect.right = space / 2;
            } else if (params.getSpanIndex() % 4 == 1) {
                outRect.left = space / 2;
                outRect.right = space / 2;
            } else if (params.getSpanIndex() % 4 == 2) {
                outRect.left = space / 2;
                outRect.right = space / 2;
            } else {
                outRect.left = space / 2;
                outRect.right = space;
            }
        } else {
            if (params.getSpanIndex() % 2 == 0) {
                outRect.left = space;
                outRect.right = space / 2;
            } else {
                outRect.left = space / 2;
                outRect.right = space;
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The cast requires the recycler to use StaggeredGridLayoutManager. super has already
        // zeroed outRect, so top and bottom stay 0.
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (skipFirstItem) {
            // Position 0 gets no inset, and neither does a view with no adapter position, which
            // reports -1.
            if (parent.getChildAdapterPosition(view) > 0) {
                applySpacing(outRect, params);
            }
        } else {
            applySpacing(outRect, params);
        }
    }
}
