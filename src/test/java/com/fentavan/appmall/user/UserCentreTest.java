/*
 * Exercises the user centre through Robolectric: QR sign-in and its effect on the header, stored
 * user info and shared query parameters; the coupon list and where each coupon leads; the
 * local-skin list and the app detail it opens; and the forum QR dialog. The package-private
 * helpers open, signIn, text and awaitToast are also used by the other settings tests. signIn
 * leaves a user signed in through the test server, so later calls in the same test see that user.
 * Local skins are saved to preferences before the activity opens, and their detail screen is built
 * from the intent the tap queued.
 */
package com.fentavan.appmall.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemProperties;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import com.fentavan.appmall.AppTest;
import com.fentavan.appmall.R;
import com.fentavan.appmall.bean.SkinBean;
import com.fentavan.appmall.bean.coupon.UserCouponBean;
import com.fentavan.appmall.c.DownloadManager;
import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.server.AppStoreServer;
import com.fentavan.appmall.utils.FileUtils;
import com.fentavan.appmall.utils.ImageLoader;
import com.fentavan.appmall.utils.PreferenceUtils;
import com.fentavan.appmall.view.activity.appdetail.AppDetailActivity;
import com.fentavan.appmall.view.activity.detail.DetailActivity;
import com.fentavan.appmall.view.activity.main.MainActivity;
import com.fentavan.appmall.view.activity.user.UserActivity;
import com.fentavan.appmall.view.nwdview.DownButtonView;
import com.fentavan.appmall.view.nwdview.LoginDialog;
import com.fentavan.appmall.view.nwdview.QrCodeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The user centre: QR sign-in, the header, coupons, local skins, the forum QR. */
@Config(qualifiers = "w1024dp-h600dp-land")
public class UserCentreTest extends AppTest {

    /**
     * Builds a fully resumed user centre. It is package-private so the settings tests can sign in
     * through it.
     */
    static UserActivity open() {
        return Robolectric.buildActivity(UserActivity.class).setup().get();
    }

    /** Signs in as a driver does: the QR code of the login entry scanned by the phone, then a poll. */
    static void signIn(AppStoreServer server, UserActivity activity) throws Exception {
        // While signed out, tapping the avatar opens the login dialog, which fetches a QR code for
        // this device.
        activity.findViewById(R.id.imageUser).performClick();
        LoginDialog dialog = (LoginDialog) ShadowDialog.getLatestDialog();
        ImageView qr = dialog.findViewById(R.id.iv_login_qrcode);
        // The server knows the QR text only once the code has been fetched, so the bitmap is
        // awaited before scanning.
        await("the QR code", () -> qr.getDrawable() instanceof BitmapDrawable);
        // Scanning the device's QR text plays the phone's part, and moving time on by 5000 ms lets
        // the dialog's next poll fall due and see the scan.
        server.scan(server.getQrText(EMMC_ID));
        advance(5000);
        // Sign-in counts as done once the dialog has closed itself and a toast has been shown.
        await("the sign-in", () -> !dialog.isShowing() && ShadowToast.getTextOfLatestToast() != null);
    }

