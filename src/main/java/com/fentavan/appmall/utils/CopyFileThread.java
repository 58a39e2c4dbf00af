/*
 * Worker thread that copies a verified file. It checks the source MD5 against the expected value,
 * deletes earlier copies, copies the file to the config path's app/.app folder under the given
 * name plus .apk while reporting progress, then checks the copy's MD5. On success it broadcasts an
 * MCU reboot request 5 s later. Results reach the CopyListener as a message and a state byte: 1
 * started, 2 source MD5 mismatch, 3 source or copy missing, 4 copy MD5 mismatch, 5 success.
 * setListener must be called before start, because the start, progress and final calls use the
 * listener without a null check.
 */
package com.fentavan.appmall.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fentavan.appmall.R;
import com.fentavan.appmall.utils.crypto.Md5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

@SuppressLint({ "HandlerLeak", "DefaultLocale" })
public class CopyFileThread extends Thread {
    private String srcPath;
    private CopyListener listener;
    private Context context;
    private String expectedMd5;
    // cancel() sets this flag, typically from another thread, and the copy loop reads it. run also
    // sets it after a finished copy.
    private boolean cancelled = false;
    private static String TAG = "CopyCanFileThread";

    private boolean copying = false;
    // The byte counts are doubles, so copiedBytes / totalBytes divides without integer truncation.
    private double copiedBytes;
    private double totalBytes;
    // Default target name. A non-empty constructor argument replaces it with that name plus .apk.
    private String destFileName = "SysApp.apk";
    private Resources resources;

    public CopyFileThread(Context context, String srcPath, String srcMd5, String destFileName) {
        this.context = context;
        this.resources = context.getResources();
        cancelled = false;
        this.expectedMd5 = srcMd5;
        this.srcPath = srcPath;
        if (!TextUtils.isEmpty(destFileName)) {
            this.destFileName = destFileName + ".apk";
        }
    }

    public void cancel() {
        cancelled = true;
    }

