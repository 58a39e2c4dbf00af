/*
 * Drives the boot receiver with broadcasts sent on the Robolectric application. It checks what the
 * receiver leaves behind: preferences, the skin manager singleton, the test server's record and
 * the started-activity queue. Each test sends one broadcast and then waits on a preference or a
 * shadow rather than on the receiver, because the work it sets off is delayed. The tests treat an
 * empty preference string as not yet written, so waits compare against emptiness.
 */
package com.fentavan.appmall.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.fentavan.appmall.AppTest;
import com.fentavan.appmall.bean.InitSkinBean;
import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.utils.JsonUtils;
import com.fentavan.appmall.utils.PreferenceUtils;
import com.fentavan.appmall.view.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** BootReceiver as MyApp and the manifest register it: network up, weather city, package replaced. */
public class BootReceiverTest extends AppTest {
    private Application app;

    @Before
    public void startApp() {
        // Taken before every test, so each test reads and writes the application of that test.
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Reads a string preference; an empty result means the key has not been written yet.
     */
    private String pref(String key) {
        return PreferenceUtils.getString(app, key);
    }

    @Test
    public void networkUpSyncsTheStoreThenItsUpdate() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // 5 s later the store's init data, 3 s after that the store's own update
        await("store init data", () -> !pref("key_init_skin").isEmpty());
        InitSkinBean init = JsonUtils.fromJson(pref("key_init_skin"), InitSkinBean.class);
        assertEquals(init.getToken(), SkinManager.getInstance().getInitSkinBean().getToken());
        // The sync stamps its time here, and the next test sets this stamp to make the receiver
        // skip a repeat.
        assertTrue(PreferenceUtils.getLong(app, "key_ad_get_time") > 0);
        await("store update", () -> !pref("key_app_update").isEmpty());
        assertTrue(SkinManager.getInstance().getAppUpdateBean().getNewApkUrl().endsWith(".apk"));
    }

    @Test
    public void aStoreSyncUnder30MinutesOldIsNotRepeatedButTheUpdateCheckIs() {
        // 29 minutes back is one minute inside the 30-minute window, so the init sync must be
        // skipped while the update check still runs.
        PreferenceUtils.putLong(app, "key_ad_get_time", System.currentTimeMillis() - 29 * 60_000);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        await("store update", () -> !pref("key_app_update").isEmpty());
        // Checked only after the update has landed, which comes after the init sync would have
        // run, so an empty value means it was really skipped.
        assertEquals("", pref("key_init_skin"));
    }

    @Test
    public void aNewCityFromTheWeatherAppIsReportedWithTheCarType() {
        // The car type reported is the device's Android ID, fixed here so it can be checked below.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        HashMap<String, Object> weatherInfo = new HashMap<>();
        weatherInfo.put("city", "深圳");
        Bundle bundle = new Bundle();
        // The city sits in a serializable map inside a bundle extra named bundle, so the intent
        // nests it the same way the receiver reads it.
        bundle.putSerializable("weatherInfo", weatherInfo);
        app.sendBroadcast(new Intent("com.fentavan.weather.info.ACTION").putExtra("bundle", bundle));

        await("city kept", () -> "深圳".equals(pref("key_city")));
        assertEquals("a1b2c3d4e5f60718", pref("key_car_type"));
        assertTrue(PreferenceUtils.getLong(app, "key_city_report_time") > 0);
        // the request carried the device's emmc id
        assertEquals("深圳", server.getReported(EMMC_ID).get("city"));
        assertEquals("a1b2c3d4e5f60718", server.getReported(EMMC_ID).get("carType"));
    }

    @Test
    public void aReplacedPackageReopensTheHomeScreen() {
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        // Idling the main looper lets the receiver's work run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Started from a receiver rather than an activity, the home screen needs the new-task
        // flag.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
