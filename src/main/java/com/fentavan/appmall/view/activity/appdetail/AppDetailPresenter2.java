/*
 * Runs the app detail screen. It shows one app from its list entry, then fetches the full detail
 * and a download URL from the network. It downloads the package with a speed listener, checks the
 * file's MD5, and installs it either through ApkInstaller or, for app type 1, by copying the file
 * on a CopyFileThread. Callbacks share state through the flags downloading, apkReady, installing
 * and installed, and through skinDetail, which is also cached in preferences by app ID so a
 * reopened screen starts with a known URL. Callers run setBinding, then setupListeners, then
 * initData; after release every callback finds binding null and stops.
 */
package com.fentavan.appmall.view.activity.appdetail;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.fentavan.appmall.R;
import com.fentavan.appmall.bean.SkinBean;
import com.fentavan.appmall.bean.SkinDetailBean;
import com.fentavan.appmall.bean.SkinUrlBean;
import com.fentavan.appmall.bean.base.BaseObjectBean;
import com.fentavan.appmall.binding.AppDetailBinding;
import com.fentavan.appmall.c.DownloadDispatcher;
import com.fentavan.appmall.c.DownloadManager;
import com.fentavan.appmall.coupon.StringListAdapter;
import com.fentavan.appmall.d.ApkInstaller;
import com.fentavan.appmall.d.DynamicJarManager;
import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.d.TaskExecutor;
import com.fentavan.appmall.mvpbase.BasePresenter;
import com.fentavan.appmall.network.RxSchedulers;
import com.fentavan.appmall.utils.AppLog;
import com.fentavan.appmall.utils.AppUtils;
import com.fentavan.appmall.utils.CopyFileThread;
import com.fentavan.appmall.utils.CopyFileThread.CopyListener;
import com.fentavan.appmall.utils.FileUtils;
import com.fentavan.appmall.utils.ImageLoader;
import com.fentavan.appmall.utils.JsonUtils;
import com.fentavan.appmall.utils.PreferenceUtils;
import com.fentavan.appmall.utils.ReflectionUtil;
import com.fentavan.appmall.utils.ResourceUtils;
import com.fentavan.appmall.utils.ToastUtils;
import com.fentavan.appmall.utils.crypto.Md5Util;
import com.fentavan.appmall.view.activity.detail.SkinDetailPresenter.InstallCallback;
import com.fentavan.appmall.view.activity.feedback.FeedbackActivity;
import com.fentavan.appmall.view.nwdview.DownloadProgressDialog;
import com.fentavan.appmall.view.nwdview.LoginDialog;
import com.fentavan.appmall.view.nwdview.QrCodeDialog;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/****************
 *
 * 类说明：===应用详情页的Presenter
 */
public class AppDetailPresenter2 extends BasePresenter<AppDetailView, AppDetailModel> implements View.OnClickListener {
    private static final String TAG = "AppDetailActivityP";
    private Handler handler;
    /**
     * Message codes handled by the Handler built in the instance initializer at the end of the
     * class. MSG_DOWN_SKIN re-requests the download URL every 5 seconds until querySkinDownloadUrl
     * succeeds and removes it. MSG_SIMULATE_PROGRESS drives the fake install progress. The other
     * three carry copy-thread progress, install status and the dialog dismissal to the main
     * thread.
     */
    public static final int MSG_DOWN_SKIN = 1;
    public static final int MSG_SIMULATE_PROGRESS = 2;
    public static final int MSG_INSTALL_APK = 3;
    public static final int MSG_UPDATE_PROGRESS = 4;
    public static final int MSG_DISMISS_COPY_DIALOG = 5;
    private SkinBean skinBean;//皮肤基本信息（列表页信息）
    private SkinDetailBean skinDetail;//皮肤基本信息(详情页信息包括下载地址)
    private PackageRemovedReceiver receiver;
    private DownloadProgressDialog progressDialog;
    private LoginDialog loginDialog;
    private QrCodeDialog qrCodeDialog;
    private boolean downloading;//是否已经在下载中
    private boolean apkReady;//下载完毕，APK已准备就绪
    private boolean installing;//已经开始安装
    private boolean installed;//已经安装
    /**
     * Version code of the package installed on this device. initData and queryAppDetail compare it
     * with the listed version code to set installed. Any value above 0 changes the button label
     * from download to update. The package-removed receiver sets it to -1.
     */
    private int localVersion;
    /**
     * Name taken from the download URL. It keys DownloadManager.lengthMap and the speed listener,
     * and it locates the file in the default download directory.
     */
    private String fileName;
    private String apkPath;//安装包的全路径
    /**
     * Last known download URL. queryAppDetail copies it onto a freshly parsed detail so the URL is
     * not lost. taskEnd clears it when a download ends without a known length, which forces a new
     * URL request on the next attempt.
     */
    private String downloadUrl;
    private StringListAdapter functionAdapter;
    /**
     * True while the user has asked for a download, either through the button or the initData
     * argument. While it is set, the detail and URL callbacks go straight on into download or
     * install instead of only refreshing the screen.
     */
    private boolean requestDownload;
    /**
     * Highest progress shown in the copy/install dialog. updateProgress never lowers it, and each
     * download click resets it to 0 so the simulated progress starts over.
     */
    private int progress;
    /**
     * Keeps the banner from being built twice, because updateUI runs once for the cached detail
     * and again for the fetched one.
     */
    private boolean picsLoaded;
    /**
     * The two click times debounce the download button. lastUninstallTime suppresses a second
     * removal toast arriving within 300 ms.
     */
    private long currentClickTime = 0, lastClickTime = 0, lastUninstallTime;
    private AppDetailBinding binding;
    /**
     * Counts the extra mirror-URL lookups made after the first one fails. fetchMirrorUrl stops
     * after 3, so at most 4 lookups are made per download click.
     */
    private int jarRetryCount;
    private int errorCount;//下载重试次数
    private CopyFileThread copyTask;

    //构造方法
    public AppDetailPresenter2(Context context) {
        super(context);
        setModel(new AppDetailModel(this));
    }

    /**
     * 设置绑定对象，方便操作布局文件里的View
     *
     * @param binding 绑定对象
     */
    public void setBinding(AppDetailBinding binding) {
        this.binding = binding;
    }

