/*
 * Drives AppDetailActivity against the test server. open builds the screen from a SkinBean extra
 * and waits until the server's detail has filled in the version text; the tests then tap buttons
 * and check toasts, button texts and stored preferences. Every opened controller goes into the
 * static list, and closeAll takes them all down after each test. installPackage fakes installed
 * versions in the shadow package manager. Tests that download set ro.nwd.platform.name; without it
 * a tap shows the contact dialog instead.
 */
package com.fentavan.appmall.appdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.SystemProperties;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fentavan.appmall.AppTest;
import com.fentavan.appmall.R;
import com.fentavan.appmall.bean.SkinBean;
import com.fentavan.appmall.utils.PreferenceUtils;
import com.fentavan.appmall.view.activity.appdetail.AppDetailActivity;
import com.fentavan.appmall.view.activity.feedback.FeedbackActivity;
import com.fentavan.appmall.view.nwdview.DownButtonView;
import com.fentavan.appmall.view.nwdview.QrCodeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The app detail screen: detail, download, install, open, uninstall, feedback. */
public class AppDetailTest extends AppTest {
    /**
     * The test server describes this package as Car Music, with app id 102 and store version 3.
     */
    static final String MUSIC = "com.example.carmusic";
    Application app;

    /**
     * Static so that AppInstallTest, which calls closeAll, shares it; it is cleared after each
     * close so the next closeAll never touches screens already destroyed.
     */
    static final List<ActivityController<AppDetailActivity>> opened = new ArrayList<>();

    @Before
    public void app() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Closes the screens, so their download listeners leave DownloadManager (a process-wide one). */
    @After
    public void closeScreens() {
        closeAll();
    }

    static void closeAll() {
        for (ActivityController<AppDetailActivity> c : opened) {
            // Walks each screen down in the system's order, so its pause and stop handlers run
            // before destroy.
            c.pause().stop().destroy();
        }
        opened.clear();
    }

    /**
     * Opens without reqDownload, so the screen only shows the detail.
     */
    static AppDetailActivity open(int appID, String packageName, int versionCode) {
        return open(appID, packageName, versionCode, false);
    }

