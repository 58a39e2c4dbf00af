/*
 * Provides typed access to the recycler_refresh layout: a title bar with back controls, a reload
 * button and panel, a progress bar, and a list view wrapped in a refresh container. inflate
 * creates the layout and hands its root to bind. bind resolves nine child views in order and
 * returns a binding only when all of them exist. The private constructor is reachable only through
 * bind, so each public field is set once to a view found under the root.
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

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fentavan.appmall.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * A view binding class for the refreshable list layout.
 */
public final class RecyclerRefreshBinding {
    /**
     * Root of the layout. bind casts it to RelativeLayout, so a layout with a different outer
     * element fails with a ClassCastException.
     */
    private final RelativeLayout root;

    public final Button reloadButton;

    public final ImageView backImage;

    public final LinearLayout reloadLayout;

    public final RelativeLayout titleLayout;

    public final ProgressBar progressBar;

    /**
     * Declared with the list library's own class, so the layout must use that class under
     * recycler_view, or the assignment in bind throws ClassCastException.
     */
    public final XRecyclerView recyclerView;

    /**
     * Same rule as the list view: the element under refresh_layout must be of this library class
     * for bind to succeed.
     */
    public final SmartRefreshLayout refreshLayout;

    public final TextView backText;

    /**
     * Parameters follow the lookup order in bind. The two TextView parameters at the end are
     * adjacent, so swapping them would compile but mix up the labels.
     */
    private RecyclerRefreshBinding(RelativeLayout root, Button reloadButton,
            ImageView backImage, LinearLayout reloadLayout,
            RelativeLayout titleLayout, ProgressBar progressBar,
            XRecyclerView recyclerView, SmartRefreshLayout refreshLayout,
            TextView backText, TextView titleText) {
        this.root = root;
        this.reloadButton = reloadButton;
        this.backImage = backImage;
        this.reloadLayout = reloadLayout;
        this.titleLayout = titleLayout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.backText = backText;
    }

    public RelativeLayout getRoot() {
        return root;
    }

    public static RecyclerRefreshBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout parameters during inflation unless attachToParent is true.
     * In that case addView attaches the root, so the parent must then be non-null.
     */
    public static RecyclerRefreshBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.recycler_refresh, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * findViewById searches the given view and everything below it. The first null result stops
     * the chain. For example, a layout without refresh_layout throws with "refreshLayout", and
     * tv_back and tv_title are left unchecked.
     */
    public static RecyclerRefreshBinding bind(View rootView) {
        // Each lookup records the view's name so a missing view can be reported.
        String missingId;
        missing: {
            missingId = "btnReload";
            Button reloadButton = rootView.findViewById(R.id.btn_reload);
            if (reloadButton == null) {
                break missing;
            }

            missingId = "imageBack";
            ImageView backImage = rootView.findViewById(R.id.image_back);
            if (backImage == null) {
                break missing;
            }

            missingId = "layoutReload";
            LinearLayout reloadLayout = rootView.findViewById(R.id.layout_reload);
            if (reloadLayout == null) {
                break missing;
            }

            missingId = "layoutTitle";
            RelativeLayout titleLayout = rootView.findViewById(R.id.layout_title);
            if (titleLayout == null) {
                break missing;
            }

            missingId = "progressBar";
            ProgressBar progressBar = rootView.findViewById(R.id.progress_bar);
            if (progressBar == null) {
                break missing;
            }

            missingId = "recyclerView";
            XRecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
            if (recyclerView == null) {
                break missing;
            }

            missingId = "refreshLayout";
            SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.refresh_layout);
            if (refreshLayout == null) {
                break missing;
            }

            missingId = "tvBack";
            TextView backText = rootView.findViewById(R.id.tv_back);
            if (backText == null) {
                break missing;
            }

            missingId = "tvTitle";
            TextView titleText = rootView.findViewById(R.id.tv_title);
            if (titleText == null) {
                break missing;
            }

            // Reached only after all nine lookups returned views, so the constructor always
            // receives non-null arguments.
            return new RecyclerRefreshBinding((RelativeLayout) rootView, reloadButton, backImage,
                    reloadLayout, titleLayout, progressBar, recyclerView, refreshLayout, backText,
                    titleText);
        }
        // Only a break leads here, so missingId holds the name assigned just before the lookup
        // that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
