/*
 * Starts SkinSettingActivity with a "type" extra that picks the first page, idles the main looper
 * so the pager's fragments are attached, then finds each page by its fragment's class name.
 * Outcomes are read from the Settings.System values the app writes, from toasts, from started
 * intents and from the shadow WallpaperManager. Screen wallpapers come from the test server: the
 * list is fetched and cached in preferences, and a chosen one is downloaded as a zip, checked by
 * md5 and unzipped into DownloadManager's temp directory, whose folder path is then stored.
 * Launcher wallpapers are read from another installed package's resources.
 */
package com.fentavan.appmall.skinsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fentavan.appmall.AppTest;
import com.fentavan.appmall.R;
import com.fentavan.appmall.c.DownloadManager;
import com.fentavan.appmall.utils.FileUtils;
import com.fentavan.appmall.utils.PreferenceUtils;
import com.fentavan.appmall.view.activity.main.MainActivity;
import com.fentavan.appmall.view.activity.skinsetting.SkinSettingActivity;
import com.fentavan.appmall.view.activity.user.UserActivity;
import com.fentavan.appmall.view.nwdview.DownButtonView2;
import com.fentavan.appmall.view.nwdview.NoScrollViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The skin settings screen (SkinSettingActivity): its header tabs and its four pages. */
public class SkinSettingsTest extends AppTest {

    /**
     * Replaced by each call to start, so a test that starts twice reads the second screen.
     */
    private SkinSettingActivity activity;

