/*
 * Offers an app update: it takes the new APK's URL, MD5 and HTML message from SkinManager's update
 * bean and decides whether its button downloads or installs. A click installs once a verified file
 * is known, is ignored while a download runs, and otherwise starts one through DownloadManager.
 * The speed listener, registered under the APK file name, updates the button text and progress
 * bar, checks the finished file's MD5 and calls installApk. The downloaded and downloading flags
 * are shared by the click handler, loadUpdateInfo and the listener. After release() nulls binding,
 * the callbacks that check it leave the UI alone.
 */
package com.fentavan.appmall.view.nwdview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;
import com.fentavan.appmall.R;
import com.fentavan.appmall.binding.DownloadDialogBinding;
import com.fentavan.appmall.bean.SkinDetailBean;
import com.fentavan.appmall.download.BaseSpeedDownloadListener;
import com.fentavan.appmall.c.DownloadManager;
import com.fentavan.appmall.d.ApkInstaller;
import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.d.TaskExecutor;
import com.fentavan.appmall.utils.AppLog;
import com.fentavan.appmall.utils.FileUtils;
import com.fentavan.appmall.utils.ResourceUtils;
import com.fentavan.appmall.utils.ToastUtils;
import com.fentavan.appmall.utils.crypto.Md5Util;
import com.fentavan.appmall.view.activity.detail.SkinDetailPresenter;

import java.io.File;
import java.util.List;
import java.util.Map;

public class UpdateAppDialog extends Dialog implements View.OnClickListener{
    private static final String TAG = "UpdateAppDialog";
    /**
     * Application context taken in the constructor; used for toasts, string lookups and the
     * package name passed to the installer, and set to null by release().
     */
    private Context context;
    private DownloadDialogBinding binding;
    /**
     * Built by loadUpdateInfo from the update bean; it stays null when the init skin bean is
     * missing or the URL is empty, and then a download click only logs.
     */
    private SkinDetailBean apkInfo;
    /**
     * File name taken from the URL; it keys the listener registration and the cached length in
     * lengthMap, and names the file looked for in the default download directory.
     */
    private String apkFileName;
    /**
     * Absolute path of the verified APK, set when an existing file's MD5 matches or when a
     * download completes with a matching MD5.
     */
    private String apkFilePath;
    /**
     * True once apkFilePath points at a file whose MD5 matched; a failed install resets it so the
     * next click downloads again.
     */
    private boolean downloaded;
    /**
     * True while a download runs, set by the StatusUtil check or taskStart and cleared in taskEnd;
     * clicks on the button are ignored meanwhile.
     */
    private boolean downloading;

    public UpdateAppDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Keeps the application context rather than the one passed in, since callbacks here can
        // run after the dialog is closed.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.btn_download) {
            // Install wins over the other branches; a click during a download does nothing, and a
            // download starts only if loadUpdateInfo built apkInfo.
            if (downloaded) {
                installApk(apkFilePath);
            } else if (downloading) {
                //正在下载中，无响应
            } else {
                if (apkInfo != null) {
                    startDownloadTask();
                } else {
                    AppLog.logDebugWithTag(TAG, "url is null");
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated from the dialog's own context, so the theme given to the constructor applies to
        // the layout.
        binding = DownloadDialogBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());
        // Touches outside the window do not dismiss the dialog; the close icon calls dismiss().
        setCanceledOnTouchOutside(false);
        // Has to follow the inflation above, because bindEvents and loadUpdateInfo both read the
        // binding.
        bindEvents();
    }

    private void bindEvents() {
        binding.closeImage.setOnClickListener(this);
        binding.downloadButton.setOnClickListener(this);
        loadUpdateInfo();
    }

