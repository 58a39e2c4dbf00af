/*
 * Runs the skin detail screen: it fills the bound layout from a skin detail, first the copy saved
 * in preferences and then the one fetched from the model, and turns a download-button click into
 * login, agreement, purchase, download and install steps. purchaseOrDownload picks the next step
 * from the saved agreement flag, the purchase state, the known URL and the downloaded and
 * downloading flags, which the download listener and querySkinDownloadUrl also update. A
 * successful install can make the skin the default launcher and then ends the process. setBinding
 * must run before initData and bindListeners; after destroy, the listener and onNext handlers find
 * a null binding and return.
 */
package com.fentavan.appmall.view.activity.detail;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.fentavan.appmall.MyApp;
import com.fentavan.appmall.R;
import com.fentavan.appmall.bean.AgreeBean;
import com.fentavan.appmall.bean.SkinBean;
import com.fentavan.appmall.bean.SkinDetailBean;
import com.fentavan.appmall.bean.SkinUrlBean;
import com.fentavan.appmall.bean.base.BaseObjectBean;
import com.fentavan.appmall.bean.coupon.UserCouponBean;
import com.fentavan.appmall.binding.AppDetail2Binding;
import com.fentavan.appmall.coupon.StringListAdapter;
import com.fentavan.appmall.c.DownloadDispatcher;
import com.fentavan.appmall.c.DownloadManager;
import com.fentavan.appmall.d.ApkInstaller;
import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.d.TaskExecutor;
import com.fentavan.appmall.mvpbase.BasePresenter;
import com.fentavan.appmall.network.NetUtils;
import com.fentavan.appmall.network.RxSchedulers;
import com.fentavan.appmall.utils.AppLog;
import com.fentavan.appmall.utils.AppUtils;
import com.fentavan.appmall.utils.FileUtils;
import com.fentavan.appmall.utils.ImageLoader;
import com.fentavan.appmall.utils.JsonUtils;
import com.fentavan.appmall.utils.PreferenceUtils;
import com.fentavan.appmall.utils.ResourceUtils;
import com.fentavan.appmall.utils.ToastUtils;
import com.fentavan.appmall.utils.crypto.Md5Util;
import com.fentavan.appmall.view.activity.feedback.FeedbackActivity;
import com.fentavan.appmall.view.nwdview.AgreementDialog;
import com.fentavan.appmall.view.nwdview.CouponPayDialog;
import com.fentavan.appmall.view.nwdview.DownloadProgressDialog;
import com.fentavan.appmall.view.nwdview.LoginDialog;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SkinDetailPresenter extends BasePresenter<DetailView, DetailModel>
        implements View.OnClickListener, LoginDialog.LoginListener, CouponPayDialog.CouponPayCallback, AgreementDialog.AgreementCallback {
    private static String TAG = "DetailActivityP";
    private AppDetail2Binding binding;

    /**
     * True once a file whose MD5 matches the skin detail sits at apkPath; cleared again when a
     * finished download fails the check or an install fails, so the next click downloads rather
     * than installs.
     */
    private boolean downloaded;
    /**
     * Set by taskStart and when the download library reports the file's task as running; cleared
     * in taskEnd for every cause. While it is true, purchaseOrDownload starts no second download.
     */
    private boolean downloading;
    /**
     * Shown by a download click when SkinManager has no user info; its login success comes back
     * through onLoginSuccess.
     */
    private LoginDialog paymentDialog;
    private CouponPayDialog purchaseDialog;
    private AgreementDialog agreementDialog;
    /**
     * True from the start of installApk until the install result has been posted to the main
     * thread; querySkinDownloadUrl checks it so a URL reply during an install does not start a
     * second one.
     */
    private boolean installing;
    private String apkPath;

    /**
     * Set by every accepted download click and never cleared here. querySkinDownloadUrl goes on to
     * download or install only when it is true, so the URL fetch that follows loading the detail
     * does not start a download before the user has clicked.
     */
    private boolean purchaseRequested;
    /**
     * updateUI runs for the saved detail and again for each fetched one; this flag makes the
     * banner get built only the first time a detail has pictures.
     */
    private boolean picturesLoaded;
    /**
     * Name of the skin file inside the download manager's default directory, taken from the
     * detail's URL in updateDownloadStatus. It keys the cached length in lengthMap and the
     * speed-listener registration.
     */
    private String downloadFileName;

    private DownloadProgressDialog downloadProgressDialog;
    /**
     * Percent shown in the install progress dialog. Handler message 2 raises it one step at a time
     * up to 95 and updateProgress only lets it rise, so the bar never moves back.
     */
    private int progress;

    private StringListAdapter functionAdapter;
    /**
     * Kept apart from skinDetail so a URL already known survives when querySkinDetail replaces the
     * detail with a fresh one without a URL.
     */
    private String downloadUrl;
    private SkinBean skinBean;
    /**
     * Comes from preferences in initData, is replaced by each querySkinDetail reply and gets its
     * URL and purchase state set by querySkinDownloadUrl. The listener sets status 3 after a
     * verified download and 2 after any failed one; a failed install sets 0.
     */
    private SkinDetailBean skinDetail;

    private AlertDialog launcherDialog;

    /**
     * At most one timer runs: startCountDown returns at once while this is not null.
     */
    private CountDownTimer countDownTimer;

    private UserCouponBean coupon; // 优惠券
    private String source; // 来源

    /**
     * Passed both to model.downloadSkin and to model.addSpeedListener under downloadFileName, and
     * removed from the download manager in destroy. totalLength is a field of DownloadDispatcher,
     * not of this presenter.
     */
    private DownloadListener4WithSpeed downloadListener = new DownloadDispatcher() {

        @Override
        public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {
            AppLog.logDebugWithTag(TAG, "downloadFile blockEnd");
        }

        @Override
        public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint,
                              Listener4SpeedAssistExtend.Listener4SpeedModel model) {
            // The length is cached under the file name so that progress can still compute a
            // percent when this listener's own totalLength has not been set.
            totalLength = info.getTotalLength();
            DownloadManager.getInstance().lengthMap.put(downloadFileName, totalLength);
            AppLog.logDebugWithTag(TAG, "downloadFile infoReady totalLength=" + info.getTotalLength());
        }

        @Override
        public void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {
            AppLog.logDebugWithTag(TAG, "downloadFile progress totalLength=" + totalLength + ", currentOffset=" + currentOffset + ", speed="
                    + taskSpeed.speed() + ", pro=" + (totalLength > 0 ? (int) (currentOffset * 100L / totalLength) : 0));

            if (binding == null) {
                return;
            }
            // A length of 0 or 1 is treated as unknown and replaced from lengthMap; with nothing
            // cached it becomes 0 and the next check returns.
            if (totalLength <= 1) {
                // fall back to the length cached by the download manager
                Long length = DownloadManager.getInstance().lengthMap.get(downloadFileName);
                totalLength = length == null ? 0 : length;
            }
            // A server that sends no length gives no percent: the button keeps its text.
            if (totalLength <= 0) {
                return;
            }
            // This local shadows the progress field, so the install dialog's percent is not
            // touched. Multiplying by 100L before dividing keeps the percent from truncating to 0
            // and does the math in long: 3,000,000 of 12,000,000 bytes gives 300,000,000 /
            // 12,000,000 = 25.
            int progress = (int) (currentOffset * 100L / totalLength);
            binding.btnDownload.updateProgress(progress, taskSpeed.speed());
        }

        @Override
        public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset, SpeedCalculator blockSpeed) {
        }

        @Override
        public void taskStart(DownloadTask task) {
            AppLog.logDebugWithTag(TAG, "downloadFile taskStart");
            if (binding == null) {
                return;
            }
            // Also covers a task started from an earlier visit to this screen, which reaches this
            // listener through the speed-listener registration.
            downloading = true;
            binding.btnDownload.setText(ResourceUtils.getStringByName(context, "skin_downloading"));
        }

        @Override
        public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
        }

        @Override
        public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {
        }

        @Override
        public void taskEnd(DownloadTask task, EndCause cause, Exception e, SpeedCalculator taskSpeed) {
            AppLog.logDebugWithTag(TAG, "downloadFile taskEnd cause=" + cause + ", file=" + task.getFile().getAbsolutePath());

            try {
                if (binding == null) {
                    return;
                }
                // Cleared for every end cause, so after a cancel or error a new click can start
                // the download again.
                downloading = false;
                if (cause == EndCause.COMPLETED) {
                    File downloadedFile = task.getFile();
                    // The whole finished file is hashed here, on the thread that delivers taskEnd,
                    // before any state changes.
                    String fileMd5 = Md5Util.md5File(downloadedFile);
                    AppLog.logDebugWithTag(TAG, "downloadFile taskEnd fileMd5=" + fileMd5
                            + ", getMd5=" + (skinDetail == null ? null : skinDetail.getMd5()));
                    // A file is accepted only when its MD5 equals the one in the skin detail, in
                    // either letter case. On a mismatch, or with no detail at all, the file is
                    // deleted and its task removed from the task map, so the next click starts a
                    // fresh download.
                    if (skinDetail == null || fileMd5 == null || !fileMd5.equalsIgnoreCase(skinDetail.getMd5())) {
                        FileUtils.deleteFile(downloadedFile.getAbsolutePath());
                        downloaded = false;
                        if (skinDetail != null) {
                            skinDetail.setStatus(2);
                            DownloadManager.getInstance().taskMap.remove(skinDetail.getUrl());
                        }
                        ToastUtils.showToast(context, context.getString(R.string.skin_dl_error));
                        binding.btnDownload.setText(ResourceUtils.getStringByName(context, "skin_download"));
                        return;
                    }
                    ToastUtils.showToast(context, context.getString(R.string.skin_dl_complete));
                    downloaded = true;
                    // On a verified file the task is dropped from the task map, the button
                    // switches to the install text and the install starts at once without a second
                    // click.
                    skinDetail.setStatus(3);
                    DownloadManager.getInstance().taskMap.remove(skinDetail.getUrl());
                    binding.btnDownload.setText(ResourceUtils.getStringByName(context, "skin_install"));
                    apkPath = downloadedFile.getAbsolutePath();
                    AppLog.logDebugWithTag(TAG, "listener4WithSpeed taskEnd installApk()");
                    installApk(apkPath);
                } else {
                    // Cancel, error and busy causes all end the same way for the user: status 2,
                    // an error toast and the download text back on the button; the cause only
                    // changes what gets logged.
                    if (skinDetail != null) {
                        skinDetail.setStatus(2);
                    }

                    if (cause == EndCause.CANCELED) {
                        AppLog.logDebugWithTag(TAG, "downloadFile taskEnd 任务取消");
                    } else if (cause == EndCause.ERROR) {
                        AppLog.logDebugWithTag(TAG, "downloadFile taskEnd 任务出错 error=" + e);
                    } else if (cause == EndCause.FILE_BUSY || cause == EndCause.SAME_TASK_BUSY || cause == EndCause.PRE_ALLOCATE_FAILED) {
                        AppLog.logDebugWithTag(TAG, "downloadFile taskEnd cause=" + cause.name());
                    }
                    ToastUtils.showToast(context, context.getString(R.string.skin_dl_error));
                    binding.btnDownload.setText(ResourceUtils.getStringByName(context, "skin_download"));
                }
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
    };

    /**
     * Click times in milliseconds for the 500 ms guard in onClick. lastClickTime moves only on
     * accepted clicks: clicks at 1000, 1300 and 1600 let through the first and the third, since
     * 1300 − 1000 = 300 is under 500 and 1600 − 1000 = 600 is not.
     */
    private long lastClickTime = 0;
    private long clickTime = 0;
    /**
     * Message 1 polls the download URL every 5 seconds while a skin is set; it stops only when a
     * URL arrives (removeMessages(1)), in hideLoading or in destroy. Message 2 drives the install
     * progress: one step every 180 ms, so from 0 it reaches 95 after 95 steps, about 17 seconds,
     * and then posts no more.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (skinBean != null) {
                        querySkinDownloadUrl(skinBean.getSkinID());
                        handler.sendEmptyMessageDelayed(1, 5 * 1000);
                    }
                    break;
                case 2:
                    progress = progress + 1;
                    if (progress >= 95) {
                        progress = 95;
                    } else {
                        handler.sendEmptyMessageDelayed(2, 180);
                    }
                    updateProgress(progress);
                    break;
            }
            return false;
        }
    });

    /**
     * The model gets this presenter at construction, so the model and the presenter refer to each
     * other from the start.
     */
    public SkinDetailPresenter(Context context) {
        super(context);
        super.setModel(new DetailModel(this));
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_download:
                clickTime = System.currentTimeMillis();
                if ((clickTime - lastClickTime) < 500) {
                    return;
                }
                lastClickTime = clickTime;
                // Each accepted click marks that the user asked for the skin and resets the
                // install percent before the next dialog run.
                purchaseRequested = true;
                progress = 0;
                // Without user info the login dialog comes first; its success leads on through
                // onLoginSuccess instead of going to purchaseOrDownload directly.
                if (SkinManager.getInstance().getUserInfo() == null) {
                    showPaymentDialog();
                } else {
                    purchaseOrDownload();
                }
                break;
            case R.id.layout_funcTitle:
                // The two title clicks switch between the intro and function panels; only the
                // selected title keeps the title background.
                binding.layoutIntroContent.setVisibility(View.GONE);
                binding.layoutFuncContent.setVisibility(View.VISIBLE);
                binding.layoutIntroTitle.setBackground(null);
                binding.layoutFuncTitle.setBackgroundResource(R.drawable.bg_game_title);
                break;
            case R.id.layout_introTitle:
                binding.layoutIntroContent.setVisibility(View.VISIBLE);
                binding.layoutFuncContent.setVisibility(View.GONE);
                binding.layoutIntroTitle.setBackgroundResource(R.drawable.bg_game_title);
                binding.layoutFuncTitle.setBackground(null);
                break;
            case R.id.iv_warn:
                // The warning icon is only made visible and clickable in updateDownloadStatus for
                // purchase states 3 and 4; state 4 gets the offline message, every other state the
                // not-bought one.
                if (skinDetail != null && skinDetail.getPurchaseState() == 4) {
                    ToastUtils.showToast(context, context.getString(R.string.skin_offline));
                } else {
                    ToastUtils.showToast(context, context.getString(R.string.skin_not_buy));
                }
                break;
            case R.id.tv_feedback:
                // The skin name goes along as an extra, and the new-task flag lets the activity
                // start even when context is not an Activity.
                Intent intent = new Intent(context, FeedbackActivity.class);
                intent.putExtra("skin_name", skinBean.getName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Keeps the higher of the timer's step and the installer's own report. With the timer at 40 a
     * report of 30 leaves 40, while a report of 70 sets 70 and the next timer step gives 71. The
     * dialog is only updated while it is showing, so steps arriving after it closes only change
     * the field.
     */
    private void updateProgress(int newProgress) {
        try {
            if (newProgress >= progress) {
                progress = newProgress;
            }
            if (downloadProgressDialog != null && downloadProgressDialog.isShowing()) {
                downloadProgressDialog.setProgress(progress);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * The model gets the detail, whose URL must already be set, together with the shared listener.
     */
    private void startDownload() {
        model.downloadSkin(skinDetail, downloadListener);
    }

    /**
     * Asks the server whether this user has agreed. On agreement it stores "1" under
     * key_user_agree, so later clicks skip this query, and goes on with purchaseOrDownload;
     * otherwise it shows the agreement dialog. Empty data, a null binding or an unparsable reply
     * do nothing, and an error is only logged.
     */
    private void queryUserAgreement() {
        model.requestUserAgreement().compose(RxSchedulers.applySchedulers())
                .to(view.bindToLifecycle()).subscribe(new Observer<BaseObjectBean<String>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable error) {
                AppLog.logDebugWithTag(SkinDetailPresenter.TAG, "===== onError error=" + error);
            }

            @Override
            public void onNext(BaseObjectBean<String> result) {
                try {
                    String data = result.getData();
                    AppLog.logDebugWithTag(SkinDetailPresenter.TAG, "===== queryUserAgreement onNext data=" + data);
                    if (!TextUtils.isEmpty(data)) {
                        // A positive signature level means the data must go through
                        // AppUtils.convertData at that level before it can be parsed as JSON.
                        if (result.getSignatureLevel() > 0) {
                            data = AppUtils.convertData(data, result.getSignatureLevel());
                            AppLog.logDebugWithTag(SkinDetailPresenter.TAG, "===== queryUserAgreement data=" + data);
                        }

                        AgreeBean agreeBean = JsonUtils.fromJson(data, AgreeBean.class);
                        if (binding == null || agreeBean == null) {
                            return;
                        }

                        if (agreeBean.isAgreed()) {
                            PreferenceUtils.putString(SkinDetailPresenter.this.context, "key_user_agree", "1");
                            SkinDetailPresenter.this.purchaseOrDownload();
                        } else {
                            SkinDetailPresenter.this.showAgreementDialog();
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }

    /**
     * Picks the next step of a download click. Without the stored agreement "1" the agreement
     * dialog shows; without a detail one is fetched; for any purchase state but 2 the purchase
     * dialog shows; for state 2 it fetches a URL, installs a verified file or starts a download,
     * in that order of checks.
     */
    private void purchaseOrDownload() {
        String userAgree = PreferenceUtils.getString(this.context, "key_user_agree");
        boolean hasValue = !TextUtils.isEmpty(userAgree);
        if (hasValue && "1".equals(userAgree)) {
            // Only the detail is fetched here; its reply fetches the URL when the purchase state
            // is 2, and with purchaseRequested already set that reply goes on to download or
            // install.
            if (this.skinDetail == null) {
                if (this.skinBean != null) {
                    this.querySkinDetail(this.skinBean.getSkinID());
                }
            } else if (this.skinDetail.getPurchaseState() == 2) {
                // The detail's URL wins over an earlier one, so a newer URL from a fetched detail
                // replaces the stored downloadUrl.
                if (!TextUtils.isEmpty(this.skinDetail.getUrl())) {
                    this.downloadUrl = this.skinDetail.getUrl();
                }

                // Without a URL the request goes out and its reply carries the click on, since
                // purchaseRequested is set.
                if (TextUtils.isEmpty(this.downloadUrl)) {
                    this.querySkinDownloadUrl(this.skinBean.getSkinID());
                } else if (this.downloaded) {
                    ToastUtils.showToast(this.context, this.context.getString(R.string.skin_dl_complete_in));
                    AppLog.logDebugWithTag(TAG, "readyPay installApk()");
                    this.installApk(this.apkPath);
                } else if (!this.downloading) {
                    this.skinDetail.setUrl(this.downloadUrl);
                    this.startDownload();
                }
            } else {
                this.showPurchaseDialog();
            }
        } else {
            this.showAgreementDialog();
        }

    }

    /**
     * Asks whether to apply the installed skin. Applying clears the wallpaper file and setting,
     * sets the launcher property and default home to the skin's package, records the device, skin
     * and user in system properties and the skin ID and install time in preferences, whitelists
     * the launcher, broadcasts the install key value and then ends this process 250 ms later.
     * Cancel only closes the dialog.
     */
    private void applyLauncherSkin() {
        try {
            // A dialog left over from an earlier install is closed first so only one stays on
            // screen.
            if (launcherDialog != null && launcherDialog.isShowing()) {
                launcherDialog.dismiss();
            }
            launcherDialog = new AlertDialog.Builder(context).setMessage(context.getString(R.string.skin_dl_complete_apply)).setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton(context.getString(R.string.skin_apply), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        AppUtils.deleteWallpaperFile();
                        Settings.System.putString(MyApp.getInstance().getContentResolver(), "nwd_wallpaper", null);

                        SystemProperties.set("persist.nwd.launcher.default", skinDetail.getPackageName());
                        AppUtils.setDefaultHome(MyApp.getInstance(), skinDetail.getPackageName(), "com.android.launcher2.Launcher");

                        SystemProperties.set("persist.thememall.uid", AppUtils.getEmmcId());

                        AppLog.logDebugWithTag(TAG, "persist.nwd.launcher.default 指定桌面属性设置成功" + " package=" + skinDetail.getPackageName() + ", curSkinId=" + skinBean.getSkinID());
                        ToastUtils.showToast(context, context.getString(R.string.skin_apply_success));

                        SystemProperties.set("persist.thememall.sid", String.valueOf(skinBean.getSkinID()));
                        // 保存当前使用的皮肤ID 和 安装时间 到sp中
                        PreferenceUtils.putInt(context.getApplicationContext(), "key_set_skin_id", skinBean.getSkinID());
                        PreferenceUtils.putLong(context.getApplicationContext(), "key_set_skin_id_ins_time", System.currentTimeMillis());
                        // The user property is written only when a user is logged in; without one
                        // it keeps whatever value it had.
                        if (SkinManager.getInstance().getUserInfo() != null) {
                            SystemProperties.set("persist.thememall.oid", SkinManager.getInstance().getUserInfo().getOpenid());
                        }

                        AppUtils.addLauncherWhitelist(context);
                        dialog.dismiss();
                        sendInstallBroadcast();

                        TaskExecutor.runOnMainThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                System.exit(0);
                            }
                        }, 250);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }).create();

            launcherDialog.show();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Each call toasts that agreement is needed before buying. The dialog is built once with a
     * half-dim background and reused; the callback is set again on each show, so onAgreed comes
     * back here.
     */
    private void showAgreementDialog() {
        try {
            ToastUtils.showToast(context, context.getString(R.string.buy_need_agreement));
            AppUtils.hookWebViewProvider();
            if (agreementDialog == null) {
                agreementDialog = new AgreementDialog(context, R.style.dialog);
                WindowManager.LayoutParams params = agreementDialog.getWindow().getAttributes();
                params.dimAmount = 0.5f;
                agreementDialog.getWindow().setAttributes(params);
                agreementDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }

            agreementDialog.setCallback(this);
            agreementDialog.show();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * One progress dialog is built and reused; show is skipped while it is already showing, so
     * repeated installs do not stack dialogs.
     */
    private void showDownloadDialog() {
        try {
            if (downloadProgressDialog == null || !downloadProgressDialog.isShowing()) {
                if (downloadProgressDialog == null) {
                    downloadProgressDialog = new DownloadProgressDialog(context, R.style.dialog);
                }

                downloadProgressDialog.show();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * The login dialog is built once with this presenter as its listener; bindDevice runs after
     * every show, not only the first.
     */
    private void showPaymentDialog() {
        try {
            if (paymentDialog == null) {
                paymentDialog = new LoginDialog(context, R.style.dialog);
                paymentDialog.setListener(this);
                WindowManager.LayoutParams params = paymentDialog.getWindow().getAttributes();
                params.dimAmount = 0.5f;
                paymentDialog.getWindow().setAttributes(params);
                paymentDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }

            paymentDialog.show();
            paymentDialog.bindDevice();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * The coupon dialog is built once and its list type, skin ID and coupon are set on every show.
     * Category and price are filled only when a detail is loaded, so a click before the detail
     * arrives shows the dialog without them.
     */
    private void showPurchaseDialog() {
        try {
            if (purchaseDialog == null) {
                purchaseDialog = new CouponPayDialog(context, R.style.dialog);
                purchaseDialog.setCallback(this);
                WindowManager.LayoutParams params = purchaseDialog.getWindow().getAttributes();
                params.dimAmount = 0.5f;
                purchaseDialog.getWindow().setAttributes(params);
                purchaseDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }

            purchaseDialog.show();
            purchaseDialog.setListType(source);
            purchaseDialog.payWithCoupon(skinBean.getSkinID(), coupon);
            if (skinDetail != null) {
                purchaseDialog.setCategoryId(skinDetail.getCategory());
                purchaseDialog.setPrice(context.getString(R.string.purchase_skin, skinDetail.getName()), skinDetail.getPrice());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Sets the button from the detail. Each call first makes the button clickable with the normal
     * background. For purchase state 2 it registers the listener for the file and shows
     * downloading when a task is running, install when a file in the default directory matches the
     * MD5, and download otherwise. States 3 and 4 show the warning icon, and 4 also disables the
     * button.
     */
    private void updateDownloadStatus() {
        if (skinDetail == null) {
            return;
        }

        AppLog.logDebugWithTag(TAG, "updateDownStatus purchaseState=" + skinDetail.getPurchaseState());

        binding.btnDownload.setClickable(true);
        binding.btnDownload.setBg(R.drawable.btn_purchase);

        if (skinDetail.getPurchaseState() == 2) {
            binding.tvOriginalPrice.setVisibility(View.GONE);
            binding.ivWarn.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(skinDetail.getUrl())) {
                downloadFileName = FileUtils.getFileName(skinDetail.getUrl());
                model.addSpeedListener(downloadFileName, downloadListener);

                // The download library checks for a task of this URL, directory and name, so a
                // download started before this screen opened shows as downloading and keeps the
                // flag set.
                StatusUtil.Status status = StatusUtil.getStatus(SkinManager.getInstance().resolveUrl(skinDetail.getUrl()), DownloadManager.getInstance().getDefaultDir(), downloadFileName);
                if (status == StatusUtil.Status.RUNNING) {
                    skinDetail.setStatus(1);
                    downloading = true;
                }

                AppLog.logDebugWithTag(TAG, "StatusUtil.Status =" + status);
                if (downloading) {
                    binding.btnDownload.setText(ResourceUtils.getStringByName(context, "skin_downloading"));
                } else {
                    // This local path shadows the field; the field is set only when the file's MD5
                    // matches.
                    String apkPath = DownloadManager.getInstance().getDefaultDir() + File.separator + downloadFileName;
                    File file = new File(apkPath);
                    if (file.isFile() && file.exists() && file.length() >= 0) {
                        String fileMd5 = Md5Util.md5File(file);
                        AppLog.logDebugWithTag(TAG, "fileMd5 =" + fileMd5 + ", getMd5" + "=" + skinDetail.getMd5());
                        // The match ignores letter case, so an upper-case MD5 from the server
                        // still matches the hash computed here.
                        if (fileMd5.equalsIgnoreCase(skinDetail.getMd5())) {
                            binding.btnDownload.setText(ResourceUtils.getStringByName(context, "skin_install"));
                            AppLog.logDebugWithTag(TAG, "updateDownStatus00 btnDownload.setText=" + binding.btnDownload.getText());
                            this.apkPath = file.getAbsolutePath();
                            downloaded = true;
                        } else {
                            binding.btnDownload.setText(context.getString(R.string.skin_download));
                        }
                    } else {
                        binding.btnDownload.setText(context.getString(R.string.skin_download));
                    }
                }
            } else {
                binding.btnDownload.setText(context.getString(R.string.skin_download));
                AppLog.logDebugWithTag(TAG, "updateDownStatus11 btnDownload.setText=" + binding.btnDownload.getText());
            }
        } else if (skinDetail.getPurchaseState() == 3 || skinDetail.getPurchaseState() == 4) {
            binding.ivWarn.setVisibility(View.VISIBLE);
            binding.ivWarn.setOnClickListener(SkinDetailPresenter.this);

            if (skinDetail.getPurchaseState() == 4) {
                binding.btnDownload.setClickable(false);
                binding.btnDownload.setBg(R.drawable.btn_purchase0);
            }
        }
    }

    /**
     * Fills every field from the detail and ends with updateDownloadStatus, which for purchase
     * state 2 replaces the price text on the button with a download or install text. With an
     * original price of 30 and a price of 20 the button shows the preferential price 20 and the
     * original 30 is struck through; at equal prices only the plain price shows.
     */
    private void updateUI() {
        if (skinDetail == null) {
            return;
        }

        if (skinDetail.getOriPrice() > skinDetail.getPrice()) {
            binding.btnDownload.setText(this.context.getString(R.string.app_preferential_price, String.valueOf(skinDetail.getPrice())));
            binding.tvOriginalPrice.setText(this.context.getString(R.string.app_original_price, String.valueOf(skinDetail.getOriPrice())));
            //中间添加线
            binding.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            binding.tvOriginalPrice.getPaint().setAntiAlias(true);
        } else {
            binding.btnDownload.setText(this.context.getString(R.string.app_price, String.valueOf(skinDetail.getPrice())));
        }

        binding.tvTitle.setText(skinDetail.getName());
        // The description is read as HTML and its links are made clickable by the link movement
        // method.
        binding.tvIntroDes.setText(Html.fromHtml(skinDetail.getMessage1()));
        binding.tvIntroDes.setMovementMethod(LinkMovementMethod.getInstance());

        if (skinDetail.getPic() != null && skinDetail.getPic().size() > 0 && !picturesLoaded) {
            picturesLoaded = true;
            initBanner(skinDetail.getPic());
        }

        binding.tvFileSize.setText(context.getString(R.string.file_size, FileUtils.formatFileSize(context.getApplicationContext(), skinDetail.getSize())));
        binding.tvDownTime.setText(this.context.getString(R.string.app_download_time, String.valueOf(skinDetail.getDownloadTime())));
        // Only a null author falls back to the fixed name; an empty author is shown as empty.
        binding.tvAuthor.setText(this.context.getString(R.string.about_author, skinDetail.getAuthor() == null ? "Acme Auto" : skinDetail.getAuthor()));
        if (!TextUtils.isEmpty(skinDetail.getAuthorPic())) {
            ImageLoader.loadImageWithPlaceholder(SkinManager.getInstance().resolveUrl(skinDetail.getAuthorPic()), binding.imageAuthor, -1);
        }

        if (!TextUtils.isEmpty(skinDetail.getFunctions())) {
            // The function list is split on commas: "a,b,c" gives three rows. An empty string
            // leaves the earlier adapter in place.
            functionAdapter = new StringListAdapter(this.context, Arrays.asList(skinDetail.getFunctions().split(",")));
            binding.listViewFunc.setAdapter(functionAdapter);
        }

        if (skinDetail.getPurchaseState() != 2) {
            skinDetail.getPurchaseState();
        }

        updateDownloadStatus();
    }

    /**
     * Requires setBinding first; the warning icon's listener is set later, in
     * updateDownloadStatus.
     */
    public void bindListeners() {
        binding.btnDownload.setOnClickListener(this);
        binding.layoutIntroTitle.setOnClickListener(this);
        binding.layoutFuncTitle.setOnClickListener(this);
        binding.tvFeedback.setOnClickListener(this);
    }

    /**
     * Removes all handler messages first so no delayed poll or progress step runs after the fields
     * below are cleared. It then detaches the download listener, destroys the banner, dismisses
     * and releases every dialog, clears the references and cancels the countdown. Any exception is
     * printed and the remaining steps are skipped.
     */
    public void destroy() {
        try {
            handler.removeCallbacksAndMessages(null);
            handler = null;

            DownloadManager.getInstance().removeSpeedListener(downloadListener);

            binding.bannerDetail.destroy();

            if (paymentDialog != null) {
                if (paymentDialog.isShowing()) {
                    paymentDialog.dismiss();
                }
                paymentDialog.release();
                paymentDialog = null;
            }

            if (purchaseDialog != null) {
                if (purchaseDialog.isShowing()) {
                    purchaseDialog.dismiss();
                }
                purchaseDialog.release();
                purchaseDialog = null;
            }

            if (agreementDialog != null) {
                if (agreementDialog.isShowing()) {
                    agreementDialog.dismiss();
                }
                agreementDialog.release();
                agreementDialog = null;
            }

            if (downloadProgressDialog != null) {
                if (downloadProgressDialog.isShowing()) {
                    downloadProgressDialog.dismiss();
                }
                downloadProgressDialog.release();
                downloadProgressDialog = null;
            }

            binding = null;
            view = null;
            model = null;
            skinBean = null;
            skinDetail = null;

            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void stopBanner() {
        binding.bannerDetail.stop();
    }

    /**
     * Sends the key-value broadcast built by buildKeyValueIntent; a failure to send is printed and
     * ignored.
     */
    public void sendInstallBroadcast() {
        try {
            context.sendBroadcast(buildKeyValueIntent((byte) 20));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Fetches the detail for skinId. A reply with data replaces skinDetail, keeps a URL already
     * known, refreshes the view, saves the detail in preferences under skinId, asks for the URL
     * when the purchase state is 2 and starts the countdown when a price expiry is set. Empty data
     * shows the server's message, and an error shows the network error toast.
     */
    private void querySkinDetail(final int skinId) {
        model.requestSkinDetail(skinId).compose(RxSchedulers.applySchedulers())
                .to(view.bindToLifecycle()).subscribe(new Observer<BaseObjectBean<String>>() {
            @Override
            public void onComplete() {
                AppLog.logDebugWithTag(SkinDetailPresenter.TAG, "===== querySkinDetail onComplete");
            }

            @Override
            public void onError(Throwable error) {
                AppLog.logDebugWithTag(SkinDetailPresenter.TAG, "===== querySkinDetail onError:" + error);
                ToastUtils.showNetworkErrorToast(SkinDetailPresenter.this.context, error.getMessage());
            }

            @Override
            public void onNext(BaseObjectBean<String> result) {
                try {
                    String data = result.getData();
                    AppLog.logDebugWithTag(SkinDetailPresenter.TAG, "===== querySkinDetail onNext data=" + data);
                    if (binding == null) {
                        return;
                    }

                    if (TextUtils.isEmpty(data)) {
                        ToastUtils.showToast(SkinDetailPresenter.this.context, result.getMessage());
                    } else {
                        if (result.getSignatureLevel() > 0) {
                            data = AppUtils.convertData(data, result.getSignatureLevel());
                            AppLog.logDebugWithTag(SkinDetailPresenter.TAG, "===== querySkinDetail data=" + data);
                        }

                        skinDetail = JsonUtils.fromJson(data, SkinDetailBean.class);
                        // The parsed detail may carry no URL; a URL already known is put back
                        // before updateUI, so the button can still show install or downloading.
                        if (!TextUtils.isEmpty(downloadUrl)) {
                            skinDetail.setUrl(downloadUrl);
                        }

                        AppLog.logDebugWithTag(SkinDetailPresenter.TAG, "querySkinDetail ->updateUI()");
                        updateUI();

                        PreferenceUtils.saveSkinDetail(SkinDetailPresenter.this.context, skinId, JsonUtils.getGson().toJson(skinDetail));

                        if (skinDetail != null && skinDetail.getPurchaseState() == 2) {
                            querySkinDownloadUrl(skinBean.getSkinID());
                        }

                        if (skinDetail.getPriceExpireTime() > 0) {
                            SkinDetailPresenter.this.startCountDown(SkinDetailPresenter.this.skinDetail.getPriceExpireTime());
                        }
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                AppLog.logDebugWithTag(SkinDetailPresenter.TAG, "===== querySkinDetail onSubscribe");
            }
        });
    }

    /**
     * Fetches the download URL. A usable URL is stored, marks the detail as purchase state 2, is
     * saved, closes the purchase dialog, refreshes the button and, if the user clicked, installs a
     * verified file or starts the download; polling then stops. Empty data, a missing URL or an
     * error change nothing, so message 1 keeps polling.
     */
    private void querySkinDownloadUrl(final int skinId) {
        model.requestSkinDownloadUrl(skinId).compose(RxSchedulers.applySchedulers())
                .to(view.bindToLifecycle()).subscribe(new Observer<BaseObjectBean<String>>() {
            @Override
            public void onComplete() {
                AppLog.logDebugWithTag(SkinDetailPresenter.TAG, "===== querySkinDownloadUrl onComplete");
            }

            @Override
            public void onError(Throwable error) {
                AppLog.logDebugWithTag(SkinDetailPresenter.TAG, "===== querySkinDownloadUrl onError:" + error);
            }

            @Override
            public void onNext(BaseObjectBean<String> result) {
                try {
                    String data = result.getData();
                    AppLog.logDebugWithTag(SkinDetailPresenter.TAG, "===== querySkinDownloadUrl onNext data=" + data);
                    if (binding == null) {
                        return;
                    }

                    if (!TextUtils.isEmpty(data)) {
                        if (result.getSignatureLevel() > 0) {
                            data = AppUtils.convertData(data, result.getSignatureLevel());
                        }

                        SkinUrlBean urlBean = (SkinUrlBean) JsonUtils.fromJson(data, SkinUrlBean.class);
                        if (urlBean == null || TextUtils.isEmpty(urlBean.getUrl())) {
                            return;
                        }

                        downloadUrl = urlBean.getUrl();
                        skinDetail.setUrl(downloadUrl);
                        // Getting a URL is taken as proof of purchase, so a payment finished in
                        // the coupon dialog turns the screen into the download state on the next
                        // poll.
                        skinDetail.setPurchaseState(2);
                        PreferenceUtils.saveSkinDetail(context, skinId, JsonUtils.getGson().toJson(skinDetail));
                        if (purchaseDialog != null) {
                            purchaseDialog.dismiss();
                        }

                        updateDownloadStatus();
                        if (purchaseRequested) {
                            if (downloaded) {
                                AppLog.logDebugWithTag(SkinDetailPresenter.TAG, "querySkinDownloadUrl installApk() installing=" + installing);
                                if (!installing) {
                                    installApk(apkPath);
                                }
                            } else {
                                startDownload();
                            }
                        }

                        // Only the URL poll stops here; install progress steps in message 2 keep
                        // running.
                        handler.removeMessages(1);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                AppLog.logDebugWithTag(SkinDetailPresenter.TAG, "===== querySkinDownloadUrl onSubscribe");
            }
        });
    }

    /**
     * After login the detail is fetched again for this user. The agreement is queried only when
     * "1" is not stored yet; with it stored, the detail reply carries the click on through the URL
     * fetch. The user's coupons are refreshed in both cases.
     */
    @Override
    public void onLoginSuccess() {
        if (skinBean != null) {
            querySkinDetail(skinBean.getSkinID());
        }

        String userAgree = PreferenceUtils.getString(this.context, "key_user_agree");
        boolean isEmpty = TextUtils.isEmpty(userAgree);
        if (isEmpty || !"1".equals(userAgree)) {
            this.queryUserAgreement();
        }

        NetUtils.getUserCoupon();
    }

    public void setBinding(AppDetail2Binding binding) {
        this.binding = binding;
    }

    /**
     * Stores the skin, coupon and source; a null skin stops here with no view changes. Otherwise
     * the saved detail fills the view at once and a fresh one is requested.
     */
    public void initData(SkinBean skin, UserCouponBean coupon, String source) {
        this.skinBean = skin;
        this.coupon = coupon;
        this.source = source;
        if (this.skinBean == null) {
            return;
        }

        this.binding.tvTitle.setText(this.skinBean.getName());
        this.binding.tvOriginalPrice.setText("");

        this.skinDetail = PreferenceUtils.getSkinDetail(this.context, this.skinBean.getSkinID());
        if (this.skinDetail != null && !TextUtils.isEmpty(this.skinDetail.getUrl())) {
            this.downloadUrl = this.skinDetail.getUrl();
        }

        AppLog.logDebugWithTag(TAG, "initData ->updateUI(), skinID=" + this.skinBean.getSkinID());

        this.updateUI();
        this.querySkinDetail(this.skinBean.getSkinID());
    }

    /**
     * Sends one URL query now and starts the 5-second poll of handler message 1, which keeps going
     * until a URL arrives, hideLoading or destroy.
     */
    @Override
    public void showError() {
        if (skinBean != null) {
            querySkinDownloadUrl(skinBean.getSkinID());
            handler.sendEmptyMessageDelayed(1, 5 * 1000);
        }
    }

    /**
     * Goes on with the click right away. The agreement is reported to the server one second later,
     * unless "1" is stored under key_agree_report.
     */
    @Override
    public void onAgreed() {
        purchaseOrDownload();
        String agreeReport = PreferenceUtils.getString(context, "key_agree_report");
        if (TextUtils.isEmpty(agreeReport) || !("1".equals(agreeReport))) {
            TaskExecutor.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    NetUtils.setUserAgreement();
                }
            }, 1000);
        }
    }

    /**
     * Hides the single detail image and shows the pictures in a banner that moves on every 3.3
     * seconds; each path is resolved to a full URL by SkinManager when its page is bound.
     */
    private void initBanner(List<String> imgList) {
        binding.imageDetail.setVisibility(View.GONE);

        binding.bannerDetail.setAdapter(new com.youth.banner.adapter.BannerImageAdapter<String>(imgList) {
            @Override
            public void onBindView(com.youth.banner.holder.BannerImageHolder holder, String path, int position, int size) {
                loadBannerImage(holder.imageView, SkinManager.getInstance().resolveUrl(path));
            }
        });

        binding.bannerDetail.setLoopTime(3300);
        binding.bannerDetail.start();
    }

    /**
     * Each banner image fills its page and is scaled to fit whole inside it.
     */
    private void loadBannerImage(ImageView imageView, String path) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(layoutParams);
        ImageLoader.loadDefaultImage(path, imageView);
    }

    /**
     * The key value travels as a byte extra under extra_key_value.
     */
    private Intent buildKeyValueIntent(byte keyValue) {
        Intent intent = new Intent("com.fentavan.action.ACTION_KEY_VALUE");
        intent.putExtra("extra_key_value", keyValue);
        return intent;
    }

    /**
     * Shows the progress dialog, starts the progress steps 200 ms later and hands the file to
     * ApkInstaller with the skin's package name. Both callbacks are posted to the main thread
     * before views change. Success offers the launcher dialog when the detail has a package name
     * (a toast otherwise), saves the skin as local and puts 0 under key_new_skin_; failure deletes
     * the file, clears downloaded and sets status 0.
     */
    private void installApk(String apkPath) {
        showDownloadDialog();
        handler.sendEmptyMessageDelayed(2, 200);

        // Set before the installer is called so a URL reply arriving in between sees the install
        // already under way.
        installing = true;
        ApkInstaller.installApk(context.getApplicationContext(), skinDetail.getPackageName(), apkPath, new InstallCallback() {
            @Override
            public void onInstallResult(boolean success, String reason) {
                AppLog.logDebugWithTag(TAG, "installApk 安装结果=" + success);
                TaskExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            installing = false;
                            if (binding == null) {
                                return;
                            }

                            if (downloadProgressDialog != null && downloadProgressDialog.isShowing()) {
                                downloadProgressDialog.dismiss();
                            }
                            if (success) {
                                if (!TextUtils.isEmpty(skinDetail.getPackageName())) {
                                    applyLauncherSkin();
                                } else {
                                    ToastUtils.showToast(context, context.getString(R.string.install_success));
                                }
                                PreferenceUtils.saveLocalSkin(context.getApplicationContext(), skinBean);
                                PreferenceUtils.putInt(context, "key_new_skin_", 0);
                                binding.btnDownload.setText(ResourceUtils.getStringByName(context, "skin_install"));
                            } else {
                                ToastUtils.showToast(context, context.getString(R.string.install_failed) + " " + reason);
                                FileUtils.deleteFile(apkPath);
                                downloaded = false;
                                binding.btnDownload.setText(ResourceUtils.getStringByName(context, "skin_download"));
                                skinDetail.setStatus(0);
                            }
                            binding.progressBarLoading.setVisibility(View.GONE);
                        } catch (Throwable throwable) {
                            AppLog.logDebugWithTag(TAG, "installApk error=" + throwable);
                            throwable.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onProgress(int installProgress) {
                TaskExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        updateProgress(installProgress);
                    }
                });
            }
        });
    }

    /**
     * Removes every pending handler message: both the URL poll and the install progress steps
     * stop.
     */
    @Override
    public void hideLoading() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Expiry times over 12 hours, 12 × 60 × 60 × 1000 = 43,200,000 ms, show no countdown.
     * Otherwise the end-of-offer layout appears and the remaining time is shown every second until
     * the timer ends or destroy cancels it.
     */
    private void startCountDown(long millisTotal) {
        if (millisTotal > 12 * 60 * 60 * 1000) {
            return;
        }

        try {
            if (countDownTimer != null) {
                return;
            }

            binding.layoutEndActive.setVisibility(View.VISIBLE);
            countDownTimer = new CountDownTimer(millisTotal, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    try {
                        if (binding != null) {
                            binding.tvActiveEnd.setText(AppUtils.formatDuration(millisUntilFinished));
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {
                }
            }.start();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * installApk's callback posts both methods to the main thread before any view or field is
     * touched.
     */
    public interface InstallCallback {
        void onProgress(int progress);
        void onInstallResult(boolean success, String reason);
    }
}
