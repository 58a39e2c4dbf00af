package com.fentavan.appmall.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavan.appmall.R;
import com.fentavan.appmall.view.nwdview.DownButtonView;
import com.youth.banner.Banner;

/**
 * Holds the views of the app detail layout, looked up once in bind so callers read final fields
 * instead of calling findViewById again. Instances exist only through bind, which refuses a tree
 * missing any required view.
 */
public final class AppDetail2Binding {
	    private final LinearLayout rootView;
	    public final Banner bannerDetail;
	    public final DownButtonView btnDownload;
	    public final ImageView imageAuthor;
	    public final ImageView imageBack;
	    public final ImageView imageDetail;
	    public final ImageView ivWarn;
	    public final LinearLayout layoutEndActive;
	    public final LinearLayout layoutFuncContent;
	    public final LinearLayout layoutFuncTitle;
	    public final RelativeLayout layoutIntroContent;
	    public final LinearLayout layoutIntroTitle;
	    public final ListView listViewFunc;
	    public final ProgressBar progressBarLoading;
	    public final TextView tvActiveEnd;
	    public final TextView tvAuthor;
	    public final TextView tvDownTime;
	    public final TextView tvFeedback;
	    public final TextView tvFileSize;
	    public final TextView tvIntroDes;
	    public final TextView tvOriginalPrice;
	    public final TextView tvTitle;

	    /**
	     * Private so that bind is the only caller, and bind has already null-checked every
	     * argument. Each field can therefore be read without a null check.
	     */
	    private AppDetail2Binding(LinearLayout rootView, Banner bannerDetail, 
	                            ProgressBar barDownload, DownButtonView btnDownload, 
	                            Button btnPrice, ImageView imageAuthor,
	                            ImageView imageBack, ImageView imageDetail,
	                            ImageView ivWarn, LinearLayout layoutAuthor,
	                            LinearLayout layoutBottom, LinearLayout layoutEndActive,
	                            LinearLayout layoutFuncContent, LinearLayout layoutFuncTitle,
	                            RelativeLayout layoutIntroContent, LinearLayout layoutIntroFunc,
	                            LinearLayout layoutIntroTitle, RelativeLayout layoutLeft,
	                            ListView listViewFunc, ProgressBar progressBarLoading,
	                            TextView tvActiveEnd, TextView tvAuthor, 
	                            TextView tvDownTime, TextView tvFeedback,
	                            TextView tvFileSize, TextView tvFuncDes,
	                            TextView tvFuncTitle, TextView tvIntroDes,
	                            TextView tvIntroTitle, TextView tvOriginalPrice,
	                            TextView tvTitle) {
	        this.rootView = rootView;
	        this.bannerDetail = bannerDetail;
	        this.btnDownload = btnDownload;
	        this.imageAuthor = imageAuthor;
	        this.imageBack = imageBack;
	        this.imageDetail = imageDetail;
	        this.ivWarn = ivWarn;
	        this.layoutEndActive = layoutEndActive;
	        this.layoutFuncContent = layoutFuncContent;
	        this.layoutFuncTitle = layoutFuncTitle;
	        this.layoutIntroContent = layoutIntroContent;
	        this.layoutIntroTitle = layoutIntroTitle;
	        this.listViewFunc = listViewFunc;
	        this.progressBarLoading = progressBarLoading;
	        this.tvActiveEnd = tvActiveEnd;
	        this.tvAuthor = tvAuthor;
	        this.tvDownTime = tvDownTime;
	        this.tvFeedback = tvFeedback;
	        this.tvFileSize = tvFileSize;
	        this.tvIntroDes = tvIntroDes;
	        this.tvOriginalPrice = tvOriginalPrice;
	        this.tvTitle = tvTitle;
	    }

	    /**
	     * Returns the root exactly as it was passed to bind, already cast to LinearLayout.
	     */
	    public LinearLayout getRoot() {
	        return rootView;
	    }