    /**
     * The view must exist and be a TextView; otherwise this throws instead of returning an empty
     * string.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The app's toasts begin with two spaces, so awaitToast("success") waits for "  success". Only
     * the latest toast is compared, so a later toast hides an earlier match.
     */
    static void awaitToast(String text) {
        await("the toast " + text, () -> ("  " + text).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void qrSignInShowsTheUserInTheHeader() throws Exception {
        server.setPlain(true);
        UserActivity activity = open();
        assertEquals(activity.getString(R.string.login_prompt), text(activity.getWindow().getDecorView(), R.id.tvLogin));
        // Signed out, the avatar is the default_avatar resource rather than a loaded bitmap.
        assertEquals(R.mipmap.default_avatar, shadowOf(((ImageView) activity.findViewById(R.id.imageUser)).getDrawable()).getCreatedFromResId());
        signIn(server, activity);
        assertEquals("  登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(PreferenceUtils.getString(activity, "key_user_info").contains("Test Driver"));
        // The openid read back from stored user info must come last in the shared query
        // parameters, as "&openid=" plus that value.
        String openid = PreferenceUtils.getUserInfo(activity).getOpenid();
        assertTrue(SkinManager.getInstance().getQueryParams().endsWith("&openid=" + openid));
        assertEquals("Test Driver", text(activity.getWindow().getDecorView(), R.id.tvLogin));
        ImageView avatar = activity.findViewById(R.id.imageUser);
        // The avatar counts as loaded only when it is shown as a bitmap and also saved as
        // user_headimg.png in the image directory.
        await("the avatar", () -> avatar.getDrawable() instanceof BitmapDrawable
                && new File(ImageLoader.getImageDir() + "user_headimg.png").isFile());
        // after a sign-in the user centre shows the forum QR code
        assertTrue(ShadowDialog.getLatestDialog() instanceof QrCodeDialog);

        // Unbind signs out: the header prompt returns, the user in SkinManager becomes null and
        // the stored user info becomes an empty string.
        activity.findViewById(R.id.tvUnbind).performClick();
        await("the sign-out", () -> activity.getString(R.string.login_prompt).equals(text(activity.getWindow().getDecorView(), R.id.tvLogin)));
        assertNull(SkinManager.getInstance().getUserInfo());
        assertEquals("", PreferenceUtils.getString(activity, "key_user_info"));
    }

    @Test
    public void loginDialogReloadsAfterAFailureAndStopsPollingWhenClosed() throws Exception {
        UserActivity activity = open();
        // With the server stopped before the tap, the first QR request fails and the reload panel
        // appears.
        server.stop();
        activity.findViewById(R.id.btnLogin).performClick();
        LoginDialog dialog = (LoginDialog) ShadowDialog.getLatestDialog();
        View reload = dialog.findViewById(R.id.layout_reload);
        await("the reload panel", () -> reload.getVisibility() == View.VISIBLE);

        // The new server replaces the shared field, so the later getQrText and scan calls reach
        // the running one.
        server = AppStoreServer.start();
        dialog.findViewById(R.id.btn_reload).performClick();
        // The reload tap hides the panel at once, before any answer arrives.
        assertEquals(View.GONE, reload.getVisibility());
        await("the QR code", () -> server.getQrText(EMMC_ID) != null
                && dialog.findViewById(R.id.progress_bar).getVisibility() == View.GONE);

        // The dialog is closed before the phone scans, so any poll still running would be the only
        // way to sign in.
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
        server.scan(server.getQrText(EMMC_ID));
        // Moving time on by 15000 ms, sleeping and idling the main looper give a late poll and its
        // main-thread callback every chance to run. A null user afterwards shows that polling
        // stopped.
        advance(15000);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(SkinManager.getInstance().getUserInfo());
    }

    @Test
    public void couponsListAndOpenWhereTheyApply() throws Exception {
        // Signed out, the coupon tab only toasts please_login.
        UserActivity signedOut = open();
        signedOut.findViewById(R.id.tvUserinfo).performClick();
        awaitToast(signedOut.getString(R.string.please_login));

        UserActivity activity = open();
        signIn(server, activity);
        activity.findViewById(R.id.tvUserinfo).performClick();
        RecyclerView list = activity.findViewById(R.id.recyclerViewCoupon);
        // The wait needs the adapter attached, all six coupons counted and the last row laid out,
        // because the rows are read directly afterwards.
        await("the coupons", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6
                && list.findViewHolderForAdapterPosition(5) != null);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("8.0", text(first, R.id.valueText));
        // The first coupon has no badge, while rows 4 and 5 do, which is how marked coupons are
        // told apart.
        assertEquals(View.GONE, first.findViewById(R.id.badgeLayout).getVisibility());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.badgeLayout).getVisibility());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.badgeLayout).getVisibility());

