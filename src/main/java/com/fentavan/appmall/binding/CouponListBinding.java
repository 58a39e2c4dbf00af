/*
 * Gives typed access to the coupon_list layout: reload controls, a progress bar, a coupon list, a
 * login QR image, and several text labels. inflate turns the layout resource into a view tree and
 * passes its root to bind. bind looks up seventeen child views one after another and constructs
 * the binding only when every one is present. Because the constructor is private and only bind
 * calls it, each public field is fixed at construction and refers to a view found under the root.
 * Any missing view ends binding with a NullPointerException that names that view.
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

/**
 * A view binding class for the coupon list layout.
 */
public final class CouponListBinding {
    /**
     * Kept private and exposed through getRoot. bind casts the incoming view to LinearLayout, so a
     * different root type fails with a ClassCastException.
     */
    private final LinearLayout root;

    public final Button reloadButton;

    public final ImageView closeImage;

    public final ImageView couponBackImage;

    public final ImageView qrcodeImage;

    public final RelativeLayout moreCouponLayout;

    public final LinearLayout reloadLayout;

    public final ProgressBar progressBar;

    public final XRecyclerView couponRecycler;

    public final TextView couponNameText;

    public final TextView errorReasonText;

    public final TextView moreCouponText;

    public final TextView noDataText;

    public final TextView priceText;

    public final TextView themeNameText;

    /**
     * Parameters are in the same order as the lookups in bind. Many share a type, such as
     * LinearLayout or TextView, so two swapped arguments would compile silently and leave fields
     * pointing at the wrong views.
     */
    private CouponListBinding(LinearLayout root, Button reloadButton,
            ImageView closeImage, ImageView couponBackImage,
            ImageView qrcodeImage, LinearLayout loginLayout,
            RelativeLayout moreCouponLayout, LinearLayout reloadLayout,
            LinearLayout titleLayout, ProgressBar progressBar,
            XRecyclerView couponRecycler, TextView couponNameText,
            TextView errorReasonText, TextView loginTitleText,
            TextView moreCouponText, TextView noDataText,
            TextView priceText, TextView themeNameText) {
        this.root = root;
        this.reloadButton = reloadButton;
        this.closeImage = closeImage;
        this.couponBackImage = couponBackImage;
        this.qrcodeImage = qrcodeImage;
        this.moreCouponLayout = moreCouponLayout;
        this.reloadLayout = reloadLayout;
        this.progressBar = progressBar;
        this.couponRecycler = couponRecycler;
        this.couponNameText = couponNameText;
        this.errorReasonText = errorReasonText;
        this.moreCouponText = moreCouponText;
        this.noDataText = noDataText;
        this.priceText = priceText;
        this.themeNameText = themeNameText;
    }

    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Passes no parent, so the root gets no parent-derived layout parameters and stays detached
     * until the caller adds it somewhere.
     */
    public static CouponListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated with attachToRoot false, and addView is called only when
     * attachToParent is set. That call needs a non-null parent. Passing a parent but false still
     * sizes the root for that parent without attaching it.
     */
    public static CouponListBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.coupon_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view whose subtree holds this layout. The view is searched in the order listed,
     * and the search stops at the first absent ID. For example, if layout_reload is missing, the
     * buttons and images before it have been found, but the exception reports only "layoutReload".
     */
    public static CouponListBinding bind(View rootView) {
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

            missingId = "ivCouponBack";
            ImageView couponBackImage = rootView.findViewById(R.id.iv_coupon_back);
            if (couponBackImage == null) {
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

            missingId = "layoutMoreCoupon";
            RelativeLayout moreCouponLayout = rootView.findViewById(R.id.layout_more_coupon);
            if (moreCouponLayout == null) {
                break missing;
            }

            missingId = "layoutReload";
            LinearLayout reloadLayout = rootView.findViewById(R.id.layout_reload);
            if (reloadLayout == null) {
                break missing;
            }

            missingId = "layoutTitle";
            LinearLayout titleLayout = rootView.findViewById(R.id.layout_title);
            if (titleLayout == null) {
                break missing;
            }

            missingId = "progressBar";
            ProgressBar progressBar = rootView.findViewById(R.id.progress_bar);
            if (progressBar == null) {
                break missing;
            }

            // The result of findViewById is cast to the variable's declared type on assignment. If
            // the layout declares a different class under recycler_view_coupon, this step throws
            // ClassCastException rather than the missing-view error.
            missingId = "recyclerViewCoupon";
            XRecyclerView couponRecycler = rootView.findViewById(R.id.recycler_view_coupon);
            if (couponRecycler == null) {
                break missing;
            }

            missingId = "tvCouponName";
            TextView couponNameText = rootView.findViewById(R.id.tv_coupon_name);
            if (couponNameText == null) {
                break missing;
            }

            missingId = "tvErrorReason";
            TextView errorReasonText = rootView.findViewById(R.id.tv_error_reason);
            if (errorReasonText == null) {
                break missing;
            }

            missingId = "tvLoginTitle";
            TextView loginTitleText = rootView.findViewById(R.id.tv_login_title);
            if (loginTitleText == null) {
                break missing;
            }

            missingId = "tvMoreCoupon";
            TextView moreCouponText = rootView.findViewById(R.id.tv_more_coupon);
            if (moreCouponText == null) {
                break missing;
            }

            missingId = "tvNoData";
            TextView noDataText = rootView.findViewById(R.id.tv_no_data);
            if (noDataText == null) {
                break missing;
            }

            missingId = "tvPrice";
            TextView priceText = rootView.findViewById(R.id.tv_price);
            if (priceText == null) {
                break missing;
            }

            missingId = "tvThemeName";
            TextView themeNameText = rootView.findViewById(R.id.tv_theme_name);
            if (themeNameText == null) {
                break missing;
            }

            // Reached only when all seventeen lookups returned non-null views, so the constructor
            // never receives null.
            return new CouponListBinding((LinearLayout) rootView, reloadButton, closeImage,
                    couponBackImage, qrcodeImage, loginLayout, moreCouponLayout, reloadLayout,
                    titleLayout, progressBar, couponRecycler, couponNameText, errorReasonText,
                    loginTitleText, moreCouponText, noDataText, priceText, themeNameText);
        }
        // The message is the fixed prefix joined with the last name assigned to missingId, which
        // is the first ID that could not be found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
