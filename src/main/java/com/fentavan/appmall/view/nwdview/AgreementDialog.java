/*
 * Modal dialog that shows the user agreement and privacy pages in a WebView and records the user's
 * consent. onCreate inflates the binding and then calls setupViews, which picks the page URLs, may
 * shrink the WebView on short screens, wires the clicks and loads the agreement page. Pressing OK
 * sends the consent to the server, saves a local flag, notifies the optional callback and
 * dismisses the dialog. The two tabs switch the page and swap the label colours. release drops the
 * context and binding, and the progress callback checks the binding before using it.
 */
package com.fentavan.appmall.view.nwdview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fentavan.appmall.R;
import com.fentavan.appmall.binding.AgreementBinding;
import com.fentavan.appmall.bean.base.BaseObjectBean;
import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.network.RetrofitClient;
import com.fentavan.appmall.network.RxSchedulers;
import com.fentavan.appmall.utils.AppLog;
import com.fentavan.appmall.utils.AppUtils;
import com.fentavan.appmall.utils.DensityUtil;
import com.fentavan.appmall.utils.PreferenceUtils;
import com.fentavan.appmall.utils.Urls;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Map;

public class AgreementDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private AgreementBinding binding;
    /**
     * Optional; onAgreed is called only if a callback was set through setCallback before OK is
     * pressed.
     */
    private AgreementCallback callback;

    public AgreementDialog(Context context, int theme) {
        super(context, theme);
        // The application context is kept for preferences, resources and density math, while
        // inflation uses the dialog's own context through getContext.
        this.context = context.getApplicationContext();
    }

    public interface AgreementCallback {
        void onAgreed();
    }

    private void setupViews() {
        // The Urls fields are static, so on S2 builds the overseas pages replace them for every
        // later reader as well.
        if (AppUtils.isS2Build()) {
            Urls.userAgreementUrl = "https://store.example/appstore/page/index_user_agreement_oversea.html";
            Urls.privacyUrl = "https://store.example/appstore/page/index_user_privacy_oversea.html";
        }

        AppLog.logDebugWithTag("AgreementDialog", "showAgreementDialog heightDp=" + DensityUtil.px2dp(context, SkinManager.getInstance().screenHeight)
                + ", heightPixels=" + SkinManager.getInstance().screenHeight + ", widthPixels=" + SkinManager.getInstance().screenWidth);
        // Screen height in dp decides the WebView height. Below 500 dp it is cut by 200 dp, so 480
        // dp gives 280 dp. A result under 0 becomes 100 dp, so 150 dp gives 100 dp. At 500 dp and
        // above the layout height is kept.
        int height = DensityUtil.px2dp(context, SkinManager.getInstance().screenHeight);
        if (height < 500) {
            height -= 200;
            if (height < 0) {
                height = 100;
            }
            ViewGroup.LayoutParams params = binding.webView.getLayoutParams();
            params.height = DensityUtil.dp2px(context, height);
            binding.webView.setLayoutParams(params);
            AppLog.logDebugWithTag("AgreementDialog", "showAgreementDialog height=" + height);
        }
        binding.closeImage.setOnClickListener(this);
        binding.okButton.setOnClickListener(this);
        // The agreement page loads first, matching the default tab, and the progress bar shows
        // until the page reports 100.
        binding.webView.loadUrl(Urls.userAgreementUrl);
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.agreementText.setOnClickListener(this);
        binding.privacyText.setOnClickListener(this);

        WebSettings webSettings = binding.webView.getSettings();//获取WebSettings
        webSettings.setJavaScriptEnabled(true); //设置js执行开关打开
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    // The binding is checked because release can null it while a page is still
                    // loading. Exceptions are caught so a late progress callback cannot crash the
                    // app.
                    if (binding != null) {
                        if (newProgress == 100) {
                            binding.progressBar.setVisibility(View.GONE);
                        } else {
                            binding.progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        });
    }

    private Observable<BaseObjectBean<String>> requestAgreement() {
        // Appends agreed=1 to the shared query string held by SkinManager, and getApiParams turns
        // the result into the request map.
        String queryParams = SkinManager.getInstance().queryParams;
        String newParams = queryParams + "&agreed=1";
        final Map<String, String> params = AppUtils.getApiParams(newParams, 1);
        return RetrofitClient.getInstance().getApiService().setUserAgreement(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Order: the server report starts asynchronously, key_user_agree is saved at once
            // without waiting for the reply, then the callback runs and the dialog closes.
            case R.id.btnOk:
                reportAgreement();
                PreferenceUtils.putString(context, "key_user_agree", "1");
                if (callback != null) {
                    callback.onAgreed();
                }
                dismiss();
                break;
            // Closing only dismisses the dialog; nothing is saved, so the agreement flag keeps
            // whatever value it had before.
            case R.id.ivClose:
                dismiss();
                break;
            // Each tab loads its own page, colours its label base_color and turns the other label
            // gray.
            case R.id.tvAgreement:
                binding.webView.loadUrl(Urls.userAgreementUrl);
                binding.agreementText.setTextColor(context.getResources().getColor(R.color.base_color));
                binding.privacyText.setTextColor(context.getResources().getColor(R.color.text_gray));
                break;
            case R.id.tvPrivacy:
                binding.webView.loadUrl(Urls.privacyUrl);
                binding.agreementText.setTextColor(context.getResources().getColor(R.color.text_gray));
                binding.privacyText.setTextColor(context.getResources().getColor(R.color.base_color));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AgreementBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());
        // Touching outside the dialog does not dismiss it, so the user has to press OK or close.
        setCanceledOnTouchOutside(false);
        setupViews();
    }

    /**
     * After this call, onNext skips saving key_agree_report and the progress callback does
     * nothing.
     */
    public void release() {

        context = null;
        binding = null;
    }

    public void setCallback(AgreementCallback callback) {
        this.callback = callback;
    }

    public void reportAgreement() {
        // The Disposable from onSubscribe is not kept, so the request runs to its end even after
        // the dialog is dismissed.
        requestAgreement().compose(RxSchedulers.applySchedulers()).subscribe(new Observer<BaseObjectBean<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseObjectBean<String> bean) {
                try {
                    // key_agree_report is written only when a response arrives and the context is
                    // still set. It therefore marks a received report, kept apart from
                    // key_user_agree.
                    if (context != null) {
                        PreferenceUtils.putString(context, "key_agree_report", "1");
                    }
                    AppLog.logDebugWithTag("AgreementDialog", "===== setUserAgreement onNext isFlag=" + bean.isFlag() + ", message=" + bean.getMessage());
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged, and key_agree_report is left unset.
                AppLog.logDebugWithTag("AgreementDialog", "===== setUserAgreement onError=" + e);
            }

            @Override
            public void onComplete() {
                AppLog.logDebugWithTag("AgreementDialog", "===== setUserAgreement onComplete");
            }
        });
    }
}
