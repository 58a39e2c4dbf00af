package com.fentavan.appmall.d;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import com.fentavan.appmall.view.nwdview.FloatWindowView;

/**
 * 悬浮窗管理: shows one FloatWindowView at a time and removes it.
 */
public class FloatWindowManager {
    private static FloatWindowView floatWindowView;

    /**
     * Adds a float window at the left screen edge; a tap on it starts intent. A window already
     * shown is kept.
     */
    public static void createFloatWindow(Context context, Intent intent) {
        if (floatWindowView != null) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = 0;
        params.y = 0;
        floatWindowView = new FloatWindowView(context.getApplicationContext());
        floatWindowView.setParams(params);
        floatWindowView.setIntent(intent);
        windowManager.addView(floatWindowView, params);
    }

    public static void removeFloatWindow(Context context) {
        if (floatWindowView != null) {
            WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(floatWindowView);
            floatWindowView = null;
        }
    }
}
