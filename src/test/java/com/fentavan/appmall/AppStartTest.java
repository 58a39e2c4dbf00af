/*
 * Checks the start path a user sees. The test application must be MyApp, and the package's launch
 * intent must name MainActivity. Building that activity from the intent must reach RESUMED with
 * three pages in its pager.
 */
package com.fentavan.appmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.fentavan.appmall.view.activity.main.MainActivity;
import com.fentavan.appmall.view.nwdview.NoScrollViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AppStartTest extends AppTest {

    @Test
    public void appStartsToItsHomeScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.fentavan.appmall");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, launch).setup();
        // setup() runs create, start and resume, so this confirms the activity got through all
        // three without stopping short.
        assertTrue(controller.get().getLifecycle().getCurrentState().isAtLeast(
                androidx.lifecycle.Lifecycle.State.RESUMED));
        NoScrollViewPager pager = controller.get().findViewById(R.id.viewPager);
        // The home pager's adapter must hold exactly three pages; a change to the main tabs must
        // change this count.
        assertEquals(3, pager.getAdapter().getCount());
    }
}
