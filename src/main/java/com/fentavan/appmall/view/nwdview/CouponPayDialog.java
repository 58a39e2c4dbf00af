/*
 * Shows a payment QR code for one skin, optionally with a coupon, and lets the user browse a
 * filtered list of their coupons. payWithCoupon stores the skin and coupon and sends the request
 * built by requestPayCode. On a reply it turns the returned URL into a QR bitmap, finds which
 * coupon the server applied, and redraws the price line through setPriceDetail. The coupon list
 * comes from loadCoupons, which filters saved coupons by categoryId and skinId and caches the
 * result, so setCategoryId and payWithCoupon should run before the list is opened. binding exists
 * only between onCreate and release, and every network callback checks it before touching views.
 */
package com.fentavan.appmall.view.nwdview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fentavan.appmall.R;
import com.fentavan.appmall.binding.CouponListBinding;
import com.fentavan.appmall.bean.SkinDetailBean;
import com.fentavan.appmall.bean.WxPayBean;
import com.fentavan.appmall.bean.base.BaseObjectBean;
import com.fentavan.appmall.bean.coupon.UserCouponBean;
import com.fentavan.appmall.coupon.CouponAdapter;
import com.fentavan.appmall.d.TaskExecutor;
import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.network.NetUtils;
import com.fentavan.appmall.network.RetrofitClient;
import com.fentavan.appmall.network.RxSchedulers;
import com.fentavan.appmall.utils.AppLog;
import com.fentavan.appmall.utils.AppUtils;
import com.fentavan.appmall.utils.DensityUtil;
import com.fentavan.appmall.utils.ImageLoader;
import com.fentavan.appmall.utils.JsonUtils;
import com.fentavan.appmall.utils.PreferenceUtils;
import com.fentavan.appmall.utils.QrCodeUtils;
import com.fentavan.appmall.utils.ToastUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CouponPayDialog extends Dialog implements View.OnClickListener, CouponAdapter.OnCouponClickListener {
    private CouponListBinding binding;

    private CouponPayCallback callback;
    /**
     * Coupon sent with the request and shown in the price line. It is kept so the reload button
     * can repeat the same request, and after each QR reply it is replaced by the coupon the server
     * reports using.
     */
    private UserCouponBean selectedCoupon;
    /**
     * Cached usable coupons. Once it holds entries it is not rebuilt, so later changes to
     * categoryId or skinId do not filter it again.
     */
    private List<UserCouponBean> coupons;
    private CouponAdapter adapter;
    /**
     * Appended to the pay request as listType only when non-empty.
     */
    private String listType;
    private String categoryId;
    /**
     * Set only by payWithCoupon. Until then it is 0, which the scope-3 filter compares as the
     * string "0".
     */
    private int skinId;

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            }
            return false;
        }
    });

    public CouponPayDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Fills coupons from the coupons saved in preferences, keeping only unused, unexpired ones
     * whose scope fits this skin. It returns at once when the cache already holds entries. When
     * the filter keeps nothing the cache is an empty list, so the next call reads preferences
     * again. Any exception is printed and leaves whatever was collected so far.
     */
    private void loadCoupons() {
        try {
            if (coupons != null && coupons.size() > 0) {
                return;
            }
            List<UserCouponBean> all = PreferenceUtils.getUserCoupons(getContext());
            if (all != null && all.size() > 0) {
                coupons = new ArrayList<>();
                long time = System.currentTimeMillis();
                for (UserCouponBean info : all) {
                    if (info.used) {
                        continue;
                    }

                    // A coupon whose expiry equals the current time is still kept; only a time
                    // strictly after expireDateTime drops it.
                    if (time > info.expireDateTime) {
                        continue;
                    }

                    // A coupon with no scope value cannot match any branch below, so it is skipped
                    // here.
                    if (TextUtils.isEmpty(info.param1)) {
                        continue;
                    }

                    // Scope values follow the comment in onCouponClick. 0 and 1 always apply; 2
                    // needs categoryId equal to param2; 3 needs skinId as a decimal string equal
                    // to param2, so 42 matches "42" but not "042". Any other value is dropped.
                    if ("0".equals(info.param1) || "1".equals(info.param1)) {
                        coupons.add(info);
                    } else if ("2".equals(info.param1)) {
                        if (!TextUtils.isEmpty(categoryId) && categoryId.equals(info.param2)) {
                            coupons.add(info);
                        }
                    } else if ("3".equals(info.param1)) {
                        if (String.valueOf(skinId).equals(info.param2)) {
                            coupons.add(info);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initListeners() {
        binding.reloadButton.setOnClickListener(this);
        binding.closeImage.setOnClickListener(this);
        binding.moreCouponText.setOnClickListener(this);
        binding.couponBackImage.setOnClickListener(this);

        binding.reloadLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the filtered coupons in the recycler. The adapter is created on first use and
     * afterwards reused with the current list.
     */
    private void refreshCouponList() {
        loadCoupons();
        // With nothing usable it shows the empty-state text, calls NetUtils.getUserCoupon and
        // leaves the recycler untouched.
        if (coupons == null || coupons.isEmpty()) {
            binding.noDataText.setVisibility(View.VISIBLE);
            NetUtils.getUserCoupon();
            return;
        }

        binding.noDataText.setVisibility(View.GONE);
        if (adapter == null) {
            // The adapter is built once and registered with this dialog, so taps reach
            // onCouponClick and onCouponUse.
            adapter = new CouponAdapter(getContext(), coupons, 1);
            adapter.setCouponItemClickListener(this);
            binding.couponRecycler.setPullRefreshEnabled(false);
            binding.couponRecycler.setLoadingMoreEnabled(false);
            // One span in vertical orientation, so coupons stack in a single column.
            StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1, 1);
            binding.couponRecycler.setLayoutManager(gridLayoutManager);
            binding.couponRecycler.setAdapter(adapter);
        } else {
            adapter.setCoupons(coupons);
        }
    }

    /**
     * After the window closes, clears pending handler messages and lets the callback hide its own
     * loading state. handler must still be non-null here, so release belongs after the last
     * dismiss.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        handler.removeCallbacksAndMessages(null);
        if (callback != null) {
            callback.hideLoading();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_reload:
                // Retries with the skin and coupon stored by the last payWithCoupon call.
                payWithCoupon(skinId, selectedCoupon);
                break;
            case R.id.tv_more_coupon:
                binding.moreCouponLayout.setVisibility(View.VISIBLE);
                refreshCouponList();
                break;
            case R.id.iv_coupon_back:
                // INVISIBLE hides the coupon panel but keeps its layout space; the cached list
                // stays for the next opening.
                binding.moreCouponLayout.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding is created here, so the view methods only work once the dialog has been shown.
        // Before that, showLoading and hideLoading catch the failure and print it.
        binding = CouponListBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());

        this.setCanceledOnTouchOutside(false);

        initListeners();
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    /*
     * 释放资源
     */
    public void release() {
        // Drops the handler, callback and binding. Pending network callbacks then see a null
        // binding and return without touching views.
        try {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            callback = null;
            binding = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void showLoading() {
        try {
            binding.reloadLayout.setVisibility(View.GONE);
            binding.progressBar.setVisibility(View.VISIBLE);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as setPriceDetail with no error reason.
     */
    public void setPrice(String skinName, float price) {
        setPriceDetail(skinName, price, null);
    }

    /**
     * Runs after a failed request. It stops the spinner and shows the reload button, and adds a
     * toast only when the device reports no network.
     */
    public void resetView() {
        hideLoading();
        binding.reloadLayout.setVisibility(View.VISIBLE);

        if (!AppUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showToast(getContext(), getContext().getString(R.string.dev_info_net_error));
        }
    }

    /**
     * Redraws the skin name, price, server message and applied-coupon line. A null or empty
     * skinName keeps the current name, so a reply can refresh just the price.
     */
    public void setPriceDetail(String skinName, float price, String errorReason) {
        try {
            if (!TextUtils.isEmpty(skinName)) {
                binding.themeNameText.setText(skinName);
            }
            // The float is printed in Java's default format, so a price of 6 shows as " ¥ 6.0".
            binding.priceText.setText(" ¥ " + price);
            // Both text lines are cleared first, so a previous coupon or message never stays
            // visible when the new call has none.
            binding.couponNameText.setText("");
            binding.errorReasonText.setText("");
            if (!TextUtils.isEmpty(errorReason)) {
                binding.errorReasonText.setText(Html.fromHtml(errorReason));
                binding.errorReasonText.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // Drawn only when a coupon is selected; payWithCoupon sets selectedCoupon to the
            // server-applied coupon before calling here.
            if (selectedCoupon != null) {
                String errorText = null;
                if (selectedCoupon.type == 1) {
                    errorText = getContext().getString(R.string.coupon_discount) + ": ";
                    float val = 0;
                    try {
                        // Type 1 is a rate. A param3 of 0.8 shows as 0.8 * 10 = 8.0, and text that
                        // does not parse leaves 0 and shows 0.0.
                        val = Float.valueOf(selectedCoupon.param3);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Throwable e) {
                    }
                    errorText += "<b><font color=\"red\">" + val * 10 + "</font></b> " + getContext().getString(R.string.coupon_discount_detail);
                } else if (selectedCoupon.type == 2) {
                    errorText = getContext().getString(R.string.coupon_cut_off) + ": ";
                    // Type 2 shows param3 exactly as stored, without parsing.
                    errorText += "<b><font color=\"red\">" + selectedCoupon.param3 + "</font></b> " + getContext().getString(R.string.coupon_cut_off_detail);
                }
                binding.couponNameText.setText(Html.fromHtml(errorText));
                binding.couponNameText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCouponUse(UserCouponBean data) {
        payWithCoupon(skinId, data);
    }

    /**
     * Builds the purchase request from the shared query parameters. It rewrites apiV=1 to apiV=2
     * and appends the skin and coupon ids. With skin 42, no coupon and no listType, "...&apiV=1"
     * becomes "...&apiV=2&skinID=42&couponID=0".
     */
    private Observable<BaseObjectBean<String>> requestPayCode(int skinID, UserCouponBean coupon) {
        String token = SkinManager.getInstance().getQueryParams();
        int couponID = coupon != null ? coupon.id : 0;
        String apiFinlStr = token.replace("apiV=1", "apiV=2")
                + "&skinID=" + skinID
                + "&couponID=" + couponID;
        if (!TextUtils.isEmpty(listType)) {
            apiFinlStr += "&listType=" + listType;
        }
        // The finished query string is passed, with argument 1, to AppUtils.getApiParams to form
        // the posted fields.
        Map<String, String> postParam = AppUtils.getApiParams(apiFinlStr, 1);
        Observable<BaseObjectBean<String>> base = RetrofitClient.getInstance().getApiService().queryPurchaseUrl(postParam);
        return base;
    }

    /**
     * Replaces the spinner and the reload button with the QR image.
     */
    public void showQrCode(Bitmap bmp) {
        hideLoading();
        binding.reloadLayout.setVisibility(View.GONE);
        ImageLoader.loadImage(bmp, binding.qrcodeImage);
    }

    public void hideLoading() {
        try {
            binding.progressBar.setVisibility(View.GONE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /*
     * 设置回调
     */
    public void setCallback(CouponPayCallback callback) {
        this.callback = callback;
    }

    /**
     * Opens a separate detail dialog for the tapped coupon. A new one is built on every tap, and
     * it closes through its own button or a tap outside.
     */
    @Override
    public void onCouponClick(UserCouponBean data) {
        try {
            // 创建Dialog并设置样式主题
            Dialog dialog = new Dialog(getContext(), R.style.CommonDialogStyle);
            // 设置自定义布局
            View centerView = View.inflate(getContext(), R.layout.coupon_detail_dialog, null);
            // 初始化自定义布局中的控件
            ImageView cancelBtn = centerView.findViewById(R.id.close_button);
            TextView couponDetail = centerView.findViewById(R.id.dc_coupon_detail);
            TextView couponName = centerView.findViewById(R.id.dc_coupon_name);
            TextView couponUseStatus = centerView.findViewById(R.id.dd_coupon_status);
            TextView couponTime = centerView.findViewById(R.id.dd_coupon_time);
            TextView couponParam = centerView.findViewById(R.id.dd_coupon_param);
            dialog.setContentView(centerView);
            dialog.setCanceledOnTouchOutside(true);

            couponTime.setText(AppUtils.formatDate(data.expireDateTime) + " " + getContext().getString(R.string.coupon_expire_date));
            int category = -1; // 优惠券分类0：所有主题有效，1：全界面主题有效，2：分类主题有效，3：单个主题有效

            try {
                // A non-numeric param1 leaves category at -1, so no scope text is set.
                category = Integer.parseInt(data.param1);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // 使用范围
            if (category == 0) {
                couponParam.setText("使用范围：所有主题");
            } else if (category == 1) {
                couponParam.setText("使用范围：所有主界面主题");
            } else if (category == 2) {
                couponParam.setText("使用范围：'" + data.param2 + "' 分类主题");
            } else if (category == 3) {
                int skinId = -1;
                try {
                    // This local skinId hides the field of the same name; an unparsable param2
                    // looks up id -1.
                    skinId = Integer.parseInt(data.param2);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Uses the cached skin detail to show a name, falling back to the raw param2 id
                // when none is stored.
                SkinDetailBean bean = PreferenceUtils.getSkinDetail(getContext(), skinId);
                if (bean != null) {
                    couponParam.setText("使用范围：指定主题 '" + bean.getName() + "'");
                } else {
                    couponParam.setText("使用范围：指定主题id=" + data.param2);
                }
            }

            if (data.type == 1) {
                float val = 0;
                try {
                    val = Float.valueOf(data.param3);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                }
                // Same rate display as setPriceDetail: 0.8 becomes 8.0.
                couponDetail.setText(String.valueOf(val * 10));
                couponName.setText(getContext().getString(R.string.coupon_discount_detail) + "   " + getContext().getString(R.string.coupon_discount));
            } else if (data.type == 2) {
                couponDetail.setText(data.param3);
                couponName.setText(getContext().getString(R.string.coupon_cut_off_detail) + "   " + getContext().getString(R.string.coupon_cut_off));
            }

            // Checked in this order, so a coupon that is both used and expired shows the used
            // status.
            if (data.used) {
                couponUseStatus.setText("已使用");
            } else if (System.currentTimeMillis() > data.expireDateTime) {
                couponUseStatus.setText("已过期");
            } else {
                couponUseStatus.setText("未使用");
            }

            // 设置背景变暗程度
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            // Dims the window behind to half strength; the FLAG_DIM_BEHIND flag added below is
            // what makes dimAmount take effect.
            attributes.dimAmount = 0.5f;
            dialog.getWindow().setAttributes(attributes);

            // 启用背景变暗
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // 设置取消按钮
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setCategoryId(String category) {
        categoryId = category;
    }

    /**
     * Starts a pay request and shows its QR code. The skin and coupon are stored first, so the
     * reload button and the scope-3 coupon filter use them.
     */
    public void payWithCoupon(int skinID, UserCouponBean coupon) {
        skinId = skinID;
        selectedCoupon = coupon;
        showLoading();

        requestPayCode(skinID, selectedCoupon)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Observer<BaseObjectBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(BaseObjectBean<String> responseBody) {
                        try {
                            String data = responseBody.getData();
                            AppLog.logDebugWithTag("LoginDialog", "===== getPayUrl onNext data=" + data);
                            // release may have run while the request was pending; in that case the
                            // reply is dropped.
                            if (binding == null) {
                                return;
                            }
                            if (!TextUtils.isEmpty(data)) {
                                // A positive signature level means data must first go through
                                // AppUtils.convertData before it can be read as JSON.
                                if (responseBody.getSignatureLevel() > 0) {
                                    data = AppUtils.convertData(data, responseBody.getSignatureLevel());
                                }
                                AppLog.logDebugWithTag("LoginDialog", "===== getPayUrl data=" + data);

                                WxPayBean info = (WxPayBean) JsonUtils.fromJson(data, WxPayBean.class);
                                AppLog.logDebugWithTag("LoginDialog", "===== getPayUrl 111 data=" + data);
                                // The QR side is 170 dp converted to pixels, which is 340 px on a
                                // screen with density 2.
                                int size = DensityUtil.dp2px(getContext(), 170.0F);
                                Bitmap bmp = QrCodeUtils.createQrCode(info.url, size, size);
                                AppLog.logDebugWithTag("LoginDialog", "===== getPayUrl bitmap=" + bmp);
                                if (bmp != null) {
                                    showQrCode(bmp);
                                    // The coupon line is rebuilt from the server's answer. The
                                    // selection is cleared, then set to the cached coupon whose id
                                    // equals useCouponID. With no match or a zero id it stays
                                    // null, and setPriceDetail then shows no coupon line.
                                    selectedCoupon = null;
                                    if (info.useCouponID > 0) {
                                        loadCoupons();
                                        if (coupons != null && coupons.size() > 0) {
                                            // The loop does not break, so if ids repeat, the last
                                            // match wins.
                                            for (UserCouponBean item : coupons) {
                                                if (info.useCouponID == item.id) {
                                                    selectedCoupon = item;
                                                }
                                            }
                                        }
                                    }
                                    // Passing null keeps the skin name already shown; the price
                                    // and errorReason come from the reply.
                                    setPriceDetail(null, info.price, info.errorReason);
                                    if (callback != null) {
                                        // Called only after a QR bitmap has been shown.
                                        callback.showError();
                                    }
                                }
                            } else {
                                responseBody.getCode();
                                // When data is empty, the server message is shown instead; the
                                // spinner is then left for onComplete to hide.
                                if (!TextUtils.isEmpty(responseBody.getMessage())) {
                                    binding.errorReasonText.setText(Html.fromHtml(responseBody.getMessage()));
                                    binding.errorReasonText.setMovementMethod(LinkMovementMethod.getInstance());
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.logDebugWithTag("LoginDialog", "===== getPayUrl error=" + e);
                        if (binding == null) {
                            return;
                        }
                        // resetView touches views, so it is posted to the main thread.
                        TaskExecutor.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                resetView();
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        if (binding != null) {
                            hideLoading();
                        }
                    }
                });
    }

    /**
     * Implemented by the owner. hideLoading runs on every dismiss, and showError runs after each
     * QR code that payWithCoupon shows.
     */
    public interface CouponPayCallback {
        void hideLoading();

        void showError();
    }
}