        // a tile opens its detail dialog
        first.findViewById(R.id.viewCouponBackground).performClick();
        // The detail dialog for an unused coupon covering all themes shows that scope and its
        // unused status.
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("使用范围：所有主题", text(detail.getWindow().getDecorView(), R.id.coupon_include_text));
        assertEquals("未使用", text(detail.getWindow().getDecorView(), R.id.coupon_status_text));
        // The last row's button opens the detail dialog showing its expired status rather than
        // starting a screen.
        list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.useButton).performClick();
        assertEquals("已过期", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.coupon_status_text));

        // a usable coupon's button goes where it applies
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.useButton).performClick();
        // A coupon for all themes opens the main screen with no searchKey. The row-2 coupon adds
        // the key "tech", and the row-3 coupon opens the detail of skin 202 with coupon id 4.
        Intent all = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), all.getComponent().getClassName());
        assertNull(all.getStringExtra("searchKey"));
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.useButton).performClick();
        assertEquals("tech", shadowOf(activity.getApplication()).getNextStartedActivity().getStringExtra("searchKey"));
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.useButton).performClick();
        Intent skin = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), skin.getComponent().getClassName());
        assertEquals(202, ((SkinBean) skin.getSerializableExtra("recomBean")).getSkinID());
        assertEquals(4, ((UserCouponBean) skin.getSerializableExtra("couponBean")).id);

        // signed out, the user's coupons are gone from the screen
        activity.findViewById(R.id.tvUnbind).performClick();
        // After sign-out the same adapter is emptied rather than left holding the old coupons.
        await("the sign-out", () -> list.getAdapter().getItemCount() == 0);
    }

    /** A theme saved as a local skin by its install, as the skin detail saves the list's item. */
    private static void localSkin(int appID, String name, String packageName, int versionCode) {
        // The app id is reused as the skin id, so a later lookup by either finds the same saved
        // skin.
        SkinBean skin = new SkinBean();
        skin.setAppID(appID);
        skin.setSkinID(appID);
        skin.setName(name);
        skin.setPackageName(packageName);
        skin.setVersionCode(versionCode);
        PreferenceUtils.saveLocalSkin(RuntimeEnvironment.getApplication(), skin);
    }

    /** Opens the local-skins tab and taps the skin at that position: the app detail it starts, opened. */
    private static ActivityController<AppDetailActivity> openLocalSkin(int position) {
        // Gives the files directory 1000 blocks, all free and available, so space queries made for
        // the detail and download have values to return.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1000, 1000, 1000);
        SystemProperties.set("ro.nwd.platform.name", "x");
        UserActivity activity = open();
        // The tvUserCoupon tab shows the recyclerView of local skins.
        activity.findViewById(R.id.tvUserCoupon).performClick();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await("the local skins", () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Robolectric only records the start, so the queued intent is replayed into a new
        // AppDetailActivity to open the detail.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<AppDetailActivity> detail = Robolectric.buildActivity(AppDetailActivity.class, intent).setup();
        // The detail counts as loaded once its version text is no longer empty.
        await("the detail", () -> text(detail.get().getWindow().getDecorView(), R.id.tvAppVersion).length() > 0);
        return detail;
    }

    @Test
    public void localSkinsStartWhenInstalledOrOpenTheirDetail() {
        // A skin carrying this app's own package counts as installed, so tapping its row starts
        // MainActivity instead of a detail.
        SkinBean installed = new SkinBean();
        installed.setName("Classic");
        installed.setPackageName("com.fentavan.appmall");
        PreferenceUtils.saveLocalSkin(RuntimeEnvironment.getApplication(), installed);
        localSkin(205, "Simple Dash", "com.example.skin.simpledash", 3);

        UserActivity activity = open();
        activity.findViewById(R.id.tvUserCoupon).performClick();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await("the local skins", () -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Simple Dash", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.name));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // the theme that is no longer on the device: its app detail, then its download and install
        ActivityController<AppDetailActivity> detail = openLocalSkin(1);
        // The title comes from the saved skin, while the version text 1.2 comes from the server's
        // detail and not from versionCode 3.
        View screen = detail.get().getWindow().getDecorView();
        assertEquals("Simple Dash", text(screen, R.id.tvTitle));
        assertEquals("版本：1.2", text(screen, R.id.tvAppVersion));
        // The size is read from the detail cached for skin 205 and shown through the rank_size
        // format.
        long size = PreferenceUtils.getSkinDetail(activity, 205).getSize();
        assertTrue(size > 0);
        assertEquals(activity.getString(R.string.rank_size, FileUtils.formatFileSize(activity, size)), text(screen, R.id.tvFileSize));
        screen.findViewById(R.id.btnDownload).performClick();
        // showedToast checks every toast shown, not only the latest, so both the download and
        // install toasts match whichever came last.
        await("the install", () -> ShadowToast.showedToast("  下载完成") && ShadowToast.showedToast("  安装成功"));
        // The detail is torn down so its download work does not outlive the test.
        detail.pause().stop().destroy();
    }

    @Test
    public void aPricedLocalSkinDownloadsOnlyOncePaid() {
        // Skin 202 is the one the server treats as unpaid until markPaid is called.
        localSkin(202, "Night Racer", "com.example.skin.nightracer", 2);
        ActivityController<AppDetailActivity> detail = openLocalSkin(0);
        View screen = detail.get().getWindow().getDecorView();
        assertEquals("Night Racer", text(screen, R.id.tvTitle));
        screen.findViewById(R.id.btnDownload).performClick();
        // the billing stand-in refuses the file: nothing is downloaded
        long until = System.currentTimeMillis() + 1000;
        await("the refusal", () -> System.currentTimeMillis() > until);
        // No apk for the package exists in the download directory, and the button still reads 下载.
        assertFalse(new File(DownloadManager.getInstance().getDefaultDir(), "com.example.skin.nightracer.apk").exists());
        assertEquals("下载", ((DownButtonView) screen.findViewById(R.id.btnDownload)).getText());
        // Once the skin is marked paid, the same button starts a download that finishes.
        server.markPaid(202);
        screen.findViewById(R.id.btnDownload).performClick();
        await("the download", () -> ShadowToast.showedToast("  下载完成"));
        detail.pause().stop().destroy();
    }

    @Test
    public void forumEntryShowsTheAssistantQrCode() {
        UserActivity activity = open();
        activity.findViewById(R.id.tvForum).performClick();
        // The forum entry opens the QR dialog whether or not a user is signed in.
        QrCodeDialog dialog = (QrCodeDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView image = dialog.findViewById(R.id.ivForum);
        // The QR image arrives later, so it is awaited as a bitmap before the dialog is closed.
        await("the forum QR code", () -> image.getDrawable() instanceof BitmapDrawable);
        dialog.findViewById(R.id.ivClose).performClick();
        assertFalse(dialog.isShowing());

        // Back finishes the user centre itself, not only the dialog.
        activity.findViewById(R.id.imageBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