    // 处理点击事件
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDownload://安装\下载\开始
                // A previous download failure leaves errorCount above 0. Resetting it to 1 keeps
                // S2 builds on the mirror path in handleDownloadAction. It also allows taskEnd two
                // more mirror retries (1→2→3) before it shows the failure toast.
                if(errorCount>0){
                    errorCount=1;
                }
                // Each click gets a fresh mirror-lookup budget.
                jarRetryCount = 0;
                currentClickTime = System.currentTimeMillis();
                // Taps less than 500 ms apart are ignored. For example, taps at 1000 ms and 1400
                // ms: the second returns early and lastClickTime stays at 1000.
                if (currentClickTime - lastClickTime < 500) {
                    return;
                }
                lastClickTime = currentClickTime;
                requestDownload = true;//请求下载

                progress = 0;
                // An installed app is launched instead of downloaded again.
                if (installed) {
                    AppUtils.startApp(context, skinBean.getPackageName());
                } else {
                    handleDownloadAction();
                }
                break;
            case R.id.btnUninstall:
                showUninstallConfirm(skinBean.getPackageName());
                break;
            case R.id.ivWarn:
                // Purchase state 4 picks the need_offline message; any other state, or no detail,
                // picks need_recharge.
                if (skinDetail != null && skinDetail.getPurchaseState() == 4) {
                    ToastUtils.showToast(context, context.getString(R.string.need_offline));
                } else {
                    ToastUtils.showToast(context, context.getString(R.string.need_recharge));
                }
                break;
            case R.id.tvFeedback:
                Intent intent = new Intent(context, FeedbackActivity.class);
                intent.putExtra("skin_name", skinBean.getName());
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case R.id.layoutFuncTitle:
                // The two title views act as tabs: the clicked one gets the rounded blue
                // background and shows its content, and the other tab is hidden.
                binding.layoutIntroContent.setVisibility(View.GONE);
                binding.layoutFuncContent.setVisibility(View.VISIBLE);
                binding.layoutIntroTitle.setBackground(null);
                binding.layoutFuncTitle.setBackgroundResource(R.drawable.bg_round_blue_f2);
                break;
            case R.id.layoutIntroTitle:
                binding.layoutIntroContent.setVisibility(View.VISIBLE);
                binding.layoutFuncContent.setVisibility(View.GONE);
                binding.layoutIntroTitle.setBackgroundResource(R.drawable.bg_round_blue_f2);
                binding.layoutFuncTitle.setBackground(null);
                break;
        }
    }

    /**
     * 处理下载请求（无下载地址时先获取地址，已有地址则下载或安装）
     */
    private void handleDownloadAction() {
        // Without a detail there is nothing to download yet. requestDownload is already true, so
        // queryAppDetail's success path continues into querySkinDownloadUrl.
        if (skinDetail == null) {
            if (skinBean != null)
                queryAppDetail(skinBean.getAppID(), skinBean.getPackageName());
            return;
        }
        // A URL stored on the detail, from a mirror lookup or the preference cache, takes
        // precedence over downloadUrl.
        if (!TextUtils.isEmpty(skinDetail.getUrl())) {
            downloadUrl = skinDetail.getUrl();
        }
        if (TextUtils.isEmpty(downloadUrl)) {//下载地址为空，获取下载地址
            // On S2 builds, after a download error, the mirror URL from the dynamic jar is used
            // instead of asking the server again.
            if(AppUtils.isS2Build()) {
                if (errorCount > 0) {
                    fetchMirrorUrl();
                } else {
                    querySkinDownloadUrl(skinBean.getAppID());
                }
            }else {
                querySkinDownloadUrl(skinBean.getAppID());
            }
        } else {//已经有下载地址，直接下载、安装
            // The file was already downloaded and verified, so installation starts without
            // downloading.
            if (apkReady) {
                ToastUtils.showToast(context, context.getString(R.string.is_ready_installing));
                AppLog.logDebugWithTag(TAG, "readyPay installApk()");
                installApk(apkPath);
            } else {
                // While a download is running the click does nothing more; the button already
                // shows progress.
                if (!downloading) {//未在下载中
                    skinDetail.setUrl(downloadUrl);
                    startDownload();
                }
            }
        }
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        // On devices where isNwdDevice is false, the network prompt is shown and no download
        // starts.
        if (!AppUtils.isNwdDevice()) {
            ToastUtils.showToastWithDuration(context, context.getResources().getString(R.string.connect_data), Toast.LENGTH_LONG);
            showNoNetworkDialog();
            return;
        }
        // On non-S2 builds without user info the login dialog is shown, but the method does not
        // return, so the download still starts.
        if(!AppUtils.isS2Build()) {
            if (SkinManager.getInstance().getUserInfo() == null && !apkReady) {
                showLoginDialog();
            }
        }
        // The flag is set before the task reports taskStart, so a second click during startup does
        // not queue another download.
        downloading = true;
        model.downloadSkin(skinDetail, downloadListener);
    }

    /**
     * 通过动态加载的jar获取镜像下载地址，jar不存在时检查jar版本
     */
    private void fetchMirrorUrl() {
        // If the jar file is missing, only DynamicJarManager.checkVersion runs and this call
        // produces no URL.
        final String jarPath = DynamicJarManager.getInstance().jarPath;
        if(new File(jarPath).exists()) {
            // The lookup runs on a TaskExecutor worker, so the steps that touch preferences and
            // views are posted back with runOnMainThread.
            TaskExecutor.executeTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        String apkMirrorDownloadUrl = ReflectionUtil.loadApkMirrorUrl(context, jarPath, skinDetail.getAliasUrl());
                        AppLog.logDebugWithTag(TAG, "=== apkMirrorDownloadUrl=" + apkMirrorDownloadUrl + ", jarRetryCounts=" + jarRetryCount);
                        // A result is accepted only when it is non-empty and contains neither
                        // "id=null&" nor "key=null&". Any other result counts as a failed lookup
                        // and goes to the retry branch.
                        if (!TextUtils.isEmpty(apkMirrorDownloadUrl) && !apkMirrorDownloadUrl.contains("id=null&") && !apkMirrorDownloadUrl.contains("key=null&")) {
                            skinDetail.setUrl(apkMirrorDownloadUrl);
                            // With the URL now on skinDetail, handleDownloadAction starts the
                            // download or install. It is called here from the worker thread.
                            handleDownloadAction();
                            //保存下载地址
                            TaskExecutor.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        AppLog.logDebugWithTag(TAG, "===== apkMirrorDownloadUrl skinID=" + skinBean.getAppID());
                                        PreferenceUtils.saveSkinDetail(context, skinBean.getAppID(), JsonUtils.getGson().toJson(skinDetail));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            // Each retry submits a new task. jarRetryCount starts at 0 from the
                            // click and goes 1, 2, 3, giving four lookups before the failure toast
                            // resets the button label.
                            if (jarRetryCount < 3) {
                                jarRetryCount++;
                                fetchMirrorUrl();
                            } else {
                                TaskExecutor.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast(context, context.getString(R.string.download_failed));
                                        if (binding != null)
                                            binding.btnDownload.setText(ResourceUtils.getStringByName(context, "skin_download"));
                                    }
                                });

                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }else{
            DynamicJarManager.getInstance().checkVersion();
        }
    }

    //初始化监听器
    public void setupListeners() {
        // Needs setBinding first. The package receiver registered here stays active until release
        // unregisters it.
        binding.btnDownload.setOnClickListener(this);
        binding.layoutIntroTitle.setOnClickListener(this);
        binding.layoutFuncTitle.setOnClickListener(this);
        binding.tvFeedback.setOnClickListener(this);
        binding.btnUninstall.setOnClickListener(this);
        registerPackageReceiver();
        // S2 builds hide the functions tab, so only the introduction tab is reachable.
        if(AppUtils.isS2Build()){
            binding.layoutFuncTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化页面数据
     *
     * @param skinBean        皮肤基本信息
     * @param requestDownload 是否请求下载
     */
    public void initData(final SkinBean skinBean, boolean requestDownload) {
        // Both fields are stored before the null check, so later callbacks see the same null
        // skinBean.
        this.skinBean = skinBean;
        this.requestDownload = requestDownload;
        if (skinBean == null) return;
        binding.tvTitle.setText(skinBean.getName());
        binding.tvOriginalPrice.setText("");
        localVersion = AppUtils.getVersionCode(context, skinBean.getPackageName());
        // For example, installed version 12 and listed version 12 mark the app installed. Version
        // 11 leaves it uninstalled, and updateDownloadStatus then labels the button update because
        // localVersion is above 0.
        if (localVersion >= skinBean.getVersionCode()) {
            installed = true;
        }
        // The cached detail lets the screen fill in, and possibly resume a download with a saved
        // URL, before the network answers.
        skinDetail = PreferenceUtils.getSkinDetail(context, skinBean.getAppID());
        if (skinDetail != null && !TextUtils.isEmpty(skinDetail.getUrl())) {
            downloadUrl = skinDetail.getUrl();
        }
        AppLog.logDebugWithTag(TAG, "initData ->updateUI()" + ", skinID=" + skinBean.getAppID() + ", requestDownload=" + requestDownload + ", installed=" + installed + ", downloadUrl=" + downloadUrl);
        updateUI();
        // A download starts immediately only with a cached URL. Otherwise the queryAppDetail chain
        // below fetches one when requestDownload is set.
        if (!installed && requestDownload && !TextUtils.isEmpty(downloadUrl)) {//请求下载并且已经获取到下载地址
            startDownload();
        }
        // The detail is always refreshed from the server, even when a cached copy was found.
        queryAppDetail(skinBean.getAppID(), skinBean.getPackageName());
    }

    /**
     * 请求皮肤的详情
     */
    private void queryAppDetail(final int skinID, final String packageName) {
        model.requestAppDetail(skinID, packageName)
                .compose(RxSchedulers.applySchedulers())
                .to(view.bindToLifecycle()).subscribe(new Observer<BaseObjectBean<String>>() {
            @Override
            public void onSubscribe(final Disposable disposable) {
                AppLog.logDebugWithTag(TAG, "===== queryAppDetail onSubscribe");
            }

            @Override
            public void onNext(BaseObjectBean<String> baseBean) {
                try {
                    String data = baseBean.getData();
                    // A null binding means release has run, so the result is dropped.
                    if (binding == null) return;
                    if (!TextUtils.isEmpty(data)) {
                        // A positive signature level means the payload must pass through
                        // AppUtils.convertData before it can be parsed as JSON.
                        if (baseBean.getSignatureLevel() > 0) {
                            data = AppUtils.convertData(data, baseBean.getSignatureLevel());
                            AppLog.logDebugWithTag(TAG, "===== queryAppDetail data=" + data);
                        }
                        skinDetail = JsonUtils.fromJson(data, SkinDetailBean.class);
                        // The freshly parsed detail gets the URL already known, so the cached or
                        // previously fetched URL is not lost.
                        if (!TextUtils.isEmpty(downloadUrl)) {
                            skinDetail.setUrl(downloadUrl);
                        }
                        // When the screen was opened with only an ID or package name, the missing
                        // ID is taken from the detail.
                        if (skinBean.getAppID() <= 0) {
                            skinBean.setAppID(skinDetail.getAppID());
                        }
                        if (skinBean.getVersionCode() <= 0) {//只有ID或包名（跳转参数），其余取自详情
                            skinBean.setName(skinDetail.getName());
                            skinBean.setPackageName(skinDetail.getPackageName());
                            skinBean.setVersionCode(skinDetail.getVersionCode());
                            localVersion = AppUtils.getVersionCode(context, skinBean.getPackageName());
                            // installed is recomputed because the version code was unknown when
                            // initData compared it.
                            installed = localVersion >= skinBean.getVersionCode();
                        }
                        AppLog.logDebugWithTag(TAG, "queryAppDetail ->updateUI()");
                        updateUI();
                        // The refreshed detail, with the URL kept, replaces the cached copy under
                        // the app ID.
                        PreferenceUtils.saveSkinDetail(context, skinBean.getAppID(), JsonUtils.getGson().toJson(skinDetail));
                        if (skinDetail != null && requestDownload) {
                            querySkinDownloadUrl(skinBean.getAppID());
                        }
                    } else {
                        // Empty data shows the server's message and leaves the screen state
                        // unchanged.
                        ToastUtils.showToast(context, baseBean.getMessage());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final Throwable e) {
                AppLog.logDebugWithTag(TAG, "===== queryAppDetail onError:" + e);
                // Network errors show a toast only; nothing retries the request.
                ToastUtils.showNetworkErrorToast(context, e.getMessage());
            }

            @Override
            public void onComplete() {
                AppLog.logDebugWithTag(TAG, "===== queryAppDetail onComplete");
            }
        });
    }

    /**
     * Fetches the download URL for skinID. On success it stores the URL in downloadUrl and on
     * skinDetail, caches the detail, refreshes the button, and continues into install or download
     * when requestDownload is set. A response with data but no URL falls back to fetchMirrorUrl;
     * empty data does nothing.
     */
    private void querySkinDownloadUrl(final int skinID) {
        model.requestDownloadUrl(skinID).compose(RxSchedulers.applySchedulers()).to(view.bindToLifecycle())
                .subscribe(new Observer<BaseObjectBean<String>>() {
                    @Override
                    public void onSubscribe(final Disposable disposable) {
                        AppLog.logDebugWithTag(TAG, "===== querySkinDownloadUrl onSubscribe");
                    }

                    @Override
                    public void onNext(BaseObjectBean<String> baseObjectBean) {
                        try {
                            String data = baseObjectBean.getData();
                            if (binding == null) return;
                            if (!TextUtils.isEmpty(data)) {
                                if (baseObjectBean.getSignatureLevel() > 0) {
                                    data = AppUtils.convertData(data, baseObjectBean.getSignatureLevel());
                                    AppLog.logDebugWithTag(TAG, "===== querySkinDownloadUrl data=" + data);
                                }
                                AppLog.logDebugWithTag(TAG, "===== querySkinDownloadUrl skinID=" + skinID);
                                SkinUrlBean skinUrlBean = JsonUtils.fromJson(data, SkinUrlBean.class);
                                if (skinUrlBean != null && !TextUtils.isEmpty(skinUrlBean.getUrl())) {
                                    downloadUrl = skinUrlBean.getUrl();
                                    skinDetail.setUrl(downloadUrl);
                                    // Having a URL is recorded as purchase state 2 in the detail
                                    // that is cached next.
                                    skinDetail.setPurchaseState(2);
                                    //保存下载地址
                                    PreferenceUtils.saveSkinDetail(context, skinID, JsonUtils.getGson().toJson(skinDetail));
                                    // Refreshes the button and, through updateDownloadStatus,
                                    // registers the speed listener under the file name taken from
                                    // the new URL.
                                    updateDownloadStatus();
                                    if (requestDownload) {
                                        if (apkReady) {//已下载完成，准备安装
                                            AppLog.logDebugWithTag(TAG, "querySkinDownloadUrl installApk() installing=" + installing);
                                            // Skips a second install while one is already running.
                                            if (!installing) {
                                                installApk(apkPath);
                                            }
                                        } else {
                                            if (!downloading) {//未在下载中
                                                startDownload();
                                            }
                                        }
                                    }
                                    // Stops the MSG_DOWN_SKIN polling loop once a URL has been
                                    // obtained.
                                    handler.removeMessages(MSG_DOWN_SKIN);
                                } else {
                                    fetchMirrorUrl();
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // Errors are only logged; a running MSG_DOWN_SKIN loop is the only retry.
                        AppLog.logDebugWithTag(TAG, "===== querySkinDownloadUrl onError:" + e);
                    }

                    @Override
                    public void onComplete() {
                        AppLog.logDebugWithTag(TAG, "===== querySkinDownloadUrl onComplete");
                    }
                });
    }


    //下载过程监听器
    private DownloadListener4WithSpeed downloadListener = new DownloadDispatcher() {
        @Override
        public void blockEnd(final DownloadTask task, final int blockIndex, final BlockInfo info, final SpeedCalculator blockSpeed) {
            AppLog.logDebugWithTag(TAG, "downloadFile blockEnd");
        }

        @Override
        public void connectEnd(final DownloadTask task, final int blockIndex, final int responseCode, final Map<String, List<String>> responseHeaderFields) {
        }

        @Override
        public void connectStart(final DownloadTask task, final int blockIndex, final Map<String, List<String>> requestHeaderFields) {
        }

        @Override
        public void infoReady(final DownloadTask task, final BreakpointInfo info, final boolean fromBreakpoint, final Listener4SpeedAssistExtend.Listener4SpeedModel model) {
            // The length is also stored in DownloadManager.lengthMap under fileName. A listener
            // attached after infoReady has already fired can then still compute percentages.
            totalLength = info.getTotalLength();
            DownloadManager.getInstance().lengthMap.put(fileName, totalLength);
            AppLog.logDebugWithTag(TAG, "downloadFile infoReady totalLength=" + info.getTotalLength());
        }

        @Override
        public void progressBlock(final DownloadTask task, final int blockIndex, final long currentBlockOffset, final SpeedCalculator blockSpeed) {
        }

        @Override
        public void progress(final DownloadTask task, final long currentOffset, final com.liulishuo.okdownload.SpeedCalculator taskSpeed) {
            try {
                AppLog.logDebugWithTag(TAG, "downloadFile progress totalLength=" + totalLength + ", currentOffset=" + currentOffset + ", speed=" + taskSpeed.speed() + ", pro=" + (totalLength > 0 ? (int) (currentOffset * 100 / totalLength) : 0));
                if (binding != null) {
                    // A length of 1 or less is treated as unknown, and the value saved by
                    // infoReady is used instead.
                    if (totalLength <= 1) {
                        totalLength = DownloadManager.getInstance().lengthMap.get(fileName);
                    }
                    // For example, totalLength 2,000,000 and currentOffset 500,000 give 25
                    // percent, passed to the button together with the current speed.
                    if (totalLength > 0)
                        binding.btnDownload.updateProgress((int) (currentOffset * 100 / totalLength), taskSpeed.speed());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void taskEnd(final DownloadTask task, final EndCause cause, final Exception realCause, final SpeedCalculator taskSpeed) {
            AppLog.logDebugWithTag(TAG, "downloadFile taskEnd cause=" + cause + ", totalLength=" + totalLength + ", file=" + task.getFile().getAbsolutePath());
            try {
                // After release the flags are left alone, and nothing else is done.
                if (binding == null) return;
                downloading = false;
                // The mismatch branch runs only when an expected MD5 exists, because
                // matchesExpectedMd5 returns true otherwise. The bad file is deleted and status 0
                // is set, so the next click downloads again.
                if (cause == EndCause.COMPLETED && totalLength > 1 && !matchesExpectedMd5(task.getFile())) {//下载完成但MD5不一致
                    AppLog.logDebugWithTag(TAG, "downloadFile taskEnd md5 mismatch, file=" + task.getFile().getAbsolutePath());
                    apkReady = false;
                    if (skinDetail != null) {
                        skinDetail.setStatus(0);
                    }
                    FileUtils.deleteFile(task.getFile().getAbsolutePath());
                    ToastUtils.showToast(context, context.getString(R.string.download_failed));
                    binding.btnDownload.setText(ResourceUtils.getStringByName(context, "skin_download"));
                } else if (cause == EndCause.COMPLETED && totalLength > 1) {//下载完成
                    ToastUtils.showToast(context, context.getString(R.string.download_completed));
                    apkReady = true;
                    if (skinDetail != null) {
                        skinDetail.setStatus(3);
                        DownloadManager.getInstance().taskMap.remove(skinDetail.getUrl());
                    }
                    binding.btnDownload.setText(ResourceUtils.getStringByName(context, "skin_install"));
                    apkPath = task.getFile().getAbsolutePath();
                    AppLog.logDebugWithTag(TAG, "listener4WithSpeed taskEnd installApk()");
                    installApk(apkPath);
                } else {
                    // Every end that is not a successful completion sets status 2. The cause only
                    // changes the log line; the retry and toast below are the same for all causes.
                    if (skinDetail != null) {
                        skinDetail.setStatus(2);
                    }
                    if (cause == EndCause.CANCELED) {
                        AppLog.logDebugWithTag(TAG, "downloadFile taskEnd 任务取消");
                    } else if (cause == EndCause.ERROR) {
                        AppLog.logDebugWithTag(TAG, "downloadFile taskEnd 任务出错 error=" + realCause + ", errorCount=" + errorCount);
                    } else if (cause == EndCause.FILE_BUSY || cause == EndCause.SAME_TASK_BUSY || cause == EndCause.PRE_ALLOCATE_FAILED) {//重复下载或者sd卡出问题等
                        AppLog.logDebugWithTag(TAG, "downloadFile taskEnd cause=" + cause.name());
                    }
                    // S2 builds retry through a new mirror URL until errorCount reaches 3, then
                    // show the failure toast. Other builds show the toast at once without
                    // retrying.
                    if (AppUtils.isS2Build()) {
                        if (errorCount < 3) {
                            errorCount++;
                            fetchMirrorUrl();
                        }else{
                            ToastUtils.showToast(context, context.getString(R.string.download_failed) + (realCause == null ? "" : realCause));
                            binding.btnDownload.setText(ResourceUtils.getStringByName(context, "skin_download"));
                        }
                    }else {
                        ToastUtils.showToast(context, context.getString(R.string.download_failed) + (realCause == null ? "" : realCause));
                        binding.btnDownload.setText(ResourceUtils.getStringByName(context, "skin_download"));

                    }
                    // With the URL cleared both in memory and in the cache, the next attempt must
                    // fetch a new URL instead of reusing this one.
                    if(totalLength<=1){//未获取到文件长度，清除下载地址，并删除本地文件
                        downloadUrl = null;
                        skinDetail.setUrl(downloadUrl);
                        skinDetail.setStatus(0);
                        PreferenceUtils.saveSkinDetail(context, skinBean.getAppID(), JsonUtils.getGson().toJson(skinDetail));
                        File file = new File(task.getFile().getAbsolutePath());
                        if(file.exists())
                            file.delete();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void taskStart(final DownloadTask task) {
            AppLog.logDebugWithTag(TAG, "downloadFile taskStart");
            if (binding != null) {
                // Also marks downloads for this file as running when they were started before this
                // screen attached its listener.
                downloading = true;
                binding.btnDownload.setText(ResourceUtils.getStringByName(context, "skin_downloading"));
            }
        }
    };

    /**
     * A missing expected MD5 counts as a match, so such downloads are accepted without hashing.
     * Otherwise the file's hash is compared with the expected one, ignoring case.
     */
    private boolean matchesExpectedMd5(File file) {
        if (skinDetail == null || TextUtils.isEmpty(skinDetail.getMd5())) return true;
        return skinDetail.getMd5().equalsIgnoreCase(Md5Util.md5File(file));
    }

    /**
     * Unregisters the receiver, clears the handler and its pending messages, detaches the speed
     * listener and destroys the banner and dialog, then nulls the references. Callbacks that
     * arrive later find binding null and return. An exception stops the teardown at that step, and
     * the fields after it keep their values.
     */
    public void release() {
        try {
            unregisterPackageReceiver();
            handler.removeCallbacksAndMessages(null);
            handler = null;
            DownloadManager.getInstance().removeSpeedListener(downloadListener);
            binding.bannerDetail.destroy();
            if (progressDialog != null) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                progressDialog.release();
                progressDialog = null;
            }
            binding = null;
            view = null;
            model = null;
            skinBean = null;
            skinDetail = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据包名卸载应用
     *
     * @param packageName 应用包名
     */
    private void showUninstallConfirm(final String packageName) {
        // Confirming starts the uninstall through ApkInstaller. The outcome arrives later through
        // PackageRemovedReceiver, which updates the state and the button.
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(context.getString(R.string.sure_to_delete)).setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ToastUtils.showToast(context, context.getResources().getString(R.string.start_uninstall));
                ApkInstaller.uninstallApk(context, packageName);
                dialog.dismiss();
            }
        }).create();
        // show() can throw when the context cannot host a window, so a failure is only printed.
        try {
            dialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新下载状态【根据状态显示不同标题，标识】
     */
    private void updateDownloadStatus() {
        // Resets the button, price, warning and uninstall views, then picks one label. Installed
        // apps get is_installed, plus an uninstall button unless the app is a system app.
        // Otherwise a running task shows download_ing, a local file whose MD5 matches shows
        // ready_install, and anything else shows download, or update when localVersion is above 0.
        if (skinDetail == null) return;
        AppLog.logDebugWithTag(TAG, "updateDownStatus packageName=" + skinDetail.getPackageName() + ", installed=" + installed + ", getVersionCode=" + skinDetail.getVersionCode() + ", localVersion=" + localVersion + ", downloadUrl=" + skinDetail.getUrl());
        binding.btnDownload.setClickable(true);
        binding.btnDownload.setBg(R.drawable.bg_round_blue_20);
        binding.tvOriginalPrice.setVisibility(View.GONE);
        binding.ivWarn.setVisibility(View.GONE);

        binding.btnUninstall.setVisibility(View.GONE);
        if (installed) {
            binding.btnDownload.setText(context.getString(R.string.is_installed));
            if (!AppUtils.isSystemApp(context, skinBean.getPackageName())) {
                binding.btnUninstall.setVisibility(View.VISIBLE);
            }
        } else {
            String originalText = context.getString(R.string.download_skin);
            if (!TextUtils.isEmpty(skinDetail.getUrl())) {
                fileName = FileUtils.getFileName(skinDetail.getUrl());
                model.addSpeedListener(fileName, downloadListener);
                // StatusUtil identifies a task by its URL, parent directory and file name; the URL
                // is passed through SkinManager.resolveUrl first.
                StatusUtil.Status status = StatusUtil.getStatus(SkinManager.getInstance().resolveUrl(skinDetail.getUrl()), DownloadManager.getInstance().getDefaultDir(), fileName);
                // A task already running, for example one started before this screen opened, sets
                // status 1 and downloading, so the button shows progress.
                if (status == StatusUtil.Status.RUNNING) {
                    skinDetail.setStatus(1);
                    downloading = true;
                }
                AppLog.logDebugWithTag(TAG, "StatusUtil.Status =" + status);
                if (downloading) {//下载中
                    binding.btnDownload.setText(context.getString(R.string.download_ing));
                } else {
                    //判断文件是否存在，再判断文件MD5是不是正确
                    String fullPath = DownloadManager.getInstance().getDefaultDir() + File.separator + fileName;
                    File file = new File(fullPath);
                    // A file's length is never negative, so any existing file is hashed here,
                    // including an empty one.
                    if (file.isFile() && file.exists() && file.length() >= 0) {
                        String fileMd5 = Md5Util.md5File(file);
                        AppLog.logDebugWithTag(TAG, "fileMd5 =" + fileMd5 + ", getMd5=" + skinDetail.getMd5());
                        // A match sets apkReady and apkPath, so the next click installs without
                        // downloading. When the detail has no MD5 the comparison is false and the
                        // label stays download or update.
                        if (fileMd5.equalsIgnoreCase(skinDetail.getMd5())) {//MD5码正确，准备安装
                            binding.btnDownload.setText(context.getString(R.string.ready_install));
                            AppLog.logDebugWithTag(TAG, "updateDownStatus00 btnDownload.setText=" + binding.btnDownload.getText());
                            apkPath = file.getAbsolutePath();
                            apkReady = true;
                        } else {
                            if (localVersion > 0) {
                                originalText = context.getString(R.string.update);
                            }
                            binding.btnDownload.setText(originalText);
                        }
                    } else {
                        if (localVersion > 0) {
                            originalText = context.getString(R.string.update);
                        }
                        binding.btnDownload.setText(originalText);
                    }
                }
            } else {
                if (localVersion > 0) {
                    originalText = context.getString(R.string.update);
                }
                binding.btnDownload.setText(originalText);
                AppLog.logDebugWithTag(TAG, "updateDownStatus11 btnDownload.setText=" + binding.btnDownload.getText());
            }
        }
    }

    /**
     * 更新界面显示（相关信息）
     */
    private void updateUI() {
        // Without a detail only the installed label can be set; every other view waits for a
        // detail.
        if (skinDetail == null) {
            if (installed) {
                binding.btnDownload.setText(context.getString(R.string.is_installed));
            }
            return;
        }
        binding.tvTitle.setText(skinDetail.getName());
        // The message is rendered as HTML, and LinkMovementMethod makes its links clickable.
        binding.tvIntroDes.setText(Html.fromHtml(skinDetail.getMessage1()));
        binding.tvIntroDes.setMovementMethod(LinkMovementMethod.getInstance());
        // The banner is built only once, from the first detail that has pictures.
        if (skinDetail.getPic() != null && skinDetail.getPic().size() > 0 && !picsLoaded) {
            picsLoaded = true;
            initBanner(skinDetail.getPic());
        }
        binding.tvAppVersion.setText(context.getString(R.string.rank_version, skinDetail.getVersionName()));//版本号
        binding.tvFileSize.setText(context.getString(R.string.rank_size, FileUtils.formatFileSize(context.getApplicationContext(), skinDetail.getSize())));//文件大小
        binding.tvDownTime.setText(context.getString(R.string.downloaded_times, String.valueOf(skinDetail.getDownloadTime())));//下载量
        // A null author is shown with a fixed default name.
        binding.tvAuthor.setText(context.getString(R.string.rank_nwd, skinDetail.getAuthor() == null ? "Example Auto" : skinDetail.getAuthor()));//作者
        if (!TextUtils.isEmpty(skinDetail.getAuthorPic())) {
            ImageLoader.loadImageWithPlaceholder(SkinManager.getInstance().resolveUrl(skinDetail.getAuthorPic()), binding.imageAuthor, -1);
        }
        if (!TextUtils.isEmpty(skinDetail.getFunctions())) {
            // Functions come as one comma-separated string; for example "A,B" becomes a list with
            // the two rows A and B.
            functionAdapter = new StringListAdapter(context, Arrays.asList(skinDetail.getFunctions().split(",")));
            binding.listViewFunc.setAdapter(functionAdapter);
        }
        updateDownloadStatus();
    }


    /**
     * Receives package-removal broadcasts. For the package shown here it marks the app
     * uninstalled, sets SkinManager's ready or loaded flag depending on the app type, and
     * refreshes the button so the next click downloads again.
     */
    class PackageRemovedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                final String action = intent.getAction();
                AppLog.logDebugWithTag(TAG, "收到广播 action=" + action);
                if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                    // The broadcast's data is a package: URI, and its scheme-specific part is the
                    // package name.
                    String pkgName = intent.getData().getSchemeSpecificPart();
                    AppLog.logDebugWithTag(TAG, "卸载成功 pkgName=" + pkgName);
                    if (skinBean.getPackageName().equals(pkgName)) {
                        installed = false;
                        localVersion = -1;
                        // A second matching broadcast within 300 ms of the last one still updates
                        // state but shows no toast.
                        if (System.currentTimeMillis() - lastUninstallTime > 300)
                            ToastUtils.showToast(AppDetailPresenter2.this.context, AppDetailPresenter2.this.context.getResources().getString(R.string.start_uninstall_success));
                        // App type 1 sets SkinManager.ready and other types set loaded, the same
                        // split used after a successful install.
                        if (skinDetail.getAppType() == 1) {
                            SkinManager.getInstance().ready = true;
                        } else {
                            SkinManager.getInstance().loaded = true;
                        }
                        updateDownloadStatus();
                        lastUninstallTime = System.currentTimeMillis();
                    }
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 注册卸载包广播监听器
     */
    private void registerPackageReceiver() {
        try {
            final IntentFilter packageFilter = new IntentFilter();
            packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package broadcasts carry a package: URI, so the filter only matches them when it
            // declares this data scheme.
            packageFilter.addDataScheme("package");
            receiver = new PackageRemovedReceiver();
            context.registerReceiver(receiver, packageFilter);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 反注册包删除广播监听器
     */
    private void unregisterPackageReceiver() {
        try {
            if (receiver != null)
                context.unregisterReceiver(receiver);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * The dialog is created once and reused. It dims the window behind it to half brightness.
     */
    private void showNoNetworkDialog() {
        try {
            if (qrCodeDialog == null) {
                qrCodeDialog = new QrCodeDialog(context, R.style.Transparent2);
                WindowManager.LayoutParams attributes = qrCodeDialog.getWindow().getAttributes();
                attributes.dimAmount = 0.5f;//设置背景昏暗度
                qrCodeDialog.getWindow().setAttributes(attributes);
                qrCodeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            qrCodeDialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示皮肤拷贝进度对话框
     */
    private void showCopyDialog() {
        // Closes the login dialog first so the two do not stack. A progress dialog that is already
        // showing is left as it is, and it is created once and then reused.
        try {
            if (loginDialog != null && loginDialog.isShowing())
                loginDialog.dismiss();
            if (progressDialog != null && progressDialog.isShowing()) return;
            if (progressDialog == null)
                progressDialog = new DownloadProgressDialog(context, R.style.Transparent2);
            progressDialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Created once and reused. bindDevice runs on every show, not only the first.
     */
    private void showLoginDialog() {
        try {
            AppLog.logDebugWithTag(TAG, "showLoginDialog");
            if (loginDialog == null) {
                loginDialog = new LoginDialog(context, R.style.Transparent2);
                WindowManager.LayoutParams attributes = loginDialog.getWindow().getAttributes();
                attributes.dimAmount = 0.5f;//设置背景昏暗度
                loginDialog.getWindow().setAttributes(attributes);
                loginDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            loginDialog.show();
            loginDialog.bindDevice();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // 初始化Banner控件
    private void initBanner(final List<String> urlList) {
        // The single static image is hidden in favour of a banner that advances every 3300 ms.
        binding.imageDetail.setVisibility(View.GONE);
        binding.bannerDetail.setAdapter(new com.youth.banner.adapter.BannerImageAdapter<String>(urlList) {
            @Override
            public void onBindView(final com.youth.banner.holder.BannerImageHolder holder, final String path, final int position, final int size) {
                // Each picture path is passed through SkinManager.resolveUrl before loading.
                loadImage(holder.imageView, SkinManager.getInstance().resolveUrl(path));
            }
        });
        binding.bannerDetail.setLoopTime(3300);
        binding.bannerDetail.start();
    }

    //加载网络图片
    private void loadImage(ImageView view, String url) {
        // Each banner image fills its holder and is scaled to fit without cropping.
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setLayoutParams(param);
        ImageLoader.loadDefaultImage(url, view);
    }

    // 安装下载的APK
    private void installApk(final String path) {
        // Uses the same device check as startDownload, so nothing is installed on a device where
        // isNwdDevice is false.
        if (!AppUtils.isNwdDevice()) {
            ToastUtils.showToastWithDuration(context, context.getResources().getString(R.string.connect_data), Toast.LENGTH_LONG);
            showNoNetworkDialog();
            return;
        }
        showCopyDialog();
        // App type 1 is installed by copying the file; its progress and status come back through
        // MSG_UPDATE_PROGRESS and MSG_INSTALL_APK. Other types use ApkInstaller, while
        // MSG_SIMULATE_PROGRESS fills the dialog.
        if (skinDetail != null && skinDetail.getAppType() == 1) {//系统应用
            copyAppFile(path);
        } else {
            // Simulated progress starts after 200 ms and then adds 1 every 180 ms. Starting from 0
            // it reaches its cap of 95 at about 200 + 94 × 180 = 17,120 ms. Real values from
            // onProgress can push the bar higher, because updateProgress keeps the larger value.
            handler.sendEmptyMessageDelayed(MSG_SIMULATE_PROGRESS, 200);
            installing = true;
            ApkInstaller.installApkReplacing(context.getApplicationContext(), skinDetail.getPackageName(), path, true, new InstallCallback() {
                @Override
                public void onInstallResult(final boolean success, final String msg) {
                    AppLog.logDebugWithTag(TAG, "installApk 安装结果=" + success);
                    // The result is posted to the main thread before any view or flag is touched.
                    TaskExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // installing is cleared before the binding check, so the flag
                                // resets even when the screen was released during the install.
                                installing = false;
                                if (binding == null) return;
                                if (progressDialog != null && progressDialog.isShowing())
                                    progressDialog.dismiss();
                                if (success) {
                                    ToastUtils.showToast(context, context.getString(R.string.install_success));
                                    PreferenceUtils.saveLocalSkin(context.getApplicationContext(), skinBean);
                                    binding.btnDownload.setText(context.getString(R.string.is_installed));
                                    if (!AppUtils.isSystemApp(context, skinBean.getPackageName())) {
                                        binding.btnUninstall.setVisibility(View.VISIBLE);
                                    }
                                    installed = true;
                                    if (skinDetail.getAppType() == 1) {
                                        SkinManager.getInstance().ready = true;
                                    } else {
                                        SkinManager.getInstance().loaded = true;
                                    }
                                    // When the detail asks for it, the installed app is added to
                                    // the whitelist by name and package.
                                    if (skinDetail.getForceWhiteList() == 1) {//添加白名单
                                        AppUtils.setWhitelist(context, skinDetail.getName(), skinDetail.getPackageName());
                                    }
                                } else {
                                    // On failure the file is deleted and apkReady and status are
                                    // reset, so the next click downloads again.
                                    ToastUtils.showToastWithDuration(context, context.getString(R.string.install_failed) + " " + msg, Toast.LENGTH_LONG);
                                    FileUtils.deleteFile(path);
                                    apkReady = false;
                                    binding.btnDownload.setText(context.getString(R.string.download_skin));
                                    skinDetail.setStatus(0);
                                }
                                binding.progressBarLoading.setVisibility(View.GONE);
                            } catch (Throwable e) {
                                AppLog.logDebugWithTag(TAG, "installApk error=" + e);
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onProgress(final int progress) {
                    TaskExecutor.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            updateProgress(progress);
                        }
                    });
                }
            });
        }
    }

    /**
     * Copies the downloaded file through a CopyFileThread, which is given the expected MD5 and
     * package name. A copy already running is cancelled first. Progress and status reach the main
     * thread as Handler messages; a missing source file only dismisses the dialog.
     */
    private void copyAppFile(String srcPath) {
        if (skinDetail == null) {
            // Without a detail there is no MD5 or package to copy against, so the detail is
            // requested and this attempt ends.
            queryAppDetail(skinBean.getSkinID(), skinBean.getPackageName());
            AppLog.logDebugWithTag(TAG, "copySysAppFile skinDetailBean == null");
            return;
        }
        AppLog.logDebugWithTag(TAG, "copySysAppFile filePath=" + srcPath + ", pkgName=" + skinDetail.getPackageName());
        if (copyTask != null && copyTask.isCopying()) {
            copyTask.cancel();
        }
        if (new File(srcPath).exists()) {
            copyTask = new CopyFileThread(context, srcPath, skinDetail.getMd5(), skinDetail.getPackageName());
            copyTask.setListener(new CopyListener() {
                @Override
                public void onProgress(int progress) {
                    AppLog.logDebugWithTag(TAG, "copySysAppFile progress=" + progress);
                    Message msg = new Message();
                    msg.what = MSG_UPDATE_PROGRESS;
                    msg.obj = progress;
                    // release() nulls the handler; the copy goes on without the screen
                    Handler h = handler;
                    if (h != null) h.sendMessage(msg);
                }

                @Override
                public void onStatus(String status, byte arg1) {
                    Message msg = new Message();
                    msg.what = MSG_INSTALL_APK;
                    msg.obj = status;
                    msg.arg1 = arg1;
                    Handler h = handler;
                    if (h != null) h.sendMessage(msg);
                }
            });
            copyTask.start();
        } else {
            AppLog.logDebugWithTag(TAG, "copySysAppFile MSG_DISMISS_COPY_DIALOG");
            //不存在
            handler.sendEmptyMessage(MSG_DISMISS_COPY_DIALOG);
        }
    }

    // 更新进度条
    private void updateProgress(final int progress) {
        // Progress only moves forward. For example, with 40 shown, 30 is ignored and 55 replaces
        // it. The dialog is updated only while it is showing.
        try {
            //防止乱跳
            if (progress >= this.progress)
                this.progress = progress;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(this.progress);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    {
        // Created during construction, so the Handler uses the Looper of the constructing thread.
        // Its cases touch views, so the presenter has to be built on the main thread.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(final Message msg) {
                switch (msg.what) {
                    // Requests the URL and schedules the next attempt in 5 seconds.
                    // querySkinDownloadUrl removes the pending message once it succeeds.
                    case MSG_DOWN_SKIN://获取下载链接 并开始下载
                        if (skinBean != null) {
                            querySkinDownloadUrl(skinBean.getAppID());
                            handler.sendEmptyMessageDelayed(MSG_DOWN_SKIN, 5000);
                        }
                        break;
                    case MSG_SIMULATE_PROGRESS:
                        // Adds 1 per tick and stops rescheduling at 95, leaving the last step to
                        // the install result.
                        progress += 1;
                        if (progress >= 95) {
                            progress = 95;
                        } else {
                            handler.sendEmptyMessageDelayed(MSG_SIMULATE_PROGRESS, 180);
                        }
                        updateProgress(progress);
                        break;
                    case MSG_INSTALL_APK:
                        AppLog.logDebugWithTag(TAG, "Handler MSG_INSTALL_APK=" + msg.obj);
                        if (progressDialog != null) {
                            progressDialog.setStatusText((String) msg.obj);
                        }
                        // Code 2 deletes the downloaded file and clears apkPath so a later attempt
                        // downloads again. Codes 2, 3 and 4 show the status as a toast and close
                        // the dialog after 2 seconds. Code 5 records the app as a local skin and
                        // whitelists it when required.
                        switch (msg.arg1) {
                            case 2:
                                ToastUtils.showToast(context, (String) msg.obj);
                                FileUtils.deleteFile(apkPath);
                                apkPath = null;
                                handler.sendEmptyMessageDelayed(MSG_DISMISS_COPY_DIALOG, 2000);
                                break;
                            case 3:
                            case 4:
                                ToastUtils.showToast(context, (String) msg.obj);
                                handler.sendEmptyMessageDelayed(MSG_DISMISS_COPY_DIALOG, 2000);
                                break;
                            case 5:
                                PreferenceUtils.saveLocalSkin(context.getApplicationContext(), skinBean);
                                if (skinDetail != null && skinDetail.getForceWhiteList() == 1) {//添加白名单
                                    AppUtils.setWhitelist(context, skinDetail.getName(), skinDetail.getPackageName());
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case MSG_UPDATE_PROGRESS:
                        AppLog.logDebugWithTag(TAG, "Handler Progress=" + msg.obj);
                        updateProgress((int) msg.obj);
                        break;
                    case MSG_DISMISS_COPY_DIALOG:
                        AppLog.logDebugWithTag(TAG, "Handler MSG_DISMISS_COPY_DIALOG");
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        break;
                }
                // Returning false means the Handler also runs its own handleMessage, which does
                // nothing for a plain Handler.
                return false;
            }
        });
    }
}
