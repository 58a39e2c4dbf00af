/*
 * Subclasses reach the running server through the protected field to change its answers for one
 * test. They call await when a result comes from another thread and advance when it is only posted
 * with a delay on the main looper.
 */
package com.fentavan.appmall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemProperties;

import com.fentavan.appmall.server.AppStoreServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: the server replacement runs for each test, and network answers (which
 * come on RxJava's io threads) are awaited, bounded in time, while the main looper is idled. The
 * application starts lazily, after the device's boot property has given it its emmc id, as a car
 * device's does.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppTest {
    public static final String EMMC_ID = "4a5b6c7d8e9f00112233445566778899";
    /**
     * Assigned anew in every startServer and stopped after each test.
     */
    protected AppStoreServer server;

    @Before
    public void startServer() throws Exception {
        // Kept as the first step: because the application starts lazily, moving this after
        // anything that touches the app would let it start without the id.
        SystemProperties.set("ro.boot.emmc.cid.value", EMMC_ID);
        server = AppStoreServer.start();
        // Android installs the manifest's content providers when the process starts; okdownload
        // takes its context from its own provider
        Robolectric.setupContentProvider(OkDownloadProvider.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    protected static void await(String what, BooleanSupplier condition) {
        // The deadline uses wall-clock time rather than the looper's clock, because the awaited
        // answers come from real background threads.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling before each check lets callbacks posted by those threads run, so a condition
            // that already holds returns at once without sleeping.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a result that arrives right at the deadline still
            // passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // The pause gives the io threads time to post their answers between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the app's delayed main-thread tasks that fall due within the given time. */
    protected static void advance(long millis) {
        // idleFor moves the looper clock forward and runs each posted task that falls due: a task
        // posted 800 ms ahead runs on advance(1000) but not on advance(500).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
