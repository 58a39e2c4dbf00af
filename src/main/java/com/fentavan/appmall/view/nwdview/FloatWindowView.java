/*
 * Draggable floating window whose owner supplies the WindowManager layout params and an optional
 * intent. Touch events move the window with the finger, and on release it snaps to the left or
 * right screen edge. A touch with no movement starts the intent and removes the floating window
 * through FloatWindowManager. setParams must be called before the first touch, because every move
 * writes into layoutParams.
 */
package com.fentavan.appmall.view.nwdview;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.fentavan.appmall.R;
import com.fentavan.appmall.d.FloatWindowManager;
import com.fentavan.appmall.utils.AppLog;

public class FloatWindowView extends LinearLayout {
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private float lastRawX;
    private float lastRawY;
    private float downRawX;
    private float downRawY;
    /**
     * Finger position inside the view at ACTION_DOWN. It is subtracted from raw coordinates so the
     * window keeps the same offset from the finger while dragging.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    private int screenWidth;
    private Intent intent;
    private int statusBarHeight;

    public FloatWindowView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.float_window_view, this);
        View view = findViewById(R.id.clock_layout);
        view.setAlpha(0.7f);
        // Width is read once here and used for every later edge snap.
        screenWidth = windowManager.getDefaultDisplay().getWidth();
    }

    /**
     * 点击悬浮窗时作启动目标操作
     */
    private void launchTarget() {
        try {
            if (intent != null) {
                // NEW_TASK is needed because the view's context may not be an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
            // The window is removed even when no intent was set.
            FloatWindowManager.removeFloatWindow(getContext());
        } catch (Throwable e) {
            AppLog.logDebug("FloatWindowView clickView---error=" + e);
            e.printStackTrace();
        }
    }

    private void updateWindowPosition() {
        // Example: a finger at raw (300, 540) after the status-bar shift, with an offset of (20,
        // 30), places the window at (280, 510).
        layoutParams.x = (int) (lastRawX - touchOffsetX);
        layoutParams.y = (int) (lastRawY - touchOffsetY);
        windowManager.updateViewLayout(this, layoutParams);
    }

    private int getStatusBarHeight() {
        // Zero means the height has not been read yet; it is looked up once by reflection on the
        // internal dimen resource and then cached. If the lookup fails it stays 0, raw Y is used
        // uncorrected and the lookup is tried again on later touches.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object object = c.newInstance();
                int height = (Integer) c.getField("status_bar_height").get(object);
                statusBarHeight = getResources().getDimensionPixelSize(height);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        return statusBarHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下时记录触摸屏幕位置，用于后续判断是否移动过或者点击事件处理
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                // Y values are stored minus the status bar height, the same basis that is used
                // when layoutParams.y is set.
                downRawY = event.getRawY() - getStatusBarHeight();
                lastRawX = event.getRawX();
                lastRawY = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                // 手指移动时实时更新当前悬浮窗位置
                lastRawX = event.getRawX();
                lastRawY = event.getRawY() - getStatusBarHeight();
                updateWindowPosition();
                break;
            case MotionEvent.ACTION_UP:
                // Exact float equality: any move that changes the raw position counts as a drag,
                // unless the finger ends exactly where it started.
                if (downRawX == lastRawX && downRawY == lastRawY) {
                    // 若未移动过则触发点击事件
                    AppLog.logDebug("FloatWindowView OnClick---intent=" + intent);
                    launchTarget();
                }
                // Snap rule: a release right of the middle sets x to screenWidth, otherwise x
                // becomes 0. With a width of 1280, the middle is 640, so a release at 700 goes to
                // 1280.
                layoutParams.x = lastRawX > screenWidth / 2 ? screenWidth : 0;
                layoutParams.y = (int) (lastRawY - touchOffsetY);
                windowManager.updateViewLayout(this, layoutParams);
                break;
        }
        // Returning true consumes the down event, so the rest of the gesture keeps coming to this
        // view.
        return true;
    }

    public void setIntent(Intent target) {
        intent = target;
    }

    public void setParams(WindowManager.LayoutParams params) {
        layoutParams = params;
    }
}
