/*
 * Holds typed references to the views of the feedback layout, so screen code works with fields
 * rather than lookups. The inflate overloads build the layout and pass its root to bind, and bind
 * can also be called on a root inflated elsewhere. bind checks twelve child IDs in a fixed order
 * and throws at the first one missing. Otherwise it wraps them all in one instance whose fields
 * are final.
 */
package com.fentavan.appmall.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fentavan.appmall.R;
import com.fentavan.appmall.view.nwdview.NwdEditText;

public final class FeedbackBinding {
    /**
     * The inflated root, typed as RelativeLayout because bind casts it, and returned unchanged by
     * getRoot.
     */
    private final RelativeLayout rootView;

    public final Button btnSubmit;
    public final NwdEditText editContent;
    public final EditText editSkinName;
    public final EditText editTitle;
    public final ImageView imageBack;
    public final RelativeLayout layoutAddfeed;
    public final LinearLayout layoutFeedback;
    public final RelativeLayout layoutTitle;
    public final XRecyclerView recyclerView;
    public final TextView tvAddfeed;
    public final TextView tvHasfeed;
    public final TextView tvTitle;

    /**
     * Only bind calls this private constructor, after every argument has passed its null check, so
     * none of the public fields can be null.
     */
    private FeedbackBinding(RelativeLayout rootView, Button btnSubmit, 
                          NwdEditText editContent, EditText editSkinName,
                          EditText editTitle, ImageView imageBack,
                          RelativeLayout layoutAddfeed, LinearLayout layoutFeedback,
                          RelativeLayout layoutTitle, XRecyclerView recyclerView,
                          TextView tvAddfeed, TextView tvHasfeed, TextView tvTitle) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.editContent = editContent;
        this.editSkinName = editSkinName;
        this.editTitle = editTitle;
        this.imageBack = imageBack;
        this.layoutAddfeed = layoutAddfeed;
        this.layoutFeedback = layoutFeedback;
        this.layoutTitle = layoutTitle;
        this.recyclerView = recyclerView;
        this.tvAddfeed = tvAddfeed;
        this.tvHasfeed = tvHasfeed;
        this.tvTitle = tvTitle;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static FeedbackBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FeedbackBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is given to the inflater only for layout params. With attachToParent true,
        // the root is added by addView next, so a null parent in that case throws a
        // NullPointerException.
        View root = inflater.inflate(R.layout.feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FeedbackBinding bind(View rootView) {
        String missingId;
        // The labeled block acts as an early exit: each failed check breaks out with missingId
        // still holding that view's name, and only a full pass reaches the return inside.
        missingId: {
            // Checks run in field order, so when several views are absent only the first is
            // reported; e.g. a layout lacking both edit_title and tv_title yields "Missing
            // required view with ID: editTitle".
            missingId = "btnSubmit";
            Button btnSubmit = rootView.findViewById(R.id.btn_submit);
            if (btnSubmit == null) {
                break missingId;
            }

            missingId = "editContent";
            // The generic findViewById result is cast to the declared variable type, so a view of
            // a class other than NwdEditText under this ID throws ClassCastException instead of
            // reaching the null check.
            NwdEditText editContent = rootView.findViewById(R.id.edit_content);
            if (editContent == null) {
                break missingId;
            }

            missingId = "editSkinName";
            EditText editSkinName = rootView.findViewById(R.id.edit_skinName);
            if (editSkinName == null) {
                break missingId;
            }

            missingId = "editTitle";
            EditText editTitle = rootView.findViewById(R.id.edit_title);
            if (editTitle == null) {
                break missingId;
            }

            missingId = "imageBack";
            ImageView imageBack = rootView.findViewById(R.id.image_back);
            if (imageBack == null) {
                break missingId;
            }

            missingId = "layoutAddfeed";
            RelativeLayout layoutAddfeed = rootView.findViewById(R.id.layout_addfeed);
            if (layoutAddfeed == null) {
                break missingId;
            }

            missingId = "layoutFeedback";
            LinearLayout layoutFeedback = rootView.findViewById(R.id.layout_feedback);
            if (layoutFeedback == null) {
                break missingId;
            }

            missingId = "layoutTitle";
            RelativeLayout layoutTitle = rootView.findViewById(R.id.layout_title);
            if (layoutTitle == null) {
                break missingId;
            }

            missingId = "recyclerView";
            XRecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
            if (recyclerView == null) {
                break missingId;
            }

            missingId = "tvAddfeed";
            TextView tvAddfeed = rootView.findViewById(R.id.tv_addfeed);
            if (tvAddfeed == null) {
                break missingId;
            }

            missingId = "tvHasfeed";
            TextView tvHasfeed = rootView.findViewById(R.id.tv_hasfeed);
            if (tvHasfeed == null) {
                break missingId;
            }

            missingId = "tvTitle";
            TextView tvTitle = rootView.findViewById(R.id.tv_title);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all twelve lookups succeed; the cast needs the layout root to be a
            // RelativeLayout.
            return new FeedbackBinding((RelativeLayout) rootView, btnSubmit, editContent,
                                     editSkinName, editTitle, imageBack, layoutAddfeed,
                                     layoutFeedback, layoutTitle, recyclerView,
                                     tvAddfeed, tvHasfeed, tvTitle);
        }
        // Reported as a NullPointerException carrying the field name rather than the resource ID
        // name, e.g. "layoutAddfeed" for layout_addfeed.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
