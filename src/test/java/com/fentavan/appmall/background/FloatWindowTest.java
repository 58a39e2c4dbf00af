/*
 * Checks the floating window that FloatWindowManager adds to the window manager. A tap starts the
 * intent the window was created with and removes it; a drag moves it and, on release, snaps it to
 * the left or right screen edge. Setup creates the window with an intent for MainActivity and
 * finds its view by scanning WindowManagerGlobal's root views. Teardown removes the window so none
 * outlives a test. Touches are fed straight to the view's dispatchTouchEvent.
 */
package com.fentavan.appmall.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.fentavan.appmall.AppTest;
import com.fentavan.appmall.d.FloatWindowManager;
import com.fentavan.appmall.view.activity.main.MainActivity;
import com.fentavan.appmall.view.nwdview.FloatWindowView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FloatWindowTest extends AppTest {
    private Application app;
    private FloatWindowView window;

    @Before
    public void showFloatWindow() {
        app = RuntimeEnvironment.getApplication();
        FloatWindowManager.createFloatWindow(app, new Intent(app, MainActivity.class));
        window = shownFloatWindow();
    }

    @After
    public void removeFloatWindow() {
        FloatWindowManager.removeFloatWindow(app);
    }

    /**
     * Returns the first root view that is a FloatWindowView, or null once the window is gone; the
     * tests use this to tell whether it is still shown.
     */
    private static FloatWindowView shownFloatWindow() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root instanceof FloatWindowView) {
                return (FloatWindowView) root;
            }
        }
        return null;
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current uptime, with meta state 0, so only the
        // positions differ between gestures.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void aTapStartsTheTargetAndRemovesTheWindow() {
        touch(MotionEvent.ACTION_DOWN, 20, 100);
        // Down and up at the same point means no movement, which the view must take as a tap.
        touch(MotionEvent.ACTION_UP, 20, 100);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertNull(shownFloatWindow());
    }

    @Test
    public void aDragSnapsToTheNearerEdgeAndStartsNothing() {
        int screenWidth = app.getSystemService(WindowManager.class).getDefaultDisplay().getWidth();
        touch(MotionEvent.ACTION_DOWN, 20, 100);
        // The release lands 10 px right of the middle, so the window must snap to the right edge;
        // for a width of 320 that is a release at x 170 and a final x of 320.
        touch(MotionEvent.ACTION_MOVE, screenWidth / 2 + 10, 150);
        // y is read before release, so the check after it shows that snapping changes only x.
        int y = ((WindowManager.LayoutParams) window.getLayoutParams()).y;
        touch(MotionEvent.ACTION_UP, screenWidth / 2 + 10, 150);
        assertEquals(screenWidth, ((WindowManager.LayoutParams) window.getLayoutParams()).x);
        assertEquals(y, ((WindowManager.LayoutParams) window.getLayoutParams()).y);

        // The second drag ends 20 px left of the middle, so it must snap to x 0.
        touch(MotionEvent.ACTION_DOWN, screenWidth / 2 - 10, 150);
        touch(MotionEvent.ACTION_MOVE, screenWidth / 2 - 20, 150);
        touch(MotionEvent.ACTION_UP, screenWidth / 2 - 20, 150);
        assertEquals(0, ((WindowManager.LayoutParams) window.getLayoutParams()).x);
        // Neither drag may start an activity or remove the window.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertSame(window, shownFloatWindow());
    }
}
