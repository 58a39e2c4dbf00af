/*
 * Covers the install routes after a download. A platform-signed store, Robolectric's default,
 * installs the apk itself. Under the UnsignedStore shadow, the apk goes to the system installer
 * through the file provider. A system app is copied under the config path and installed at the
 * next start. The home screen's update dialog downloads and installs the store itself. Screens
 * opened through AppDetailTest.open join that class's static list and are closed here after each
 * test.
 */
package com.fentavan.appmall.appdetail;

import static com.fentavan.appmall.appdetail.AppDetailTest.open;
import static com.fentavan.appmall.appdetail.AppDetailTest.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ApplicationPackageManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemProperties;
import android.provider.Settings;
import android.widget.TextView;

import com.fentavan.appmall.AppTest;
import com.fentavan.appmall.R;
import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.utils.PreferenceUtils;
import com.fentavan.appmall.view.activity.appdetail.AppDetailActivity;
import com.fentavan.appmall.view.activity.main.MainActivity;
import com.fentavan.appmall.view.nwdview.DownloadProgressDialog;
import com.fentavan.appmall.view.nwdview.UpdateAppDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;

/** Installing what the detail downloaded, and the store's own update. */
public class AppInstallTest extends AppTest {
    /**
     * A fresh directory for each test, which one test uses as ro.nwd.config.path so system-app
     * copies land in it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void closeScreens() {
        AppDetailTest.closeAll();
    }

    /** A device where the store is not platform-signed (Robolectric's answer is always "match"). */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class UnsignedStore extends ShadowApplicationPackageManager {
        @Implementation
        protected int checkSignatures(int uid1, int uid2) {
            return PackageManager.SIGNATURE_NO_MATCH;
        }
    }

    @Test
    @Config(shadows = UnsignedStore.class)
    public void anUnsignedStoreHandsTheApkToTheSystemInstaller() {
        SystemProperties.set("ro.nwd.platform.name", "x");
        AppDetailActivity a = open(102, "com.example.carmusic", 3);
        a.findViewById(R.id.btnDownload).performClick();
        await("download", () -> toasted("下载完成"));
        // The started activity is the ACTION_VIEW install request: the apk MIME type, and a
        // content uri under the store's fileprovider authority.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertEquals("com.fentavan.appmall.fileprovider", view.getData().getAuthority());
        // the system installer gives the screen no result: its install dialog stays up
        assertTrue(ShadowDialog.getLatestDialog() instanceof DownloadProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSystemAppIsCopiedForTheNextStart() throws Exception {
        SystemProperties.set("ro.nwd.platform.name", "x");
        // The copy target becomes the temporary folder.
        SystemProperties.set("ro.nwd.config.path", folder.getRoot().getPath());
        // The capitalised md5 also exercises the case-insensitive check on the copy route.
        server.setMd5UpperCase(true);
        AppDetailActivity a = open(151, "com.example.tpms", 6);
        a.findViewById(R.id.btnDownload).performClick();
        await("copy", () -> ShadowDialog.getLatestDialog() instanceof DownloadProgressDialog && "复制完成，系统即将重启以完成安装".contentEquals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvInstallTip)).getText()));
        // The copy lands at app/.app/<package>.apk under the config path.
        assertTrue(new File(folder.getRoot(), "app/.app/com.example.tpms.apk").isFile());
        assertEquals(151, PreferenceUtils.getLocalSkins(a).get(0).getAppID());
        // forceWhiteList 1
        assertTrue(Settings.System.getString(a.getContentResolver(), "whitelist_packagename").contains("com.example.tpms"));
    }

    @Test
    public void theHomeScreenOffersTheStoreUpdateAndDownloadsIt() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.fentavan.appmall");
        // Start-up runs in steps: the init request, then the update request, then a delayed
        // dialog. Each advance runs a delayed main-thread step, and each await waits for a server
        // answer.
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        advance(1000);
        await("init", () -> SkinManager.getInstance().getInitSkinBean() != null);
        advance(1000);
        await("update", () -> SkinManager.getInstance().getAppUpdateBean() != null);
        advance(800);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateAppDialog);
        assertEquals("Faster downloads\nCoupon list in the user centre",
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        // Registered here because this test starts at the home screen rather than through open,
        // and without it no free space is reported.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1000, 1000, 1000);
        // Switches the server to its no-length answer for this download.
        server.setNoLength(true);
        dialog.findViewById(R.id.btn_download).performClick();
        await("download", () -> toasted("下载完成，开始安装主题!"));
        // md5 checked; the platform-signed store runs `pm install` over its own package
        await("install result", () -> toasted("安装成功!"));
        // The store's own apk is saved in the files directory as appmall-2.0.0.apk.
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "appmall-2.0.0.apk");
        assertTrue(apk.isFile());
        // readable by the installer, writable by the store alone
        assertFalse(Files.getPosixFilePermissions(apk.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
    }
}