    private void loadUpdateInfo() {
        // Returns with apkInfo left null when the init skin bean is missing, so the button cannot
        // start a download.
        if (SkinManager.getInstance().getInitSkinBean() == null) {
            return;
        }
        String downUrl = SkinManager.getInstance().getAppUpdateBean().getNewApkUrl();
        if(TextUtils.isEmpty(downUrl)) {
            return;
        }
        //保存apk文件名
        apkFileName = FileUtils.getFileName(downUrl);
        // apkInfo carries the URL, file name and expected MD5 that DownloadManager.download and
        // isApkMd5Matched read later.
        apkInfo = new SkinDetailBean();
        apkInfo.setUrl(downUrl);
        apkInfo.setName(apkFileName);//设置文件名
        apkInfo.setMd5(SkinManager.getInstance().getAppUpdateBean().getNewApkMd5());
        // The message is HTML; the link movement method lets links inside it be tapped.
        binding.messageText.setText(Html.fromHtml(SkinManager.getInstance().getAppUpdateBean().getNewApkMessage()));
        binding.messageText.setMovementMethod(LinkMovementMethod.getInstance());
        // The listener is registered before the status check, so it is attached whether or not a
        // download for this file name is already running.
        addDownloadListener(apkFileName, downloadListener);

        // StatusUtil looks the task up by the URL resolved through SkinManager, the default
        // directory and the file name; only RUNNING marks the dialog as downloading, with status
        // 1.
        StatusUtil.Status status = StatusUtil.getStatus(SkinManager.getInstance().resolveUrl(apkInfo.getUrl()),
                DownloadManager.getInstance().getDefaultDir(),apkFileName);
        if (status == StatusUtil.Status.RUNNING) { //正在下载中
            apkInfo.setStatus(1);
            downloading = true;
        }

        //校验文件MD5，相同的话显示安装按钮
        AppLog.logDebugWithTag(TAG, "StatusUtil.Status =" + status);
        // Only when no download runs is an existing file checked: a file in the default directory
        // whose MD5 matches the expected one turns the button into install without downloading
        // again.
        if (!downloading) {
            String apkAbsoluteFileName = DownloadManager.getInstance().getDefaultDir() + File.separator + apkFileName;
            File file = new File(apkAbsoluteFileName);
            if (file.isFile() && file.exists() && file.length() >= 0) {
                String fileMd5 = Md5Util.md5File(file);
                AppLog.logDebugWithTag(TAG, "fileMd5 =" + fileMd5 + ", getMd5=" + apkInfo.getMd5());
                // The letter case is ignored, as in isApkMd5Matched. Both sides must be non-empty,
                // so a missing expected MD5 never turns the button into install.
                if (!TextUtils.isEmpty(fileMd5)
                        && !TextUtils.isEmpty(apkInfo.getMd5())
                        && fileMd5.equalsIgnoreCase(apkInfo.getMd5())) {
                    //相同的话显示安装按钮
                    binding.downloadButton.setText(ResourceUtils.getStringByName(context, "skin_install_app"));
                    apkFilePath = file.getAbsolutePath();
                    downloaded = true;
                }
            }
        }
    }

    /**
     * Registers the listener again under a file name recomputed from the URL, then asks
     * DownloadManager to download apkInfo; progress and the result arrive through
     * downloadListener.
     */
    private void startDownloadTask() {
        String apkFileName = FileUtils.getFileName(apkInfo.getUrl());
        addDownloadListener(apkFileName, downloadListener);
        DownloadManager.getInstance().download(apkFileName, apkInfo);
    }

    /**
     * Drops context and binding; callbacks that check binding for null then return without
     * touching the UI.
     */
    public void release() {
        context = null;
        binding = null;
    }

