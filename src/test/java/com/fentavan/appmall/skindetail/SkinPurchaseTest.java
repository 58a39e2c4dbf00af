/*
 * Drives a skin's download button through its gates: signing in by QR code, accepting the
 * agreement and paying in CouponPayDialog, then the download, its md5 check, the install and
 * applying the skin. The private helpers build on each other. signIn clicks the button while
 * signed out, payFor202 adds the agreement click and returns the pay dialog, and shown waits for
 * any dialog type to be showing. Screens come from SkinDetailTest.open and are destroyed after
 * each test through its closeAll, and storage stats are registered before each test so downloads
 * find room.
 */
package com.fentavan.appmall.skindetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemProperties;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavan.appmall.AppTest;
import com.fentavan.appmall.R;
import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.utils.PreferenceUtils;
import com.fentavan.appmall.view.activity.detail.DetailActivity;
import com.fentavan.appmall.view.nwdview.AgreementDialog;
import com.fentavan.appmall.view.nwdview.CouponPayDialog;
import com.fentavan.appmall.view.nwdview.DownButtonView;
import com.fentavan.appmall.view.nwdview.LoginDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The gates before a skin downloads (sign-in, the agreement, the purchase), then its download. */
public class SkinPurchaseTest extends AppTest {
    @Before
    public void freeStorage() {
        // the device has room for downloads (okdownload checks it before it writes)
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1000, 1000, 1000);
    }

    @After
    public void closeScreens() {
        // Shares SkinDetailTest's list, so screens opened here are destroyed the same way.
        SkinDetailTest.closeAll();
    }

    /** Clicks the button signed out, scans the QR code as a phone would and lets the poll see it. */
    private void signIn(DetailActivity a) throws Exception {
        // The click must happen while signed out for the login dialog to appear; otherwise the
        // instanceof check below fails.
        a.findViewById(R.id.btn_download).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof LoginDialog);
        // the QR code is drawn when the answer is in, and the 5 s poll starts then
        await("qr", () -> ((ImageView) login.findViewById(R.id.iv_login_qrcode)).getDrawable() instanceof BitmapDrawable);
        server.scan(server.getQrText(EMMC_ID));
        advance(5000);
        // Sign-in is confirmed through the SkinManager singleton's user info, and by then the
        // login dialog must be closed.
        await("signed in", () -> SkinManager.getInstance().getUserInfo() != null);
        assertFalse(login.isShowing());
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        // Waits until a dialog of the type is showing, then returns the first such dialog in the
        // shown list; a dialog that was shown and later dismissed never counts.
        await(type.getSimpleName(), () -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> type.isInstance(d) && d.isShowing()));
        return type.cast(ShadowDialog.getShownDialogs().stream().filter(d -> type.isInstance(d) && d.isShowing()).findFirst().get());
    }

    private static boolean toasted(String text) {
        // ToastUtils puts two spaces before each text
        return ShadowToast.showedToast("  " + text);
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Signed in, agreed, with the pay dialog of skin 202 open. */
    private CouponPayDialog payFor202(DetailActivity a) throws Exception {
        // Expects a signed-out screen for a priced skin: once the agreement is accepted, the pay
        // dialog opens instead of a download.
        signIn(a);
        shown(AgreementDialog.class).findViewById(R.id.btnOk).performClick();
        return shown(CouponPayDialog.class);
    }

    @Test
    public void signingInFromTheButtonAsksForTheAgreement() throws Exception {
        DetailActivity a = SkinDetailTest.open(201);
        DownButtonView button = a.findViewById(R.id.btn_download);
        // Waits for the fetched detail to give the button its free-skin label before signing in.
        await("free skin", () -> "下载".equals(button.getText()));
        signIn(a);
        assertNotNull(PreferenceUtils.getUserInfo(a));
        await("coupons", () -> PreferenceUtils.getUserCoupons(a) != null);
        assertTrue(shown(AgreementDialog.class).isShowing());
        // The agreement prompt comes with a toast, checked with the two-space prefix that toasted
        // adds.
        assertTrue(toasted("购买前请先阅读并同意用户协议"));
    }

    @Test
    public void agreeingIsStoredAndReportedThenThePurchaseOpens() throws Exception {
        DetailActivity a = SkinDetailTest.open(202);
        CouponPayDialog pay = payFor202(a);
        // The agreement is stored as soon as OK is clicked, while the report to the server
        // completes later, so only the second value is awaited.
        assertEquals("1", PreferenceUtils.getString(a, "key_user_agree"));
        await("reported", () -> "1".equals(PreferenceUtils.getString(a, "key_agree_report")));
        assertTrue(pay.isShowing());
    }

    @Test
    public void aPricedSkinIsPaidWithACouponBeforeItDownloads() throws Exception {
        DetailActivity a = SkinDetailTest.open(202);
        CouponPayDialog pay = payFor202(a);
        // the server picks the best usable coupon: 4 (half price, for this skin only)
        await("price", () -> " ¥ 3.0".equals(text(pay, R.id.tv_price)));
        // The price text has a leading space; coupon 4 at half price shows 3.0, which puts the
        // full price at 6.0.
        assertEquals("购买主题：Night Racer", text(pay, R.id.tv_theme_name));
        pay.findViewById(R.id.tv_more_coupon).performClick();
        RecyclerView list = pay.findViewById(R.id.recycler_view_coupon);
        await("coupons", () -> list.getChildCount() > 0);
        // usable for a sport skin of type 1: 1 (any skin), 2 (type-1 skins), 4 (this skin)
        assertEquals(3, list.getAdapter().getItemCount());
        // The first row is coupon 1, whose rate of 8.0 leaves 6.0 × 0.8 = 4.8, the price the wait
        // below expects.
        list.getChildAt(0).findViewById(R.id.useButton).performClick();
        await("price with coupon 1", () -> " ¥ 4.8".equals(text(pay, R.id.tv_price)));
        assertEquals("折扣券: 8.0 折", text(pay, R.id.tv_coupon_name));

        File file = new File(a.getFilesDir(), "com.example.skin.nightracer.apk");
        // The pay dialog polls the server every 5000 ms; this first poll finds the order unpaid,
        // so the dialog stays open and no file is written.
        advance(5000);
        await("unpaid poll", () -> true);
        assertTrue(pay.isShowing());
        assertFalse(file.exists());
        // Once the server marks skin 202 paid, the next 5000 ms poll closes the dialog and starts
        // the download.
        server.markPaid(202);
        advance(5000);
        await("paid", () -> !pay.isShowing());
        await("downloaded", () -> toasted("主题下载完成"));
    }

    @Test
    public void aFileThatDoesNotMatchTheDetailsMd5IsDeleted() throws Exception {
        DetailActivity a = SkinDetailTest.open(202);
        CouponPayDialog pay = payFor202(a);
        await("pay code", () -> " ¥ 3.0".equals(text(pay, R.id.tv_price)));
        // a new build is published after the screen fetched the detail
        server.publishFile("com.example.skin.nightracer.apk", "new build".getBytes());
        // The content is published after the detail was read and is sent with no length, so only
        // the md5 no longer matches the detail's; the download is refused, the file is removed and
        // the button label is reset.
        server.setNoLength(true);
        server.markPaid(202);
        advance(5000);
        await("download error", () -> toasted("主题下载失败"));
        assertFalse(new File(a.getFilesDir(), "com.example.skin.nightracer.apk").exists());
        assertEquals("下载", ((DownButtonView) a.findViewById(R.id.btn_download)).getText());
    }

    @Test
    public void aFreeSkinDownloadsInstallsAndIsAppliedAsTheLauncher() throws Exception {
        // The server sends md5 values in upper case; the download still completes, so the
        // comparison on this path does not depend on case.
        server.setMd5UpperCase(true);
        DetailActivity a = SkinDetailTest.open(201);
        signIn(a);
        shown(AgreementDialog.class).findViewById(R.id.btnOk).performClick();
        await("downloaded", () -> toasted("主题下载完成"));
        // md5 checked; the platform-signed store runs `pm install`, then offers to apply
        AlertDialog apply = shown(AlertDialog.class);
        apply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the main looper is idled, never advanced: the app ends its process 250 ms after this
        shadowOf(Looper.getMainLooper()).idle();
        // Applying writes the skin's package as the default launcher, and its ID into both a
        // preference and a system property.
        assertEquals("com.example.skin.classicblue", SystemProperties.get("persist.nwd.launcher.default"));
        assertEquals(201, PreferenceUtils.getInt(a, "key_set_skin_id"));
        assertEquals("201", SystemProperties.get("persist.thememall.sid"));
        List<ComponentName> homes = new ArrayList<>();
        // The skin's launcher activity must come first among the preferred home activities.
        a.getPackageManager().getPreferredActivities(new ArrayList<>(), homes, null);
        assertEquals(new ComponentName("com.example.skin.classicblue", "com.android.launcher2.Launcher"), homes.get(0));
        // The last broadcast sent must be the key-value action, carrying 20 as its byte extra.
        Intent key = shadowOf(a.getApplication()).getBroadcastIntents().get(shadowOf(a.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals("com.fentavan.action.ACTION_KEY_VALUE", key.getAction());
        assertEquals(20, key.getByteExtra("extra_key_value", (byte) 0));
        assertTrue(toasted("主题应用成功"));
        // The applied skin heads the list of local skins.
        assertEquals(201, PreferenceUtils.getLocalSkins(a).get(0).getSkinID());
    }
}
