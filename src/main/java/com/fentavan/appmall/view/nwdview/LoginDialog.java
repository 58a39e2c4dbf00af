/*
 * Shows a QR code that binds this device to a user account, then polls until that account has
 * logged in. bindDevice requests the code, draws it and posts message 1 after 5 seconds. The
 * handler answers each message 1 by calling pollUserInfo and posting the next message, so polling
 * repeats every 5 seconds. A reply with a non-empty openid stops the loop, stores the user,
 * informs the listener and dismisses the dialog. dismiss and release both clear pending messages,
 * which is what ends polling when the user closes the dialog.
 */
package com.fentavan.appmall.view.nwdview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.fentavan.appmall.R;
import com.fentavan.appmall.binding.QrLoginBinding;
import com.fentavan.appmall.bean.UserInfoBean;
import com.fentavan.appmall.bean.base.BaseObjectBean;
import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.d.TaskExecutor;
import com.fentavan.appmall.network.RetrofitClient;
import com.fentavan.appmall.network.RxSchedulers;
import com.fentavan.appmall.utils.AppLog;
import com.fentavan.appmall.utils.AppUtils;
import com.fentavan.appmall.utils.ImageLoader;
import com.fentavan.appmall.utils.JsonUtils;
import com.fentavan.appmall.utils.PreferenceUtils;
import com.fentavan.appmall.utils.QrCodeUtils;
import com.fentavan.appmall.utils.ToastUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Map;

public class LoginDialog extends Dialog implements View.OnClickListener {
    private QrLoginBinding binding;

    /**
     * Told once login succeeds; cleared by release.
     */
    private LoginListener listener;
    /**
     * Drives the poll loop, and message 1 is the only one it handles. The next poll is posted
     * right after pollUserInfo subscribes, so a success reply that arrives later removes that
     * pending message.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    pollUserInfo();
                    handler.sendEmptyMessageDelayed(1, 5 * 1000);
                    break;
            }
            return false;
        }
    });

    public LoginDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Uses the same shared query parameters as the user-info poll, but passes 1 instead of 2 to
     * getApiParams.
     */
    private Observable<BaseObjectBean<String>> requestBindQrCode() {
        String token = SkinManager.getInstance().getQueryParams();
        Map<String, String> postParam = AppUtils.getApiParams(token, 1);
        return RetrofitClient.getInstance().getApiService().bindDevice(postParam);
    }

