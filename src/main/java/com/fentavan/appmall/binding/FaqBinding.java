/*
 * Gives typed access to the views of the faq layout, so callers skip repeated lookups. A caller
 * either inflates the layout and lets inflate hand the root to bind, or calls bind on a root it
 * already has. bind finds each required child by ID and returns an instance only when all five are
 * present; otherwise it throws.
 */
package com.fentavan.appmall.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavan.appmall.R;

public final class FaqBinding {
    private final RelativeLayout rootView;

    public final ImageView imageBack;
    public final ProgressBar progressBar;
    public final WebView webViewFaq;

    /**
     * Private, so instances come only from bind, which has already checked each argument for null;
     * the public fields are therefore never null.
     */
    private FaqBinding(RelativeLayout rootView, ImageView imageBack, 
                      RelativeLayout layoutTitle, ProgressBar progressBar, 
                      TextView tvTitle, WebView webViewFaq) {
        this.rootView = rootView;
        this.imageBack = imageBack;
        this.progressBar = progressBar;
        this.webViewFaq = webViewFaq;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static FaqBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FaqBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is handled by addView below rather than by the inflater, and true with a
        // null parent fails there with a NullPointerException.
        View root = inflater.inflate(R.layout.faq, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FaqBinding bind(View rootView) {
        String missingId;
        // Naming the view before each lookup lets a break report the first one absent: if
        // image_back is found but layout_title is not, the message ends in "layoutTitle".
        missingId: {
            missingId = "imageBack";
            ImageView imageBack = rootView.findViewById(R.id.image_back);
            if (imageBack == null) {
                break missingId;
            }

            missingId = "layoutTitle";
            RelativeLayout layoutTitle = rootView.findViewById(R.id.layout_title);
            if (layoutTitle == null) {
                break missingId;
            }

            missingId = "progressBar";
            ProgressBar progressBar = rootView.findViewById(R.id.progressBar);
            if (progressBar == null) {
                break missingId;
            }

            missingId = "tvTitle";
            TextView tvTitle = rootView.findViewById(R.id.tv_title);
            if (tvTitle == null) {
                break missingId;
            }

            missingId = "webViewFaq";
            WebView webViewFaq = rootView.findViewById(R.id.webView_faq);
            if (webViewFaq == null) {
                break missingId;
            }

            return new FaqBinding((RelativeLayout) rootView, imageBack, layoutTitle, 
                                 progressBar, tvTitle, webViewFaq);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
