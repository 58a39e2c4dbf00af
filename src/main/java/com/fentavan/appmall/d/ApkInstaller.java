/*
 * Installs and uninstalls APK packages, either silently through the pm shell command or, when the
 * signature check fails, by handing the file to the system installer screen. installApk delegates
 * to installApkReplacing, which queues its work on a TaskExecutor thread. That work relaxes the
 * file's permissions, optionally uninstalls the existing package, runs pm install, and reports
 * progress and the parsed result to the InstallCallback. uninstallApk runs a shell command below
 * Android M and uses the PackageInstaller API from M on.
 */
package com.fentavan.appmall.d;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.fentavan.appmall.utils.AppLog;
import com.fentavan.appmall.utils.AppUtils;
import com.fentavan.appmall.view.activity.detail.SkinDetailPresenter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Apk安装器
 */
public class ApkInstaller {
    /**
     * Log tag shared by every message this class writes.
     */
    private final static String TAG = "NwdPackageManager";

    /**
     * 打开apk文件
     */
    public static void openApkFile(Context context, String fileFullName) {
        // Every failure, such as a path the FileProvider does not cover or no activity to handle
        // the intent, is printed and swallowed, so the caller gets no sign that the installer
        // screen did not open.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            File file = new File(fileFullName);
            // From Android N a file URI passed to another app throws FileUriExposedException, so
            // the file is wrapped in a content URI from the FileProvider under this authority and
            // read permission is granted to the receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, "com.fentavan.appmall.fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                // Older versions accept a plain file URI; NEW_TASK is needed because the context
                // may be the application context rather than an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                uri = Uri.fromFile(file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            }
            context.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * @desc 卸载应用
     */
    public static void uninstallApk(Context context, String packageName) {
        try {
            // A null context or an empty package name makes the call a silent no-op.
            if (context == null || TextUtils.isEmpty(packageName)) {
                return;
            }

            AppLog.logDebugWithTag(TAG, "uninstallApk 卸载apk： pm uninstall " + packageName);

            // Below Android M the shell pm command is used; its stdout and stderr are only logged,
            // so success or failure never reaches the caller.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Process process = Runtime.getRuntime().exec("pm uninstall " + packageName);
                InputStream inputStream = process.getInputStream();
                InputStream errorStream = process.getErrorStream();
                BufferedReader bufferedReaderIn = new BufferedReader(new InputStreamReader(inputStream));
                BufferedReader bufferedReaderE = new BufferedReader(new InputStreamReader(errorStream));
                try {
                    // Waits for pm to exit before draining its output; if the wait is interrupted,
                    // the interrupt is printed and the output is still read.
                    process.waitFor();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                String line = "";
                StringBuilder logReport = new StringBuilder();
                StringBuilder errorReport = new StringBuilder();
                while ((line = bufferedReaderIn.readLine()) != null) {
                    logReport.append(line).append("\n");
                }
                while ((line = bufferedReaderE.readLine()) != null) {
                    errorReport.append(line).append("\n");
                }

                inputStream.close();
                bufferedReaderIn.close();
                bufferedReaderE.close();

                AppLog.logError(TAG, "uninstallApk--- apk卸载结果 package=" + packageName + ", log=" + logReport + ", error=" + errorReport);
            } else {
                try {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // From M the uninstall goes through PackageInstaller, which takes an
                    // IntentSender for the result; here it comes from a PendingIntent around an
                    // empty intent with request code 0, and the status is not inspected.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                            intent, 0);
                    context.getPackageManager().getPackageInstaller().uninstall(packageName, pendingIntent.getIntentSender());
                } catch (Throwable th) {
                    AppLog.logError(TAG, "uninstallApk 卸载失败 error=" + th);
                }
            }


        } catch (IOException e) {
            // IOException comes from starting the pm process or reading its output; either way it
            // is only logged.
            AppLog.logError(TAG, "uninstallApk 卸载失败 error=" + e);
            e.printStackTrace();
        } catch (Throwable e) {
            AppLog.logError(TAG, "uninstallApk 卸载失败 error=" + e);
        }
    }

    /**
     * Fresh install: replacing is false, so an installed copy of packageName is uninstalled before
     * pm install runs.
     */
    public static void installApk(final Context context, final String packageName, final String apkPath, SkinDetailPresenter.InstallCallback callback) {
        installApkReplacing(context, packageName, apkPath, false, callback);
    }

    /**
     * @desc 安装
     */
    public static void installApkReplacing(final Context context, final String packageName, final String apkPath, final boolean replacing
            , SkinDetailPresenter.InstallCallback callback) {
        // Returns right after scheduling; all results arrive later on a pool thread through
        // callback, which may be null.
        try {
            //签名不匹配时，走弹窗安装
            boolean signatureMatch = AppUtils.isSignatureMatch(context, context.getPackageName());
            // When AppUtils reports no signature match for this app's own package, the silent path
            // is skipped and the system installer screen opens instead; callback then receives
            // nothing.
            if (!signatureMatch) {
                openApkFile(context, apkPath);
                return;
            }
            // The remaining steps run in order on one TaskExecutor thread, so the blocking shell
            // calls stay off the caller's thread.
            TaskExecutor.executeTask(new Runnable() {
                @Override
                public void run() {
                    // A failing chmod is printed or ignored, and the install still goes ahead.
                    try {
                        // readable by the installer, writable by this app alone; done before pm reads it
                        Runtime.getRuntime().exec(new String[]{"chmod", "644", apkPath}).waitFor();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Throwable th) {

                    }
                    //提前将与之关联的应用卸载
                    if (!TextUtils.isEmpty(packageName) && !replacing) {
                        // Runs only for a non-replacing install with a known package name; it
                        // blocks below Android M, but from M it does not wait for the uninstall to
                        // finish.
                        uninstallApk(context, packageName);
                    }
                    if (callback != null) {
                        // 35 is the fixed progress reported once preparation is done; 100 follows
                        // only on success.
                        callback.onProgress(35);
                    }

                    AppLog.logDebugWithTag(TAG, "installApk 安装apk： pm install -r -d " + apkPath);
                    Process process = null;
                    BufferedReader successResult = null;
                    BufferedReader errorResult = null;
                    StringBuilder successMsg = new StringBuilder();
                    StringBuilder errorMsg = new StringBuilder();
                    try {
                        // -i records this app as the installer, -r allows replacing an installed
                        // package and -d allows a lower version code; each argument is passed
                        // separately, so spaces in apkPath need no quoting.
                        ProcessBuilder processBuilder = new ProcessBuilder("pm", "install", "-i", context.getPackageName(), "-r", "-d", apkPath);
                        process = processBuilder.start();
                        successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
                        errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                        String s;
                        // Output lines are joined without separators, and stdout is read to its
                        // end before stderr is read.
                        while ((s = successResult.readLine()) != null) {
                            successMsg.append(s);
                        }
                        while ((s = errorResult.readLine()) != null) {
                            errorMsg.append(s);
                        }
                    } catch (Throwable e) {
                        AppLog.logError(TAG, "installApk 安装失败 error=" + e);
                        e.printStackTrace();
                    } finally {
                        try {
                            if (successResult != null) {
                                successResult.close();
                            }
                            if (errorResult != null) {
                                errorResult.close();
                            }
                            if (process != null) {
                                process.destroy();
                            }
                        } catch (Throwable ee) {

                        }
                    }
                    AppLog.logError(TAG, "installApk--- apk安装结果 log=" + successMsg + ", error=" + errorMsg);
                    // Success means stdout contains success in any case, e.g. pm printing Success
                    // gives true, while output such as Failure [...] goes to the else branch.
                    if (!TextUtils.isEmpty(successMsg.toString()) && successMsg.toString().toLowerCase().contains("success")) {
                        if (callback != null) {
                            callback.onProgress(100);
                            callback.onInstallResult(true, successMsg.toString());
                        }
                    } else {
                        // Failure detail prefers stderr and falls back to stdout, e.g. an empty
                        // stderr with stdout Failure [...] reports that stdout text; if both are
                        // empty, an empty string is reported.
                        String errorInfo = TextUtils.isEmpty(errorMsg.toString()) ? successMsg.toString() : errorMsg.toString();
                        if (callback != null) {
                            callback.onInstallResult(false, errorInfo);
                        }
                    }
                }
            });
        } catch (Throwable th) {
            // Catches failures before scheduling, such as a null context or a throwing signature
            // check; the callback is not called in that case.
            AppLog.logError(TAG, "installApk error=" + th);
            th.printStackTrace();
        }
    }
}
