/*
 * Shows toasts by posting Toast.makeText to the main thread via TaskExecutor, and picks a network
 * error message from the given log text.
 */
package com.fentavan.appmall.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentavan.appmall.R;
import com.fentavan.appmall.d.TaskExecutor;

public class ToastUtils {

    public static void showToast(Context context, String text) {
        showToastWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showNetworkErrorToast(final Context context, String log){
        try {
            // A log containing "404" or "502", e.g. "HTTP 502 Bad Gateway", gives the server
            // message even without a network. Otherwise no network gives the invalid message, and
            // anything else shows the log inside the generic text.
            if (!TextUtils.isEmpty(log) && (log.contains("404") || log.contains("502"))) {
                ToastUtils.showToast(context, context.getString(R.string.common_network_err_server));
            } else if (!AppUtils.isNetworkAvailable(context)) {
                ToastUtils.showToast(context, context.getString(R.string.common_network_err_invalid));
            } else {
                ToastUtils.showToast(context, context.getString(R.string.common_network_err_other, log));
            }
        }catch(Throwable e){
            e.printStackTrace();
        }

    }

    public static void showToastWithDuration(final Context context, final String text, final int duration) {
        try {
            TaskExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Two leading spaces are added to every message.
                        Toast.makeText(context, "  " + text, duration).show();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