	    /**
	     * Inflates with no parent, so the root's own layout_ attributes from the XML have no
	     * container to resolve against and are dropped. Use the three-argument form when they
	     * matter.
	     */
	    public static AppDetail2Binding inflate(LayoutInflater inflater) {
	        return inflate(inflater, null, false);
	    }

	    /**
	     * parent may be null only when attachToParent is false. With attachToParent true and a
	     * null parent, addView throws NullPointerException.
	     */
	    public static AppDetail2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
	        View root = inflater.inflate(R.layout.app_detail2, parent, false);
	        if (attachToParent) {
	            // Adding by hand after inflating gives the same tree as attaching during
	            // inflation, but keeps root as the view handed to bind.
	            parent.addView(root);
	        }
	        return bind(root);
	    }

	    /**
	     * rootView must be this layout's root and a LinearLayout. Any other type makes the final
	     * cast throw ClassCastException even when every child is found.
	     */
	    public static AppDetail2Binding bind(View rootView) {
	        // Assigned before each lookup, so a break leaves it naming the view that was not
	        // found.
	        String missingId;
	        // Every null check breaks out of this labelled block to the single throw below. The
	        // constructor runs only after all lookups succeed.
	        missingId: {
	            missingId = "bannerDetail";
	            // findViewById also matches rootView itself and searches its whole subtree. The
	            // generic result is cast on assignment, so an id on a different view class throws
	            // ClassCastException here.
	            Banner bannerDetail = rootView.findViewById(R.id.banner_detail);
	            if (bannerDetail == null) {
	                break missingId;
	            }

	            missingId = "barDownload";
	            ProgressBar barDownload = rootView.findViewById(R.id.bar_download);
	            if (barDownload == null) {
	                break missingId;
	            }

	            missingId = "btnDownload";
	            DownButtonView btnDownload = rootView.findViewById(R.id.btn_download);
	            if (btnDownload == null) {
	                break missingId;
	            }

	            missingId = "btnPrice";
	            Button btnPrice = rootView.findViewById(R.id.btn_price);
	            if (btnPrice == null) {
	                break missingId;
	            }

	            missingId = "imageAuthor";
	            ImageView imageAuthor = rootView.findViewById(R.id.image_author);
	            if (imageAuthor == null) {
	                break missingId;
	            }

	            missingId = "imageBack";
	            ImageView imageBack = rootView.findViewById(R.id.image_back);
	            if (imageBack == null) {
	                break missingId;
	            }

	            missingId = "imageDetail";
	            ImageView imageDetail = rootView.findViewById(R.id.image_detail);
	            if (imageDetail == null) {
	                break missingId;
	            }

	            missingId = "ivWarn";
	            ImageView ivWarn = rootView.findViewById(R.id.iv_warn);
	            if (ivWarn == null) {
	                break missingId;
	            }

	            missingId = "layoutAuthor";
	            LinearLayout layoutAuthor = rootView.findViewById(R.id.layout_author);
	            if (layoutAuthor == null) {
	                break missingId;
	            }

	            missingId = "layoutBottom";
	            LinearLayout layoutBottom = rootView.findViewById(R.id.layout_bottom);
	            if (layoutBottom == null) {
	                break missingId;
	            }

	            missingId = "layoutEndActive";
	            LinearLayout layoutEndActive = rootView.findViewById(R.id.layout_endActive);
	            if (layoutEndActive == null) {
	                break missingId;
	            }

	            missingId = "layoutFuncContent";
	            LinearLayout layoutFuncContent = rootView.findViewById(R.id.layout_funcContent);
	            if (layoutFuncContent == null) {
	                break missingId;
	            }

	            missingId = "layoutFuncTitle";
	            LinearLayout layoutFuncTitle = rootView.findViewById(R.id.layout_funcTitle);
	            if (layoutFuncTitle == null) {
	                break missingId;
	            }

	            missingId = "layoutIntroContent";
	            RelativeLayout layoutIntroContent = rootView.findViewById(R.id.layout_introContent);
	            if (layoutIntroContent == null) {
	                break missingId;
	            }

	            missingId = "layoutIntroFunc";
	            LinearLayout layoutIntroFunc = rootView.findViewById(R.id.layout_introFunc);
	            if (layoutIntroFunc == null) {
	                break missingId;
	            }

	            missingId = "layoutIntroTitle";
	            LinearLayout layoutIntroTitle = rootView.findViewById(R.id.layout_introTitle);
	            if (layoutIntroTitle == null) {
	                break missingId;
	            }

	            missingId = "layoutLeft";
	            RelativeLayout layoutLeft = rootView.findViewById(R.id.layout_left);
	            if (layoutLeft == null) {
	                break missingId;
	            }

	            missingId = "listViewFunc";
	            ListView listViewFunc = rootView.findViewById(R.id.listView_func);
	            if (listViewFunc == null) {
	                break missingId;
	            }

	            missingId = "progressBarLoading";
	            ProgressBar progressBarLoading = rootView.findViewById(R.id.progressBar_loading);
	            if (progressBarLoading == null) {
	                break missingId;
	            }

	            missingId = "tvActiveEnd";
	            TextView tvActiveEnd = rootView.findViewById(R.id.tv_activeEnd);
	            if (tvActiveEnd == null) {
	                break missingId;
	            }

	            missingId = "tvAuthor";
	            TextView tvAuthor = rootView.findViewById(R.id.tv_author);
	            if (tvAuthor == null) {
	                break missingId;
	            }

	            missingId = "tvDownTime";
	            TextView tvDownTime = rootView.findViewById(R.id.tv_downTime);
	            if (tvDownTime == null) {
	                break missingId;
	            }

	            missingId = "tvFeedback";
	            TextView tvFeedback = rootView.findViewById(R.id.tv_feedback);
	            if (tvFeedback == null) {
	                break missingId;
	            }

	            missingId = "tvFileSize";
	            TextView tvFileSize = rootView.findViewById(R.id.tv_fileSize);
	            if (tvFileSize == null) {
	                break missingId;
	            }

	            missingId = "tvFuncDes";
	            TextView tvFuncDes = rootView.findViewById(R.id.tv_funcDes);
	            if (tvFuncDes == null) {
	                break missingId;
	            }

	            missingId = "tvFuncTitle";
	            TextView tvFuncTitle = rootView.findViewById(R.id.tv_funcTitle);
	            if (tvFuncTitle == null) {
	                break missingId;
	            }

	            missingId = "tvIntroDes";
	            TextView tvIntroDes = rootView.findViewById(R.id.tv_introDes);
	            if (tvIntroDes == null) {
	                break missingId;
	            }

	            missingId = "tvIntroTitle";
	            TextView tvIntroTitle = rootView.findViewById(R.id.tv_introTitle);
	            if (tvIntroTitle == null) {
	                break missingId;
	            }

	            missingId = "tvOriginalPrice";
	            TextView tvOriginalPrice = rootView.findViewById(R.id.tv_originalPrice);
	            if (tvOriginalPrice == null) {
	                break missingId;
	            }

	            missingId = "tvTitle";
	            TextView tvTitle = rootView.findViewById(R.id.tv_title);
	            if (tvTitle == null) {
	                break missingId;
	            }

	            // All lookups succeeded, so no field of the new binding is null.
	            return new AppDetail2Binding((LinearLayout) rootView, bannerDetail, barDownload,
	                    btnDownload, btnPrice, imageAuthor, imageBack, imageDetail,
	                    ivWarn, layoutAuthor, layoutBottom, layoutEndActive,
	                    layoutFuncContent, layoutFuncTitle, layoutIntroContent,
	                    layoutIntroFunc, layoutIntroTitle, layoutLeft, listViewFunc,
	                    progressBarLoading, tvActiveEnd, tvAuthor, tvDownTime,
	                    tvFeedback, tvFileSize, tvFuncDes, tvFuncTitle,
	                    tvIntroDes, tvIntroTitle, tvOriginalPrice, tvTitle);
	        }
	        // Reached only through a break. When several views are absent, only the earliest in
	        // lookup order is reported.
	        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	    }

}
