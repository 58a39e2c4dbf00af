/*
 * Runs MainActivity's startup work against the test server by moving the clock in fixed steps and
 * waiting on the preferences that work writes: the init data, the store's update record, then the
 * stored cover and its image file. The first test checks that the update dialog is offered and
 * counted, and that a later start shows the cached cover. The second presets an expired cover and
 * an offer count of 3, and checks that the dialog is not offered and that a new cover replaces the
 * old file.
 */
package com.fentavan.appmall.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.fentavan.appmall.R;
import com.fentavan.appmall.bean.AppUpdateBean;
import com.fentavan.appmall.bean.StoreCoverBean;
import com.fentavan.appmall.utils.ImageLoader;
import com.fentavan.appmall.utils.JsonUtils;
import com.fentavan.appmall.utils.PreferenceUtils;
import com.fentavan.appmall.view.activity.main.MainActivity;
import com.fentavan.appmall.view.nwdview.UpdateAppDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

public class StartupWorkTest extends HomeTest {

    @Test
    public void startUpSyncsTheStoreOffersTheUpdateAndKeepsTheCover() {
        startMain(new Intent());
        advance(1000);
        // The clock has moved 1000 ms here; the update dialog below is checked only after 1000 +
        // 1000 + 800 = 2800 ms in total.
        await("init data", () -> PreferenceUtils.getString(main, "key_init_skin").contains("downloadPrefix"));
        advance(1000);
        await("store update", () -> !PreferenceUtils.getString(main, "key_app_update").isEmpty());
        advance(800);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateAppDialog && dialog.isShowing());
        // Offers are counted in a preference whose key is the new APK's md5, and the first offer
        // leaves it at 1.
        assertEquals(1, PreferenceUtils.getInt(main, updateMd5()));

        // The cover is awaited only after 2800 + 2700 = 5500 ms.
        advance(2700);
        await("cover", () -> !PreferenceUtils.getString(main, "key_store_cover").isEmpty());
        File cover = new File(ImageLoader.getImageDir() + "cover-spring.png");
        await("cover image", cover::isFile);

        // a later start shows the cached cover for 3200 ms
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        View splash = later.findViewById(R.id.rl_splashLogo);
        assertEquals(View.VISIBLE, splash.getVisibility());
        // 3100 ms is just short of the 3200 ms and 3300 ms just past it, so the two checks bracket
        // the moment the splash hides.
        advance(3100);
        assertEquals(View.VISIBLE, splash.getVisibility());
        advance(200);
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void updateIsOfferedAtMostThreeTimesAndAnExpiredCoverIsFetchedAnew() throws Exception {
        File old = new File(ImageLoader.getImageDir() + "cover-spring.png");
        old.getParentFile().mkdirs();
        assertTrue(old.createNewFile());
        // An expiry of 1 is long past, so the splash stays hidden at start and a new cover must be
        // fetched to the same path as the empty file made above.
        PreferenceUtils.putString(org.robolectric.RuntimeEnvironment.getApplication(),
                "key_store_cover", "{\"pic\":\"cover-spring.png\",\"expireTime\":1}");
        startMain(new Intent());
        assertEquals(View.GONE, main.findViewById(R.id.rl_splashLogo).getVisibility());

        advance(2000);
        await("store update", () -> !PreferenceUtils.getString(main, "key_app_update").isEmpty());
        // Set after the update record arrives but before the 800 ms at which the first test saw
        // the dialog, so a count of 3 stops both the dialog and any further counting.
        PreferenceUtils.putInt(main, updateMd5(), 3);
        advance(800);
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateAppDialog);
        assertEquals(3, PreferenceUtils.getInt(main, updateMd5()));

        advance(2700);
        await("new cover", () -> JsonUtils.fromJson(PreferenceUtils.getString(main, "key_store_cover"),
                StoreCoverBean.class).expireTime > 1);
        // The file was created empty, so a length above zero shows that the new image was written
        // over it.
        await("cover image", () -> old.length() > 0);
    }

    /**
     * Valid only once the update record is stored; it returns the new APK md5 that keys the offer
     * counter.
     */
    private String updateMd5() {
        return JsonUtils.fromJson(PreferenceUtils.getString(main, "key_app_update"), AppUpdateBean.class)
                .getNewApkMd5();
    }
}