    static AppDetailActivity open(int appID, String packageName, int versionCode, boolean reqDownload) {
        // the host's disk: Robolectric reports no free space unless told
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1000, 1000, 1000);
        SkinBean bean = new SkinBean();
        bean.setAppID(appID);
        bean.setPackageName(packageName);
        bean.setVersionCode(versionCode);
        // The bean travels under "recomBean". reqDownload true makes the screen fetch the download
        // url and start downloading as soon as it opens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppDetailActivity.class).putExtra("recomBean", bean)
                .putExtra("reqDownload", reqDownload);
        ActivityController<AppDetailActivity> c = Robolectric.buildActivity(AppDetailActivity.class, intent).setup();
        opened.add(c);
        AppDetailActivity a = c.get();
        // The version text stays empty until the server's detail is shown, so its first non-empty
        // value marks the end of loading; a detail that never arrives fails here after 10 s.
        await("detail", () -> text(a, R.id.tvAppVersion).length() > 0);
        return a;
    }

    static String text(AppDetailActivity a, int id) {
        View v = a.findViewById(id);
        // DownButtonView is read through its own getText; any other id must be a TextView, or the
        // cast throws.
        return v instanceof DownButtonView ? ((DownButtonView) v).getText() : ((TextView) v).getText().toString();
    }

    static boolean toasted(String text) {
        // The app's toasts carry two leading spaces, which are added here so tests pass the bare
        // text.
        return ShadowToast.showedToast("  " + text);
    }

    /**
     * Fakes an installed app with only the package name and version code, which the screen
     * compares with the store's version.
     */
    void installPackage(String pkg, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void deepLinkByPackageNameShowsTheDetailAndAnUpdate() {
        installPackage(MUSIC, 1);
        // appID 0 makes the detail request go by package name alone.
        AppDetailActivity a = open(0, MUSIC, 0);
        assertEquals("Car Music", text(a, R.id.tvTitle));
        assertEquals("版本：0.3.0", text(a, R.id.tvAppVersion));
        assertEquals("下载量：880", text(a, R.id.tvDownTime));
        assertEquals("开发者：Example Auto", text(a, R.id.tvAuthor));
        assertEquals("Plays your music from USB and phone.", text(a, R.id.tvIntroDes));
        assertEquals(2, ((ListView) a.findViewById(R.id.listViewFunc)).getAdapter().getCount());
        // version 1 is installed, the store has 3
        assertEquals("更新", text(a, R.id.btnDownload));
        // the detail is cached under the app's id the detail gave
        assertEquals(MUSIC, PreferenceUtils.getSkinDetail(app, 102).getPackageName());

        // Opening the function section closes the introduction; tapping the introduction title
        // opens it again.
        a.findViewById(R.id.layoutFuncTitle).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutFuncContent).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layoutIntroContent).getVisibility());
        a.findViewById(R.id.layoutIntroTitle).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutIntroContent).getVisibility());
    }

    @Test
    public void downloadChecksTheFileAndInstallsIt() {
        // Any value marks this device as one the store may download on.
        SystemProperties.set("ro.nwd.platform.name", "x");
        // the list's download button: the detail asks for the download url and downloads
        server.setDelay(300);
        AppDetailActivity a = open(102, MUSIC, 3, true);
        // the screen is left while the download runs
        a.getWindow().getDecorView().setVisibility(View.INVISIBLE);
        await("download", () -> toasted("下载完成"));
        a.getWindow().getDecorView().setVisibility(View.VISIBLE);
        // The progress bar is hidden again even though the download ended while the screen was
        // invisible.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.btnDownload).findViewById(R.id.progress_bar).getVisibility());
        // md5 checked; the platform-signed store runs `pm install`
        await("install result", () -> toasted("安装成功"));
        // After the install, the button reads installed, uninstall is offered, app 102 is recorded
        // as local and the install dialog is closed.
        assertEquals("已安装", text(a, R.id.btnDownload));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnUninstall).getVisibility());
        assertEquals(102, PreferenceUtils.getLocalSkins(app).get(0).getAppID());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aScreenOpenedWhileTheDownloadRunsFollowsItToTheInstall() {
        SystemProperties.set("ro.nwd.platform.name", "x");
        // Opened without reqDownload, so the download starts only from the tap below, after the
        // server has been slowed.
        AppDetailActivity first = open(102, MUSIC, 3);
        // a slow file host keeps the transfer running while the screen is closed and opened again
        server.setDelay(1000);
        first.findViewById(R.id.btnDownload).performClick();
        await("download start", () -> "下载中…".equals(text(first, R.id.btnDownload)));
        closeAll();
        AppDetailActivity a = open(102, MUSIC, 3);
        // The reopened screen shows the running transfer without any tap.
        assertEquals("下载中…", text(a, R.id.btnDownload));
        // the first screen's listener is gone: only the new screen's gets the end, checks and installs
        await("install result", () -> toasted("安装成功"));
        assertTrue(toasted("下载完成"));
        assertEquals("已安装", text(a, R.id.btnDownload));
    }

    @Test
    public void anApkGoneBeforeTheTapFailsToInstallAndIsDownloadedAgain() throws Exception {
        SystemProperties.set("ro.nwd.platform.name", "x");
        // A file named after the package and version 3 in the files directory is what the screen
        // takes as already downloaded.
        File apk = new File(app.getFilesDir(), MUSIC + "-3.apk");
        // Fetched from the server's appfile path, so its bytes match the md5 the detail reports.
        try (java.io.InputStream in = new java.net.URL("http://www.appcloud.example/appstore/appfile/" + apk.getName()).openStream()) {
            java.nio.file.Files.copy(in, apk.toPath());
        }
        AppDetailActivity a = open(102, MUSIC, 3);
        assertEquals("安装", text(a, R.id.btnDownload));
        // The screen settled on "安装" when it opened; removing the file afterwards sends the tap to
        // the installer with no apk.
        assertTrue(apk.delete());
        a.findViewById(R.id.btnDownload).performClick();
        await("install result", () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("  安装失败 Failure"));
        assertEquals("下载", text(a, R.id.btnDownload));
        // null, not an empty list: the failed install saved no local app.
        assertEquals(null, PreferenceUtils.getLocalSkins(app));
    }

    @Test
    public void aDownloadedFileIsReadyToInstallOnlyWithTheRightMd5() throws Exception {
        File apk = new File(app.getFilesDir(), MUSIC + "-3.apk");
        try (java.io.InputStream in = new java.net.URL("http://www.appcloud.example/appstore/appfile/" + apk.getName()).openStream()) {
            java.nio.file.Files.copy(in, apk.toPath());
        }
        assertEquals("安装", text(open(102, MUSIC, 3), R.id.btnDownload));
        // a server that writes the md5 in capitals
        server.setMd5UpperCase(true);
        // The md5 comparison ignores case, so the capitalised md5 still accepts the file.
        assertEquals("安装", text(open(102, MUSIC, 3), R.id.btnDownload));
        java.nio.file.Files.write(apk.toPath(), new byte[]{1, 2, 3});
        // Three stray bytes no longer match the md5, so the screen offers a fresh download.
        assertEquals("下载", text(open(102, MUSIC, 3), R.id.btnDownload));
    }

    @Test
    public void aDownloadThatFailsBeforeItsLengthForgetsTheCachedUrl() {
        SystemProperties.set("ro.nwd.platform.name", "x");
        // a download url cached by an earlier visit, that the server no longer serves
        PreferenceUtils.saveSkinDetail(app, 102, "{\"appID\":102,\"packageName\":\"" + MUSIC + "\",\"url\":\"gone-1.apk\",\"message1\":\"\",\"versionName\":\"0.1\"}");
        AppDetailActivity a = open(102, MUSIC, 3);
        // The detail image is hidden once the server's own detail has been shown.
        await("server's detail", () -> a.findViewById(R.id.imageDetail).getVisibility() == View.GONE);
        a.findViewById(R.id.btnDownload).performClick();
        await("failure", () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("  下载失败"));
        assertEquals("下载", text(a, R.id.btnDownload));
        // The failure cleared only the url; the cached detail itself remains.
        assertEquals(null, PreferenceUtils.getSkinDetail(app, 102).getUrl());
    }

    @Test
    public void onAnotherDeviceTheDownloadAsksToContactTheService() {
        // No platform property is set, so the device counts as another one.
        AppDetailActivity a = open(102, MUSIC, 3);
        a.findViewById(R.id.btnDownload).performClick();
        // Runs the tap's posted work before the toast and the dialog are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(toasted(app.getString(R.string.connect_data)));
        QrCodeDialog qr = (QrCodeDialog) ShadowDialog.getLatestDialog();
        assertEquals("下载", text(a, R.id.btnDownload));
        qr.findViewById(R.id.ivClose).performClick();
        assertFalse(qr.isShowing());
    }

    @Test
    public void anInstalledAppOpensAndUninstalls() {
        installPackage(MUSIC, 3);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName main = new ComponentName(MUSIC, MUSIC + ".Main");
        // The fake package needs an activity answering MAIN with LAUNCHER, so a launch intent for
        // it resolves to MUSIC's Main.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, new IntentFilter(Intent.ACTION_MAIN) {{
            addCategory(Intent.CATEGORY_LAUNCHER);
        }});
        // An empty package name still ends on the installed app, through the package the server's
        // detail gives for 102.
        AppDetailActivity a = open(102, "", 0);
        assertEquals("已安装", text(a, R.id.btnDownload));

        a.findViewById(R.id.btnDownload).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(main, started.getComponent());

        assertEquals(View.VISIBLE, a.findViewById(R.id.btnUninstall).getVisibility());
        a.findViewById(R.id.btnUninstall).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming starts the uninstall through the PackageInstaller, whose status receiver is
        // recorded for MUSIC.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(toasted("开始卸载…"));
        assertNotNull(shadowOf(app.getPackageManager().getPackageInstaller()).getLastUninstalledStatusReceiver(MUSIC));
        // the system removes the package and says so
        shadowOf(app.getPackageManager()).deletePackage(MUSIC);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + MUSIC)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(toasted("卸载成功"));
        // After the removal broadcast, the screen reports success, puts the button back to "下载"
        // and hides uninstall.
        assertEquals("下载", text(a, R.id.btnDownload));
        assertEquals(View.GONE, a.findViewById(R.id.btnUninstall).getVisibility());
    }

    @Test
    public void feedbackOpensWithTheAppsNameAndBackCloses() {
        // A null package name is accepted; app 101 is the server's Route Navigator, whose name
        // reaches feedback as skin_name.
        AppDetailActivity a = open(101, null, 0);
        a.findViewById(R.id.tvFeedback).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Route Navigator", started.getStringExtra("skin_name"));
        a.findViewById(R.id.imageBack).performClick();
        // The back image finishes the screen.
        assertTrue(a.isFinishing());
    }
}