    /**
     * Hands the APK to ApkInstaller as a replacement for this app's own package; the result
     * arrives in onInstallResult, which returns early after release().
     */
    private void installApk(String apkPath) {
        ApkInstaller.installApkReplacing(context.getApplicationContext(), context.getPackageName(), apkPath, true,
                new SkinDetailPresenter.InstallCallback() {

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onInstallResult(boolean result, String message) {
                        AppLog.logDebugWithTag(TAG, "installApk 安装结果=" + result);
                        if (binding == null) {
                            return;
                        }
                        // The toast and the flag reset are passed to TaskExecutor.runOnMainThread,
                        // and any throwable inside is caught and logged.
                        TaskExecutor.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (result) {
                                        ToastUtils.showToast(context, "安装成功!");
                                    } else {
                                        ToastUtils.showToast(context, "安装失败，请重试!");
                                        //安装失败删除文件，防止损坏的文件被重复安装
                                        FileUtils.deleteFile(apkPath);
                                        // Deleting the file and clearing downloaded makes the next
                                        // click start a fresh download instead of installing the
                                        // same file.
                                        downloaded = false;
                                    }
                                } catch (Throwable e) {
                                    AppLog.logDebugWithTag(TAG, "installApk error=" + e);
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 下载监听
     */
    private DownloadListener4WithSpeed downloadListener = new BaseSpeedDownloadListener() {
        // The value 1 marks the length as not yet known: progress treats 1 or less as unknown and
        // looks in lengthMap, and infoReady overwrites it.
        private long totalLength = 1;

        @Override
        public void taskStart(DownloadTask task) {
            AppLog.logDebugWithTag(TAG, "downloadFile taskStart");
            if (binding != null) {
                downloading = true;
                binding.downloadButton.setText(ResourceUtils.getStringByName(context, "skin_downloading"));
            }
        }

        @Override
        public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint, Listener4SpeedAssistExtend.Listener4SpeedModel model) {
            // The total length is also cached in lengthMap under apkFileName, so a listener
            // instance that missed infoReady can still find it in progress.
            totalLength = info.getTotalLength();
            //缓存文件总长度
            DownloadManager.getInstance().lengthMap.put(apkFileName, totalLength);
            AppLog.logDebugWithTag(TAG, "downloadFile infoReady totalLength="
                    + info.getTotalLength());
            if (binding != null) {
                binding.downloadProgress.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) {
        }

        @Override
        public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) {
        }

        @Override
        public void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {
            AppLog.logDebugWithTag(TAG, "downloadFile progress totalLength="
                    + totalLength + ", currentOffset=" + currentOffset + ", speed=" + taskSpeed.speed()
                    + ", mContext=" + context);
            if (binding != null) {
                // With no cached length the fallback gives 0, and the check below then skips the
                // progress update.
                if (totalLength <= 1) {
                    Long length = DownloadManager.getInstance().lengthMap.get(apkFileName);
                    totalLength = length == null ? 0 : length;
                    binding.downloadProgress.setVisibility(View.VISIBLE);
                }
                // The multiplication happens in long before dividing. For example, 3,000,000 of
                // 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25. A server that sends no
                // length leaves the bar where it is.
                if (totalLength > 0)
                    binding.downloadProgress.setProgress((int) (currentOffset * 100 / totalLength));
            }
        }

        @Override
        public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset, SpeedCalculator blockSpeed) {
        }

        @Override
        public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {
            AppLog.logDebugWithTag(TAG, "downloadFile blockEnd");
            //进度在progress回调中更新
        }

        @Override
        public void taskEnd(DownloadTask task, EndCause cause,
                            Exception realCause, SpeedCalculator taskSpeed) {
            AppLog.logDebugWithTag(TAG, "downloadFile taskEnd cause=" + cause
                    + ", file=" + task.getFile().getAbsolutePath());
            // After release() the method returns at once, leaving the flags and the apkInfo status
            // as they were.
            if (binding == null) {
                return;
            }
            // Cleared before the cause is examined, so every outcome that reaches here lets the
            // button act again.
            downloading = false;
            binding.downloadProgress.setVisibility(View.GONE);
            if (cause == EndCause.COMPLETED) {
                File apkFile = task.getFile();
                // A completed file whose MD5 is missing or differs is deleted, its task entry is
                // removed from taskMap by URL, status is set to 2 and the button is reset to
                // download.
                if (!isApkMd5Matched(apkFile)) {
                    AppLog.logDebugWithTag(TAG, "downloadFile taskEnd md5 mismatch, expected=" + (apkInfo != null ? apkInfo.getMd5() : null));
                    if (apkInfo != null) {
                        apkInfo.setStatus(2);
                        DownloadManager.getInstance().taskMap.remove(apkInfo.getUrl());
                    }
                    if (apkFile != null) {
                        FileUtils.deleteFile(apkFile.getAbsolutePath());
                    }
                    downloaded = false;
                    ToastUtils.showToast(context, "下载出错，请重新下载!");
                    binding.downloadButton.setText(ResourceUtils.getStringByName(context, "update_download"));
                    return;
                }
                ToastUtils.showToast(context, "下载完成，开始安装主题!");
                downloaded = true;
                if (apkInfo != null) {// 安装
                    apkInfo.setStatus(3);
                }
                // On a match the path is recorded, the taskMap entry removed and installApk called
                // at once, without a second click.
                apkFilePath = task.getFile().getAbsolutePath();
                DownloadManager.getInstance().taskMap.remove(apkInfo.getUrl());

                installApk(apkFilePath);
            } else {
                // Any cause other than COMPLETED sets status 2, logs the cause and resets the
                // button so a click starts a new download.
                if (apkInfo != null) {
                    apkInfo.setStatus(2);
                }
                if (cause == EndCause.CANCELED) {
                    AppLog.logDebugWithTag(TAG, "downloadFile taskEnd 任务取消");
                } else if (cause == EndCause.ERROR) {
                    AppLog.logDebugWithTag(TAG, "downloadFile taskEnd 任务出错 error=" + realCause);
                } else if (cause == EndCause.FILE_BUSY
                        || cause == EndCause.SAME_TASK_BUSY
                        || cause == EndCause.PRE_ALLOCATE_FAILED) {
                    AppLog.logDebugWithTag(TAG, "downloadFile taskEnd cause=" + cause.name());
                }
                ToastUtils.showToast(context, "下载出错，请重新下载!");
                binding.downloadButton.setText(ResourceUtils.getStringByName(context, "update_download"));
            }
        }

    };

    /**
     * Returns false when apkInfo or the file is missing, when the path is not a regular file, or
     * when either MD5 is empty; otherwise it compares the two strings ignoring letter case.
     */
    private boolean isApkMd5Matched(File file) {
        if (apkInfo == null || file == null || !file.isFile()) {
            return false;
        }
        String fileMd5 = Md5Util.md5File(file);
        String expectedMd5 = apkInfo.getMd5();
        return !TextUtils.isEmpty(fileMd5)
                && !TextUtils.isEmpty(expectedMd5)
                && fileMd5.equalsIgnoreCase(expectedMd5);
    }

    /**
     * Registers the listener with DownloadManager under the given file name; loadUpdateInfo and
     * startDownloadTask both call it.
     */
    public void addDownloadListener(String apkFileName, DownloadListener4WithSpeed downloadListener) {
        DownloadManager.getInstance().addSpeedListener(apkFileName, downloadListener);
    }
}
