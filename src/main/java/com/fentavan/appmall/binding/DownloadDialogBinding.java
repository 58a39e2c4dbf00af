/*
 * Binds the views of the download_dialog layout: a progress bar, a download button, a close image,
 * a message label, and the layout and title views around them. inflate creates the view tree and
 * delegates to bind. bind resolves six children in order and returns a binding only when all are
 * present; otherwise it throws a NullPointerException that names the first absent view. The result
 * is immutable, and its fields are set once by the private constructor.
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

import com.fentavan.appmall.R;

/**
 * A view binding class for the download dialog layout.
 */
public final class DownloadDialogBinding {
    /**
     * The dialog's top view. Its type is RelativeLayout because bind casts the root to that class,
     * so a root of another type fails with a ClassCastException.
     */
    private final RelativeLayout root;

    public final ProgressBar downloadProgress;

    public final Button downloadButton;

    public final ImageView closeImage;

    public final TextView messageText;

    /**
     * Called only from bind, after every argument has been checked for null. The parameters follow
     * the order of the lookups there.
     */
    private DownloadDialogBinding(RelativeLayout root,
            ProgressBar downloadProgress, Button downloadButton,
            ImageView closeImage, LinearLayout updateLayout,
            TextView messageText, TextView titleText) {
        this.root = root;
        this.downloadProgress = downloadProgress;
        this.downloadButton = downloadButton;
        this.closeImage = closeImage;
        this.messageText = messageText;
    }

    public RelativeLayout getRoot() {
        return root;
    }

    public static DownloadDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent, which may be null here, only shapes the root's layout parameters during
     * inflation. A non-null parent is required only when attachToParent is true, because addView
     * is then called on it.
     */
    public static DownloadDialogBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.download_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup searches the given view and its descendants. The chain stops at the first null
     * result. For example, a layout lacking tv_message throws with "tvMessage", and tv_title is
     * never checked.
     */
    public static DownloadDialogBinding bind(View rootView) {
        // Each lookup records the view's name so a missing view can be reported.
        String missingId;
        missing: {
            missingId = "barDownload";
            ProgressBar downloadProgress = rootView.findViewById(R.id.bar_download);
            if (downloadProgress == null) {
                break missing;
            }

            missingId = "btnDownload";
            Button downloadButton = rootView.findViewById(R.id.btn_download);
            if (downloadButton == null) {
                break missing;
            }

            missingId = "ivClose";
            ImageView closeImage = rootView.findViewById(R.id.iv_close);
            if (closeImage == null) {
                break missing;
            }

            missingId = "layoutUpdate";
            LinearLayout updateLayout = rootView.findViewById(R.id.layout_update);
            if (updateLayout == null) {
                break missing;
            }

            missingId = "tvMessage";
            TextView messageText = rootView.findViewById(R.id.tv_message);
            if (messageText == null) {
                break missing;
            }

            missingId = "tvTitle";
            TextView titleText = rootView.findViewById(R.id.tv_title);
            if (titleText == null) {
                break missing;
            }

            return new DownloadDialogBinding((RelativeLayout) rootView, downloadProgress,
                    downloadButton, closeImage, updateLayout, messageText, titleText);
        }
        // Reached only through a break, so missingId always holds the name of the lookup that
        // failed.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
