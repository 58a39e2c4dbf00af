/*
 * Holds typed references to the views of the category_menu layout, so callers need not look them
 * up by ID. A caller gets an instance from inflate, which builds the layout and passes its root to
 * bind, or calls bind directly on a view that is already inflated. bind finds each child view in a
 * fixed order and builds the binding only once all eight are found. The constructor is private and
 * only bind calls it, so every public field is set once and points to a view that existed under
 * the root when bind ran.
 */
package com.fentavan.appmall.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentavan.appmall.R;

/**
 * A view binding class for the category menu layout.
 */
public final class CategoryMenuBinding {
    /**
     * Top view of the layout. bind casts the given root to LinearLayout, so a layout whose root is
     * another type fails there with a ClassCastException.
     */
    private final LinearLayout root;

    public final FrameLayout kuwoLayout;

    public final FrameLayout lifeLayout;

    public final FrameLayout mapLayout;

    public final FrameLayout themeMallLayout;

    public final FrameLayout workLayout;

    public final TextView mapsText;

    public final TextView musicText;

    public final TextView themeMallText;

    /**
     * Private, so bind is the only way to create a binding, and every view passed in has already
     * been checked for null.
     */
    private CategoryMenuBinding(LinearLayout root, FrameLayout kuwoLayout,
            FrameLayout lifeLayout, FrameLayout mapLayout,
            FrameLayout themeMallLayout, FrameLayout workLayout,
            TextView mapsText, TextView musicText, TextView themeMallText) {
        this.root = root;
        this.kuwoLayout = kuwoLayout;
        this.lifeLayout = lifeLayout;
        this.mapLayout = mapLayout;
        this.themeMallLayout = themeMallLayout;
        this.workLayout = workLayout;
        this.mapsText = mapsText;
        this.musicText = musicText;
        this.themeMallText = themeMallText;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static CategoryMenuBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent goes to the inflater only so the new root gets layout parameters suited to it.
     * Attaching is done separately by addView, so a call with attachToParent true and a null
     * parent fails at addView.
     */
    public static CategoryMenuBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.category_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * findViewById searches the root and its descendants. The first view that is absent stops the
     * search. For example, a layout without layout_map fails with "Missing required view with ID:
     * layoutMap", and tv_maps and the rest are never looked up.
     */
    public static CategoryMenuBinding bind(View rootView) {
        // Each lookup records the view's name so a missing view can be reported.
        String missingId;
        missing: {
            missingId = "layoutKuwo";
            FrameLayout kuwoLayout = rootView.findViewById(R.id.layout_kuwo);
            if (kuwoLayout == null) {
                break missing;
            }

            missingId = "layoutLife";
            FrameLayout lifeLayout = rootView.findViewById(R.id.layout_life);
            if (lifeLayout == null) {
                break missing;
            }

            missingId = "layoutMap";
            FrameLayout mapLayout = rootView.findViewById(R.id.layout_map);
            if (mapLayout == null) {
                break missing;
            }

            missingId = "layoutThemeMall";
            FrameLayout themeMallLayout = rootView.findViewById(R.id.layout_theme_mall);
            if (themeMallLayout == null) {
                break missing;
            }

            missingId = "layoutWork";
            FrameLayout workLayout = rootView.findViewById(R.id.layout_work);
            if (workLayout == null) {
                break missing;
            }

            missingId = "tvMaps";
            TextView mapsText = rootView.findViewById(R.id.tv_maps);
            if (mapsText == null) {
                break missing;
            }

            missingId = "tvMusic";
            TextView musicText = rootView.findViewById(R.id.tv_music);
            if (musicText == null) {
                break missing;
            }

            missingId = "tvThemeMall";
            TextView themeMallText = rootView.findViewById(R.id.tv_theme_mall);
            if (themeMallText == null) {
                break missing;
            }

            // The constructor's parameters follow the lookup order above. Three of them are
            // FrameLayouts in a row, so swapping two here would still compile but bind the wrong
            // views.
            return new CategoryMenuBinding((LinearLayout) rootView, kuwoLayout, lifeLayout,
                    mapLayout, themeMallLayout, workLayout, mapsText, musicText, themeMallText);
        }
        // Reached only through a break, so missingId always holds the name assigned just before
        // the lookup that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
