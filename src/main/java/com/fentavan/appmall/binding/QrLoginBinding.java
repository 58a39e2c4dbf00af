/*
 * Wraps the views of the qr_login layout: a reload button and panel, a close image, a QR image, a
 * progress bar, and the login layout and title. Callers either inflate the layout through inflate,
 * which then calls bind, or call bind on an existing view. bind checks seven IDs in order and
 * builds the binding only when all resolve. Since only bind reaches the private constructor, each
 * field is fixed for the binding's lifetime and refers to a view found under the root.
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
 * A view binding class for the QR code login layout.
 */
public final class QrLoginBinding {
    /**
     * bind casts the root to RelativeLayout, so the layout's outer element must be of that type or
     * binding fails with a ClassCastException.
     */
    private final RelativeLayout root;

    public final Button reloadButton;

    public final ImageView closeImage;

    public final ImageView qrcodeImage;

    public final LinearLayout reloadLayout;

    public final ProgressBar progressBar;

    /**
     * Takes the views in the same order bind looks them up. The two LinearLayout parameters sit
     * next to each other, so swapping them would compile but bind the wrong panel.
     */
    private QrLoginBinding(RelativeLayout root, Button reloadButton,
            ImageView closeImage, ImageView qrcodeImage,
            LinearLayout loginLayout, LinearLayout reloadLayout,
            ProgressBar progressBar, TextView loginTitleText) {
        this.root = root;
        this.reloadButton = reloadButton;
        this.closeImage = closeImage;
        this.qrcodeImage = qrcodeImage;
        this.reloadLayout = reloadLayout;
        this.progressBar = progressBar;
    }

    public RelativeLayout getRoot() {
        return root;
    }

    public static QrLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation always uses attachToRoot false. When attachToParent is true, the root is added
     * with addView afterward, which fails on a null parent.
     */
    public static QrLoginBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.qr_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookups run in a fixed sequence, and the first absent ID ends binding. For example, if
     * iv_login_qrcode is missing, btn_reload and iv_close are already found, but the exception
     * reports "ivLoginQrcode".
     */
    public static QrLoginBinding bind(View rootView) {
        // Each lookup records the view's name so a missing view can be reported.
        String missingId;
        missing: {
            missingId = "btnReload";
            Button reloadButton = rootView.findViewById(R.id.btn_reload);
            if (reloadButton == null) {
                break missing;
            }

            missingId = "ivClose";
            ImageView closeImage = rootView.findViewById(R.id.iv_close);
            if (closeImage == null) {
                break missing;
            }

            missingId = "ivLoginQrcode";
            ImageView qrcodeImage = rootView.findViewById(R.id.iv_login_qrcode);
            if (qrcodeImage == null) {
                break missing;
            }

            missingId = "layoutLogin";
            LinearLayout loginLayout = rootView.findViewById(R.id.layout_login);
            if (loginLayout == null) {
                break missing;
            }

            missingId = "layoutReload";
            LinearLayout reloadLayout = rootView.findViewById(R.id.layout_reload);
            if (reloadLayout == null) {
                break missing;
            }

            missingId = "progressBar";
            ProgressBar progressBar = rootView.findViewById(R.id.progress_bar);
            if (progressBar == null) {
                break missing;
            }

            missingId = "tvLoginTitle";
            TextView loginTitleText = rootView.findViewById(R.id.tv_login_title);
            if (loginTitleText == null) {
                break missing;
            }

            // All seven lookups succeeded to get here, so no null reaches the constructor.
            return new QrLoginBinding((RelativeLayout) rootView, reloadButton, closeImage,
                    qrcodeImage, loginLayout, reloadLayout, progressBar, loginTitleText);
        }
        // Only a break reaches this point, so missingId names exactly the first view that could
        // not be found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
