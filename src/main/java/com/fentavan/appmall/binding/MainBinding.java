/*
 * Binds the main layout's views to typed fields for the screen that owns it. inflate builds the
 * layout from R.layout.main and passes its root to bind, which can also be used alone on a root
 * inflated elsewhere. bind demands twenty child views and fails on the first one missing. The
 * instance then exposes fifteen of them plus the root, all fixed at construction.
 */
package com.fentavan.appmall.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavan.appmall.R;
import com.fentavan.appmall.view.nwdview.NoScrollViewPager;

public final class MainBinding {
    /**
     * The layout root, cast in bind and handed back unchanged by getRoot.
     */
    private final RelativeLayout rootView;

    public final ImageView imageGift;
    public final ImageView imageSearch;
    public final ImageView imageSetting;
    public final ImageView imageUser;
    public final ImageView ivSplashLogo;
    public final LinearLayout layout3dmodel;
    public final LinearLayout layoutCategory;
    public final LinearLayout layoutHome;
    public final LinearLayout layoutRecommend;
    public final FrameLayout llUser;
    public final RelativeLayout rlSplashLogo;
    public final TextView tvCategory;
    public final TextView tvHome;
    public final TextView tvRecommend;
    public final NoScrollViewPager viewPager;

    /**
     * Private; bind is its only caller and null-checks each argument first, so every public field
     * holds a view.
     */
    private MainBinding(RelativeLayout rootView, ImageView imageGift, 
                       ImageView imageSearch, ImageView imageSetting,
                       ImageView imageUser, ImageView ivHomeLogo,
                       ImageView ivSplashLogo, LinearLayout layout3dmodel,
                       LinearLayout layoutCategory, LinearLayout layoutHome,
                       LinearLayout layoutRecommend, LinearLayout layoutRight,
                       RelativeLayout layoutTitle, LinearLayout layoutType,
                       FrameLayout llUser, RelativeLayout rlSplashLogo,
                       TextView tv3dmodel, TextView tvCategory,
                       TextView tvHome, TextView tvRecommend,
                       NoScrollViewPager viewPager) {
        this.rootView = rootView;
        this.imageGift = imageGift;
        this.imageSearch = imageSearch;
        this.imageSetting = imageSetting;
        this.imageUser = imageUser;
        this.ivSplashLogo = ivSplashLogo;
        this.layout3dmodel = layout3dmodel;
        this.layoutCategory = layoutCategory;
        this.layoutHome = layoutHome;
        this.layoutRecommend = layoutRecommend;
        this.llUser = llUser;
        this.rlSplashLogo = rlSplashLogo;
        this.tvCategory = tvCategory;
        this.tvHome = tvHome;
        this.tvRecommend = tvRecommend;
        this.viewPager = viewPager;
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent the inflater has nothing to build layout params from, so the root's
     * layout_width and layout_height attributes go unused and nothing is attached.
     */
    public static MainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent with attach false keeps the parent's layout params on the
        // root. Attaching then happens only on request, and requesting it with a null parent
        // throws a NullPointerException at addView.
        View root = inflater.inflate(R.layout.main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MainBinding bind(View rootView) {
        String missingId;
        // Every lookup first sets missingId, so when a check fails the break leaves the block with
        // that view's name and control falls through to the throw; only a full pass returns.
        missingId: {
            // Order decides the message: the first absent view wins, e.g. a root missing both
            // image_search and viewPager reports imageSearch.
            missingId = "imageGift";
            ImageView imageGift = rootView.findViewById(R.id.image_gift);
            if (imageGift == null) {
                break missingId;
            }

            missingId = "imageSearch";
            ImageView imageSearch = rootView.findViewById(R.id.image_search);
            if (imageSearch == null) {
                break missingId;
            }

            missingId = "imageSetting";
            ImageView imageSetting = rootView.findViewById(R.id.image_setting);
            if (imageSetting == null) {
                break missingId;
            }

            missingId = "imageUser";
            ImageView imageUser = rootView.findViewById(R.id.image_user);
            if (imageUser == null) {
                break missingId;
            }

            missingId = "ivHomeLogo";
            ImageView ivHomeLogo = rootView.findViewById(R.id.iv_homeLogo);
            if (ivHomeLogo == null) {
                break missingId;
            }

            missingId = "ivSplashLogo";
            ImageView ivSplashLogo = rootView.findViewById(R.id.iv_splashLogo);
            if (ivSplashLogo == null) {
                break missingId;
            }

            missingId = "layout3dmodel";
            // The ID layout_3dmodel maps to the name layout3dmodel, so a failure here reports the
            // name without the underscore.
            LinearLayout layout3dmodel = rootView.findViewById(R.id.layout_3dmodel);
            if (layout3dmodel == null) {
                break missingId;
            }

            missingId = "layoutCategory";
            LinearLayout layoutCategory = rootView.findViewById(R.id.layout_category);
            if (layoutCategory == null) {
                break missingId;
            }

            missingId = "layoutHome";
            LinearLayout layoutHome = rootView.findViewById(R.id.layout_home);
            if (layoutHome == null) {
                break missingId;
            }

            missingId = "layoutRecommend";
            LinearLayout layoutRecommend = rootView.findViewById(R.id.layout_recommend);
            if (layoutRecommend == null) {
                break missingId;
            }

            missingId = "layoutRight";
            LinearLayout layoutRight = rootView.findViewById(R.id.layout_right);
            if (layoutRight == null) {
                break missingId;
            }

            missingId = "layoutTitle";
            RelativeLayout layoutTitle = rootView.findViewById(R.id.layout_title);
            if (layoutTitle == null) {
                break missingId;
            }

            missingId = "layoutType";
            LinearLayout layoutType = rootView.findViewById(R.id.layout_type);
            if (layoutType == null) {
                break missingId;
            }

            missingId = "llUser";
            // llUser must be a FrameLayout, because the generic findViewById casts to the
            // variable's type. Any other view class under ll_user throws ClassCastException rather
            // than breaking out.
            FrameLayout llUser = rootView.findViewById(R.id.ll_user);
            if (llUser == null) {
                break missingId;
            }

            missingId = "rlSplashLogo";
            RelativeLayout rlSplashLogo = rootView.findViewById(R.id.rl_splashLogo);
            if (rlSplashLogo == null) {
                break missingId;
            }

            missingId = "tv3dmodel";
            TextView tv3dmodel = rootView.findViewById(R.id.tv_3dmodel);
            if (tv3dmodel == null) {
                break missingId;
            }

            missingId = "tvCategory";
            TextView tvCategory = rootView.findViewById(R.id.tv_category);
            if (tvCategory == null) {
                break missingId;
            }

            missingId = "tvHome";
            TextView tvHome = rootView.findViewById(R.id.tv_home);
            if (tvHome == null) {
                break missingId;
            }

            missingId = "tvRecommend";
            TextView tvRecommend = rootView.findViewById(R.id.tv_recommend);
            if (tvRecommend == null) {
                break missingId;
            }

            missingId = "viewPager";
            // viewPager is checked last, so it is only reported when every earlier view was found.
            NoScrollViewPager viewPager = rootView.findViewById(R.id.viewPager);
            if (viewPager == null) {
                break missingId;
            }

            // All twenty lookups have succeeded by this point; the cast throws ClassCastException
            // if the main layout's root is of any type other than RelativeLayout.
            return new MainBinding((RelativeLayout) rootView, imageGift, imageSearch,
                                 imageSetting, imageUser, ivHomeLogo, ivSplashLogo,
                                 layout3dmodel, layoutCategory, layoutHome, layoutRecommend,
                                 layoutRight, layoutTitle, layoutType, llUser, rlSplashLogo,
                                 tv3dmodel, tvCategory, tvHome, tvRecommend, viewPager);
        }
        // A missing view surfaces as a NullPointerException with the field-style name, e.g.
        // "Missing required view with ID: rlSplashLogo" when rl_splashLogo is absent; the message
        // never contains the resource ID itself.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
