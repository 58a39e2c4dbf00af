/*
 * Exercises the settings screen through Robolectric, opening a fresh activity whenever a test
 * needs state read after a change. The server-state labels come from a real-time request to the
 * test server, so they are awaited rather than read at once. Update, launcher reset and log out
 * each show their effect through a toast that is awaited, and the last two also change stored
 * preferences and system properties. Row clicks are checked only by the intents they queue. The
 * agreement dialog is checked for its WebView height, its two tabs and the preferences written by
 * close and OK.
 */
package com.fentavan.appmall.user;

import static com.fentavan.appmall.user.UserCentreTest.awaitToast;
import static com.fentavan.appmall.user.UserCentreTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemProperties;
import android.view.View;
import android.webkit.WebView;

import com.fentavan.appmall.AppTest;
import com.fentavan.appmall.R;
import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.utils.PreferenceUtils;
import com.fentavan.appmall.utils.Urls;
import com.fentavan.appmall.view.activity.faqhelp.FaqActivity;
import com.fentavan.appmall.view.activity.feedback.FeedbackActivity;
import com.fentavan.appmall.view.activity.setting.SettingActivity;
import com.fentavan.appmall.view.activity.sysinfo.SysInfoActivity;
import com.fentavan.appmall.view.activity.version.VersionActivity;
import com.fentavan.appmall.view.nwdview.AgreementDialog;
import com.fentavan.appmall.view.nwdview.UpdateAppDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen: server state, update, launcher reset, log out, its rows, the agreement. */
@Config(qualifiers = "w1024dp-h600dp-land")
public class SettingsTest extends AppTest {

    /**
     * Each call builds a new settings activity and drives it to resumed, so the server check that
     * runs on opening starts again every time.
     */
    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void serverStateAndUpdate() {
        // the state is timed in real time: a first request in a cold JVM may take over 2 s
        View first = open().getWindow().getDecorView();
        await("the server state", () -> "OK".equals(text(first, R.id.tvStatusWeb)));
        // The second activity measures the server state once the JVM is warm, so its timing
        // decides between the good and slow texts.
        SettingActivity activity = open();
        View root = activity.getWindow().getDecorView();
        await("the server state", () -> "OK".equals(text(root, R.id.tvStatusWeb)));
        // An answer that arrives within two seconds is reported as good. The next test's delay
        // pushes the same request past that threshold.
        assertEquals(activity.getString(R.string.server_state_good), text(root, R.id.tvStatusServer));

        // With no update cached, the click toasts already-latest at once. The server's answer is
        // stored under key_app_update and then opens the update dialog.
        activity.findViewById(R.id.tvUpdate).performClick();
        // nothing cached yet: the click itself finds no update, the answer then opens the dialog
        awaitToast(activity.getString(R.string.already_latest_version));
        await("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateAppDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(PreferenceUtils.getString(activity, "key_app_update").contains("appmall-2.0.0.apk"));
    }

    @Test
    public void aServerAnsweringAfterTwoSecondsShowsSlow() {
        // A 2100 ms delay is just past two seconds, so the web state still reaches OK while the
        // server state reads slow.
        server.setDelay(2100);
        SettingActivity activity = open();
        View root = activity.getWindow().getDecorView();
        await("the server state", () -> "OK".equals(text(root, R.id.tvStatusWeb)));
        assertEquals(activity.getString(R.string.server_state_slow), text(root, R.id.tvStatusServer));
    }

    @Test
    public void withoutNetworkTheServerShowsUnreachable() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, the state is set without waiting for a request, so it is read
        // straight after opening.
        shadowOf(cm).setActiveNetworkInfo(null);
        SettingActivity activity = open();
        assertEquals(activity.getString(R.string.server_state_no_network), text(activity.getWindow().getDecorView(), R.id.tvStatusServer));
    }

    @Test
    public void resetLauncherAfterConfirm() {
        // A chosen skin id is stored first so the reset can be seen returning it to -1.
        PreferenceUtils.putInt(RuntimeEnvironment.getApplication(), "key_set_skin_id", 201);
        SettingActivity activity = open();
        activity.findViewById(R.id.tvSetLauncher1).performClick();
        // The click only shows a confirm dialog, and nothing changes until its positive button is
        // pressed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast(activity.getString(R.string.launcher_restored));
        assertEquals(-1, PreferenceUtils.getInt(activity, "key_set_skin_id"));
        assertEquals("com.android.launcher", SystemProperties.get("persist.nwd.launcher.default"));
    }

    @Test
    public void logOutAsksThenUnbinds() throws Exception {
        // With no user signed in, log out only toasts not-logged-in and shows no dialog.
        SettingActivity signedOut = open();
        signedOut.findViewById(R.id.tvLogout).performClick();
        awaitToast(signedOut.getString(R.string.not_logged_in));

        // The sign-in runs on a user centre activity, and the settings screen opened afterwards
        // sees that user.
        UserCentreTest.signIn(server, UserCentreTest.open());
        SettingActivity activity = open();
        activity.findViewById(R.id.tvLogout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast(activity.getString(R.string.unbind_success));
        assertNull(SkinManager.getInstance().getUserInfo());
        assertEquals("", PreferenceUtils.getString(activity, "key_user_info"));
        // Unbinding also drops the openid that sign-in appended to the shared query parameters.
        assertFalse(SkinManager.getInstance().getQueryParams().contains("openid"));
    }

    @Test
    public void rowsOpenTheirScreens() {
        SettingActivity activity = open();
        // The rows and screens are paired by index, so both arrays must keep the same length and
        // order.
        int[] rows = {R.id.tvVersion, R.id.tvFeedback, R.id.tvFaqHelp, R.id.tvSysinfo};
        Class<?>[] screens = {VersionActivity.class, FeedbackActivity.class, FaqActivity.class, SysInfoActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // intent its own click started.
            Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        activity.findViewById(R.id.imageBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void agreementTabsOkAndClose() {
        SettingActivity activity = open();
        activity.findViewById(R.id.tvAgreement).performClick();
        AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
        // Under xhdpi one dp is two pixels, so 270 dp becomes the 540 px height asserted below.
        WebView web = dialog.findViewById(R.id.webView);
        // a screen 470 dp tall gives the page 270 dp
        assertEquals(540, web.getLayoutParams().height);
        assertEquals(Urls.userAgreementUrl, shadowOf(web).getLastLoadedUrl());
        // The tabs only swap which URL the same WebView loads, and they can be switched back and
        // forth.
        dialog.findViewById(R.id.tvPrivacy).performClick();
        assertEquals(Urls.privacyUrl, shadowOf(web).getLastLoadedUrl());
        dialog.findViewById(R.id.tvAgreement).performClick();
        assertEquals(Urls.userAgreementUrl, shadowOf(web).getLastLoadedUrl());

        // Closing with the X stores nothing under key_user_agree; only OK stores "1".
        dialog.findViewById(R.id.ivClose).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("", PreferenceUtils.getString(activity, "key_user_agree"));

        // The second tap reuses the dialog variable, so the test relies on the activity showing
        // the same dialog object again.
        activity.findViewById(R.id.tvAgreement).performClick();
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("1", PreferenceUtils.getString(activity, "key_user_agree"));
        // The agreement report is sent after OK and recorded only once it is answered, so its key
        // is awaited rather than read.
        await("the agreement reported", () -> "1".equals(PreferenceUtils.getString(activity, "key_agree_report")));
    }
}
