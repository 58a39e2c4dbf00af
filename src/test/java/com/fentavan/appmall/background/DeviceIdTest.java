/*
 * Checks the device id from AppUtils.getEmmcId, both as shown on the version screen and as built
 * from the Android ID when the boot property gives nothing.
 */
package com.fentavan.appmall.background;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemProperties;
import android.provider.Settings;
import android.widget.TextView;

import com.fentavan.appmall.AppTest;
import com.fentavan.appmall.R;
import com.fentavan.appmall.utils.AppUtils;
import com.fentavan.appmall.view.activity.version.VersionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DeviceIdTest extends AppTest {

    @Test
    public void theVersionScreenShowsTheDeviceEmmcId() {
        VersionActivity activity = Robolectric.buildActivity(VersionActivity.class).setup().get();
        TextView emmcId = activity.findViewById(R.id.tvEmmcid);
        // EMMC_ID comes from the shared test setup; the screen must show it unchanged behind its
        // label prefix.
        assertEquals("设备ID：" + EMMC_ID, emmcId.getText().toString());
    }

    @Test
    public void withoutPropertiesOrSerialTheAndroidIdRepeatedAndCutTo32IsTheId() {
        // Blanking this property makes the id come from the Android ID instead.
        SystemProperties.set("ro.boot.emmc.cid.value", "");
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // The 16-character Android ID is doubled to 32 characters, which is already the cut
        // length, so nothing is dropped.
        assertEquals("0123456789abcdef0123456789abcdef", AppUtils.getEmmcId());
        // the one id known to be shared by many devices counts as none
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals("", AppUtils.getEmmcId());
    }
}