    /**
     * Asks once for the logged-in user. A reply without data or without an openid changes nothing,
     * so the handler keeps polling, and errors are only logged.
     */
    private void pollUserInfo() {
        requestUserInfo()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Observer<BaseObjectBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(BaseObjectBean<String> responseBody) {
                        try {
                            String data = responseBody.getData();
                            AppLog.logDebugWithTag("LoginDialog", "===== getUserInfo onNext data=" + data);
                            // Replies that arrive after release are dropped.
                            if (binding == null) {
                                return;
                            }
                            if (!TextUtils.isEmpty(data)) {
                                if (responseBody.getSignatureLevel() > 0) {
                                    data = AppUtils.convertData(data, responseBody.getSignatureLevel());
                                    AppLog.logDebugWithTag("LoginDialog", "===== getUserInfo data=" + data);
                                }
                                UserInfoBean info = JsonUtils.fromJson(data, UserInfoBean.class);
                                if (info != null && !TextUtils.isEmpty(info.getOpenid())) {
                                    // Polling stops before anything else, so no further request is
                                    // posted.
                                    handler.removeCallbacksAndMessages(null);
                                    ToastUtils.showToast(getContext(), "登录成功");

                                    // The converted JSON text is saved as it is, while the parsed
                                    // bean goes to SkinManager and its avatar URL to the download.
                                    PreferenceUtils.saveUserInfo(getContext(), data);
                                    SkinManager.getInstance().setUserInfo(info);
                                    ImageLoader.downloadUserAvatar(info.getHeadimgurl());

                                    if (listener != null) {
                                        listener.onLoginSuccess();
                                    }
                                    dismiss();
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.logDebugWithTag("LoginDialog", "===== getUserInfo error=" + e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private Observable<BaseObjectBean<String>> requestUserInfo() {
        String token = SkinManager.getInstance().getQueryParams();
        Map<String, String> postParam = AppUtils.getApiParams(token, 2);
        return RetrofitClient.getInstance().getApiService().getUserInfo(postParam);
    }

    /**
     * The reload control stays hidden until a bind request fails.
     */
    private void initListeners() {
        binding.reloadButton.setOnClickListener(this);
        binding.closeImage.setOnClickListener(this);

        binding.reloadLayout.setVisibility(View.GONE);
    }

    /**
     * Closing the dialog removes pending poll messages, which stops the 5-second loop.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        try {
            handler.removeCallbacksAndMessages(null);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.btn_reload:
                // Requests a fresh QR code and restarts polling.
                bindDevice();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding exists only from here until release, and every view method depends on it.
        binding = QrLoginBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());

        this.setCanceledOnTouchOutside(false);
        initListeners();
    }

    public void showQrCode(Bitmap bmp) {
        hideLoading();
        ImageLoader.loadImage(bmp, binding.qrcodeImage);
    }

    public void hideLoading() {
        try {
            binding.progressBar.setVisibility(View.GONE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown after a failed bind request, so the user can try again through the reload button.
     */
    public void showReload() {
        hideLoading();
        binding.reloadLayout.setVisibility(View.VISIBLE);
    }

    /*
     * 释放资源
     */
    public void release() {
        // After this, network callbacks see a null binding and return. handler is null too, but a
        // later dismiss still completes because its handler call sits inside a try block.
        try {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            listener = null;
            binding = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /*
     * 设置回调
     */
    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    /**
     * Requests the QR payload and, once it is drawn, starts polling. If the payload is empty and
     * the code is 20000, it polls once right away instead of drawing a code.
     */
    public void bindDevice() {
        showLoading();

        requestBindQrCode()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Observer<BaseObjectBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(BaseObjectBean<String> responseBody) {
                        try {
                            String data = responseBody.getData();
                            AppLog.logDebugWithTag("LoginDialog", "===== bindDevice onNext data=" + data);
                            if (binding == null) {
                                return;
                            }
                            if (!TextUtils.isEmpty(data)) {
                                if (responseBody.getSignatureLevel() > 0) {
                                    data = AppUtils.convertData(data, responseBody.getSignatureLevel());
                                    AppLog.logDebugWithTag("LoginDialog", "===== bindDevice data=" + data);
                                }

                                // Strips every double quote from the JSON text, so a JSON string
                                // such as "abc" with its quotes becomes abc before encoding.
                                data = data.replaceAll("\"", "");
                                AppLog.logDebugWithTag("LoginDialog", "===== bindDevice 111 data=" + data);
                                // The QR bitmap is a fixed 200 by 200 pixels, not scaled by screen
                                // density.
                                Bitmap bmp = QrCodeUtils.createQrCode(data, 200, 200);
                                AppLog.logDebugWithTag("LoginDialog", "===== bindDevice bitmap=" + bmp);
                                if (bmp != null) {
                                    showQrCode(bmp);

                                    // Earlier poll messages are removed first, so pressing reload
                                    // never runs two 5-second loops side by side.
                                    handler.removeCallbacksAndMessages(null);
                                    handler.sendEmptyMessageDelayed(1, 5 * 1000);
                                }
                            } else {
                                // Only code 20000 starts a poll; other empty replies just leave
                                // the spinner for onComplete to hide.
                                if (responseBody.getCode() == 20000) {
                                    pollUserInfo();
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLog.logDebugWithTag("LoginDialog", "===== bindDevice error=" + e);
                        if (binding == null) {
                            return;
                        }
                        ToastUtils.showNetworkErrorToast(getContext(), e.getMessage());
                        // The toast is shown directly; showReload is posted through TaskExecutor
                        // to the UI thread.
                        TaskExecutor.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                showReload();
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
     * Implemented by the owner to react to a finished login; it is called just before the dialog
     * dismisses itself.
     */
    public interface LoginListener {
        void onLoginSuccess();
    }
}