    private void start(int type) {
        Intent intent = new Intent().putExtra("type", type);
        activity = Robolectric.buildActivity(SkinSettingActivity.class, intent).setup().get();
        // Idling runs the posted fragment transactions, so page() finds the fragments right after
        // start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the view of the pager's page, found by its fragment class name */
    private View page(String name) {
        // Returns null when no attached fragment has that simple name, such as a page not yet
        // created.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals(name)) {
                return f.getView();
            }
        }
        return null;
    }

    private String setting(String name) {
        // Settings.System gives null for a name never written, which several tests use to tell
        // that nothing was set.
        return Settings.System.getString(activity.getContentResolver(), name);
    }

    @Test
    public void headerClickShowsItsPageAndHighlightsIt() {
        start(1);
        NoScrollViewPager pager = activity.findViewById(R.id.viewPager);
        // Type 1 opens pager page 1, and the screen wallpaper header leads to page 2.
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.layoutScreenWallpaper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        // The selected header gets the primary_dark text colour and a background, while the other
        // headers keep none.
        assertEquals(activity.getResources().getColor(R.color.primary_dark),
                ((TextView) activity.findViewById(R.id.tvScreenWallpaper)).getCurrentTextColor());
        assertNotNull(activity.findViewById(R.id.layoutScreenWallpaper).getBackground());
        assertNull(activity.findViewById(R.id.layoutLauncherWallpaper).getBackground());
    }

    @Test
    public void currentThemeShowsTheAppliedSkinAndOpensMyThemes() {
        // Both the applied skin ID and its saved detail are written before start; the page shows
        // message1 from that detail.
        PreferenceUtils.putInt(RuntimeEnvironment.getApplication(), "key_set_skin_id", 201);
        PreferenceUtils.saveSkinDetail(RuntimeEnvironment.getApplication(), 201,
                "{\"appID\":201,\"skinID\":201,\"message1\":\"Blue sky\",\"pic\":[\"skin-201-1.png\"]}");
        start(0);
        View page = page("SkinDetailFragment");
        assertEquals("Blue sky", ((TextView) page.findViewById(R.id.tv_theme_des)).getText().toString());
        // Each link starts its activity, and getNextStartedActivity hands back the intents in
        // order, one per click.
        page.findViewById(R.id.layout_my_theme).performClick();
        assertEquals(UserActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.layout_theme_mall).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void currentThemeWithoutAppliedSkinShowsTheDefault() {
        // With no applied skin ID stored, the page shows the default description string.
        start(0);
        assertEquals(activity.getString(R.string.current_theme_default),
                ((TextView) page("SkinDetailFragment").findViewById(R.id.tv_theme_des)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void launcherWallpaperPreviewsAndSetsTheLaunchersWallpaper() throws Exception {
        // the launcher, another program, ships its wallpapers: its stand-in package is installed
        PackageInfo launcher = new PackageInfo();
        launcher.packageName = "com.android.launcher";
        launcher.applicationInfo = new ApplicationInfo();
        launcher.applicationInfo.packageName = launcher.packageName;
        // Both source paths point at the packaged test APK, so createPackageContext can load that
        // package's resources.
        launcher.applicationInfo.sourceDir = launcher.applicationInfo.publicSourceDir =
                new File(getClass().getResource("/launcher.apk").toURI()).getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(launcher);
        start(1);
        View page = page("WallpaperFragment");
        Gallery gallery = page.findViewById(R.id.gallery_wall);
        assertEquals(2, gallery.getCount());   // wallpaper_nothumb has no thumbnail
        // the second one (hills, green) is selected and previewed
        Drawable preview = page.findViewById(R.id.layout_launcher_wallpaper).getBackground();
        // The preview loads asynchronously, so each poll draws it into a 64 by 32 bitmap until the
        // centre pixel (32, 16) has the selected wallpaper's colour.
        Bitmap screen = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
        await("preview", () -> {
            preview.draw(new Canvas(screen));
            return screen.getPixel(32, 16) == Color.rgb(40, 160, 60);
        });
        page.findViewById(R.id.btn_set_wallpaper).performClick();
        // Each poll moves the clock 200 ms until the app writes the setting.
        await("wallpaper set", () -> {
            advance(200);
            return setting("nwd_wallpaper") != null;
        });
        Resources res = activity.createPackageContext("com.android.launcher", 0).getResources();
        // The stored value is the drawable's resource ID in the launcher package, written as a
        // decimal string.
        assertEquals(String.valueOf(res.getIdentifier("wallpaper_hills", "drawable", "com.android.launcher")),
                setting("nwd_wallpaper"));
        assertEquals("  壁纸设置成功", ShadowToast.getTextOfLatestToast());
        // The same centre colour in the system wallpaper shows that the bitmap itself was set, not
        // just the setting.
        assertEquals(Color.rgb(40, 160, 60), shadowOf(WallpaperManager.getInstance(activity))
                .getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(32, 16));
    }

    @Test
    public void screenWallpaperDownloadsUnzipsAndIsSet() {
        // Registers free space for the files directory so the download is not refused for lack of
        // room.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1000, 1000, 1000);
        start(1);
        // The first start fetches and caches the three wallpapers; the second start below must
        // show them without waiting.
        await("screen wallpapers", () -> ((Gallery) page("ScreenWallpaperFragment").findViewById(R.id.gallery_wall)).getCount() == 3);
        // a second visit shows the cached list at once and previews the selected picture
        start(1);
        View page = page("ScreenWallpaperFragment");
        Gallery gallery = page.findViewById(R.id.gallery_wall);
        assertEquals(3, gallery.getCount());
        assertEquals(1, gallery.getSelectedItemPosition());
        ImageView preview = page.findViewById(R.id.image_def);
        assertEquals(View.VISIBLE, preview.getVisibility());
        await("the preview", () -> preview.getDrawable() != null
                && shadowOf(preview.getDrawable()).getCreatedFromResId() != R.drawable.default_wallpaper);
        DownButtonView2 button = page.findViewById(R.id.btn_download);
        // Server answers are delayed so that the downloading label can be seen before the download
        // ends.
        server.setDelay(300);
        button.performClick();
        await("download", () -> "下载中…".equals(button.getText()));
        // the gallery moves on and the screen is left while 502 downloads
        gallery.setSelection(0);
        activity.getWindow().getDecorView().setVisibility(View.INVISIBLE);
        // The setting is awaited while the window is hidden, so the download has to finish and
        // apply with the screen out of view.
        await("wallpaper set", () -> setting("nwd_screenwallpaper") != null);
        activity.getWindow().getDecorView().setVisibility(View.VISIBLE);
        // The progress bar is hidden again once the download has finished.
        assertEquals(View.INVISIBLE, button.findViewById(R.id.progress_bar).getVisibility());
        File folder = new File(setting("nwd_screenwallpaper"));
        // The zip is unpacked into a folder named after the wallpaper's ID inside
        // DownloadManager's temp directory.
        assertEquals(new File(DownloadManager.getInstance().getTempDir(), "wallpaper-502"), folder);
        assertEquals(2, folder.list().length);   // 502 holds two pictures
        assertNull(FileUtils.getBaseName(folder.getParent() + ".d/wallpaper"));
        assertEquals(6, button.getDownloadStatus());   // its progress reached 100
        assertEquals(activity.getString(R.string.bootanimtw), button.getText());
        assertEquals("  " + activity.getString(R.string.txt_internal_saver_set_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenWallpaperFileThatFailsItsMd5IsDownloadedAgain() throws Exception {
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1000, 1000, 1000);
        // A file with the wrong content sits where the zip of 502 is saved; with no length sent,
        // only its md5 shows it is stale, and the test passes only if a fresh copy is downloaded
        // and unzipped.
        File stale = new File(DownloadManager.getInstance().getTempDir(), "wallpaper-502.zip");
        stale.getParentFile().mkdirs();
        Files.write(stale.toPath(), "not the wallpaper".getBytes());
        server.setNoLength(true);
        // The md5 comes in upper case, so the check must ignore case for the fresh download to be
        // accepted.
        server.setMd5UpperCase(true);
        start(1);
        View page = page("ScreenWallpaperFragment");
        Gallery gallery = page.findViewById(R.id.gallery_wall);
        await("screen wallpapers", () -> gallery.getCount() == 3);
        page.findViewById(R.id.btn_download).performClick();
        await("wallpaper set", () -> setting("nwd_screenwallpaper") != null);
        assertEquals(2, new File(setting("nwd_screenwallpaper")).list().length);
    }

    @Test
    public void aCachedScreenWallpaperWithoutPicturesKeepsItsPlace() {
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "key_screen_skin",
                "[{\"skinID\":504},{\"skinID\":502,\"pic\":[\"skin-502-1.png\"]}]");
        // Entry 504 has no pictures; with the server stopped, only this cached list can be shown,
        // and both entries are counted.
        server.stop();
        start(1);
        assertEquals(2, ((Gallery) page("ScreenWallpaperFragment").findViewById(R.id.gallery_wall)).getCount());
    }

    @Test
    public void screenWallpaperNotBoughtOrWithoutNetworkIsNotSet() {
        start(1);
        View page = page("ScreenWallpaperFragment");
        Gallery gallery = page.findViewById(R.id.gallery_wall);
        await("screen wallpapers", () -> gallery.getCount() == 3);
        View button = page.findViewById(R.id.btn_download);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the click is refused with a toast before any download starts; the
        // network is then restored for the rest of the test.
        shadowOf(cm).setActiveNetworkInfo(null);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("  " + activity.getString(R.string.net_work_loss), ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(network);
        gallery.setSelection(2);   // 503 has a price and is unpaid
        shadowOf(Looper.getMainLooper()).idle();
        // clicks within 500 ms of the last one are dropped, so click until one is taken
        await("refusal", () -> {
            button.performClick();
            // A priced, unpaid wallpaper is refused with this toast, and nothing is written to the
            // setting.
            return "  This theme has not been bought yet".equals(ShadowToast.getTextOfLatestToast());
        });
        assertNull(setting("nwd_screenwallpaper"));
    }

    @Test
    public void themeSettingsOpensLauncherSettingsAndRestoresDefaultScreenWallpaper() {
        start(1);
        activity.findViewById(R.id.layoutPersonSetting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = page("ThemeSettingsFragment");
        assertEquals(activity.getString(R.string.setting_default_screen_wallpaper),
                ((TextView) page.findViewById(R.id.tv_screen_wallpaper)).getText().toString());
        // The weather row starts the launcher's theme settings activity by its class name.
        page.findViewById(R.id.layout_weather).performClick();
        assertEquals("com.android.launcher2.ThemeSettingsPageActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A value is stored first so that the restore has something to clear; confirming the
        // dialog writes an empty string, not null.
        Settings.System.putString(activity.getContentResolver(), "nwd_screenwallpaper", "/x");
        page.findViewById(R.id.tv_screen_wallpaper).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", setting("nwd_screenwallpaper"));
        assertEquals("  " + activity.getString(R.string.txt_internal_saver_restored), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void themeSettingsWithoutLauncherSettingsPageToasts() {
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves, so the launcher settings page is absent and the app toasts
        // instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        start(1);
        activity.findViewById(R.id.layoutPersonSetting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        page("ThemeSettingsFragment").findViewById(R.id.layout_weather).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("  该主题没有主题设置项!", ShadowToast.getTextOfLatestToast());
    }
}