    // The no-argument Handler binds to the Looper of the thread that constructs this object.
    // Construction must therefore happen on a thread with a Looper, and the reboot broadcast is
    // sent from that thread.
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                AppLog.logDebug("reboot---------->");
                context.sendBroadcast(new Intent("com.fentavan.action.ACTION_REQUEST_MCU_REBOOT"));
            }
        }
    };

    @Override
    public void run() {
        AppLog.logDebugWithTag(TAG, "run start");
        super.run();
        // Both the source path and the expected MD5 are required. If either is missing, nothing is
        // reported to the listener.
        if (null == srcPath || null == expectedMd5) {
            AppLog.logDebugWithTag(TAG, "--mCopyPathSrc  or  MD5 is null--->");
            return;
        }

        // Example: with config path /config and name Foo, the copy goes to
        // /config/app/.app/Foo.apk.
        String destDirPath = AppUtils.getConfigPath() + "/app/.app";
        String mCopyPathDes = destDirPath + "/" + destFileName;

        try {
            File file = new File(srcPath);
            if (!file.exists()) {
                if (null != listener) {
                    String sourceRemoved = resources.getString(R.string.copy_source_not_exist);
                    listener.onStatus(sourceRemoved, (byte) 3);
                }
                return;
            } else {
                listener.onStatus(resources.getString(R.string.copy_file_start), (byte) 1);
            }

            // totalBytes must be set before copyFile, which divides by it to compute progress.
            totalBytes = file.length();
            // The source is hashed before copying, so a mismatch reports state 2 and leaves the
            // destination untouched.
            String md5String = Md5Util.md5File(file);
            if (!expectedMd5.equalsIgnoreCase(md5String)) {
                if (null != listener) {
                    String sourceMd5Error = resources.getString(R.string.copy_source_md5_error);
                    listener.onStatus(sourceMd5Error, (byte) 2);
                }
                return;
            }

            File desDir = new File(destDirPath);

            if (!desDir.exists()) {
                desDir.mkdirs();
            }

            // mkdirs can fail, so the copy runs only when the directory exists afterwards.
            if (desDir.exists() && desDir.isDirectory()) {
                if (file.exists() && file.isFile()) {
                    listener.onProgress(0);
                    copying = true;
                    deleteOldCopies();
                    copyFile(srcPath, mCopyPathDes);
                    listener.onProgress(100);
                    // The exec calls start the commands without waiting for them to finish.
                    Runtime.getRuntime().exec("sync");
                    Runtime.getRuntime().exec("chmod 777 " + destDirPath);
                    String command = "chmod 777 " + mCopyPathDes;
                    Runtime.getRuntime().exec(command);

                    copying = false;
                    // Setting cancelled after a finished copy makes any later copyFile loop on
                    // this object stop at once.
                    cancelled = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logDebugWithTag(TAG, "--mCopy error....");
        }

        // This check runs even after an exception in the copy block, so whatever file is at the
        // destination decides the final state. Errors here are ignored.
        try {
            File file = new File(mCopyPathDes);
            if (file.exists()) {
                String copyFileMd5 = Md5Util.md5File(file);
                if (!expectedMd5.equalsIgnoreCase(copyFileMd5)) {
                    listener.onStatus(resources.getString(R.string.copy_file_md5_error), (byte) 4);
                    // A mismatching copy is deleted, and the directory still gets its permission
                    // change.
                    file.delete();
                    String command = "chmod 777 " + destDirPath;
                    Runtime.getRuntime().exec(command);
                    return;
                } else {
                    String command = "chmod 777 " + destDirPath;
                    Runtime.getRuntime().exec(command);
                    command = "chmod 777 " + mCopyPathDes;
                    Runtime.getRuntime().exec(command);

                    listener.onStatus(resources.getString(R.string.copy_file_success), (byte) 5);

                    // Message 1 makes handleMessage send the reboot broadcast after 5000 ms.
                    handler.sendEmptyMessageDelayed(1, 5000);
                }
            } else {
                listener.onStatus(resources.getString(R.string.copy_file_not_exist), (byte) 3);
            }
        } catch (Exception e) {
        }

        AppLog.logDebugWithTag(TAG, "run end");
    }

    public void setListener(CopyListener listener) {
        this.listener = listener;
    }

    // Copies in 10240-byte reads, replacing any existing destination, and reports progress every
    // 50 reads, which is every 512000 bytes. Example: with totalBytes 2048000, the 50th read
    // brings copiedBytes to 512000 and reports 25. If cancelled turns true, the loop stops and the
    // partial file is deleted after the chmod.
    public boolean copyFile(String strPathSrc, String strDesSrc) {
        boolean ret = true;
        File fileSrc = new File(strPathSrc);
        File DesFile;
        String strName;
        try {
            AppLog.logDebugWithTag(TAG, "<srcFile.exists():" + fileSrc.exists() + ">");
            if (!fileSrc.exists()) {
                return false;
            }
            DesFile = new File(strDesSrc);
            if (DesFile.exists()) {
                DesFile.delete();
            }
            strName = DesFile.getName();
        } catch (Exception e) {
            ret = false;
            e.printStackTrace();
            return ret;
        }
        try {
            String str = strName;
            // A destination name without a dot is created as a directory. Otherwise only its
            // parent directory is created.
            if (strName.indexOf(".") == -1) {
                DesFile.mkdirs();
                AppLog.logDebugWithTag(TAG, "<DesFile.mkdirs()>");
            } else {
                File file = new File(DesFile.getParent());
                file.mkdirs();
                AppLog.logDebugWithTag(TAG, "<file.mkdirs()>");
                str = DesFile.getParent();
            }
            AppLog.logDebugWithTag(TAG, "<str:" + str + ">");
            InputStream inStream = new FileInputStream(strPathSrc);
            FileOutputStream fs = new FileOutputStream(strDesSrc);

            AppLog.logDebugWithTag(TAG, "strPathSrc=" + strPathSrc);
            AppLog.logDebugWithTag(TAG, "strDesSrc=" + strDesSrc);

            int byteread;
            byte[] buffer = new byte[1024 * 10];
            int times = 0;
            long totalTime = 0;
            long beginMs;
            int percent = 0;
            // The read happens before the cancelled test, so after a cancel one more buffer may be
            // read, but it is not written.
            while ((byteread = inStream.read(buffer)) != -1 && !cancelled) {
                times++;
                beginMs = System.currentTimeMillis();

                double beforeCopied = copiedBytes;
                copiedBytes = beforeCopied + byteread;

                fs.write(buffer, 0, byteread);

                totalTime += (System.currentTimeMillis() - beginMs);
                if (times % 50 == 0) {
                    double dPercent = copiedBytes / totalBytes;
                    dPercent *= 100;
                    // Percent values from 0 to 100 fit in a byte, so the casts keep them
                    // unchanged.
                    percent = (byte) (int) dPercent;
                    AppLog.logDebugWithTag(TAG, "copy progress= " + dPercent);
                    listener.onProgress(percent);
                }
            } // 结束while
            AppLog.logDebugWithTag(TAG, "<totalTime:" + totalTime + "ms>");
            fs.flush();
            fs.close();
            inStream.close();
            try {
                // 复制完成，设置文件访问权限
                String command = "chmod 777 " + strDesSrc;
                Runtime.getRuntime().exec(command);
                if (cancelled) {
                    DesFile.delete();
                }
            } catch (Exception e) {
                ret = true;
            }
        }// 结束try
        catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    // Deletes every file in the copy folder whose name contains destFileName, ignoring case. For
    // SysApp.apk this also removes sysapp.apk.tmp.
    private void deleteOldCopies() {
        String oldCacheFolder = AppUtils.getConfigPath() + "/app/.app";
        File oldDir = new File(oldCacheFolder);
        if (oldDir.exists()) {
            File[] files = oldDir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    String fileName = files[i].getName();
                    if (fileName.toLowerCase().contains(destFileName.toLowerCase())) {
                        File file = files[i];
                        file.delete();
                    }
                }

                try {
                    Runtime.getRuntime().exec("sync");
                } catch (Exception e) {
                }
            }

        }
    }

    // True only between the start of the copy and the end of the chmod calls in run.
    public boolean isCopying() {
        return copying;
    }

    // onProgress receives 0 to 100. onStatus receives a localized message and one of the state
    // bytes 1 to 5.
    public interface CopyListener {
        public void onProgress(int percent);

        public void onStatus(String info, byte state);
    }

}
