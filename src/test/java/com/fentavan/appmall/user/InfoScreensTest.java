/*
 * Exercises the four screens reached from the settings rows, each built through Robolectric's
 * setup() so it is created, started and resumed before its views are read. The feedback form is
 * checked field by field, sent to the test server and then read back from its list. The FAQ page
 * is checked through the WebView shadow and its chrome client, and the version screen's labels are
 * compared with device values. The system-notice screen is created alone so that its cached list
 * can be read before the server's answer replaces it. Each test ends by tapping back and checking
 * that the activity is finishing.
 */
package com.fentavan.appmall.user;

import static com.fentavan.appmall.user.UserCentreTest.awaitToast;
import static com.fentavan.appmall.user.UserCentreTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavan.appmall.AppTest;
import com.fentavan.appmall.R;
import com.fentavan.appmall.utils.PreferenceUtils;
import com.fentavan.appmall.view.activity.faqhelp.FaqActivity;
import com.fentavan.appmall.view.activity.feedback.FeedbackActivity;
import com.fentavan.appmall.view.activity.sysinfo.SysInfoActivity;
import com.fentavan.appmall.view.activity.version.VersionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The screens the settings rows open: feedback, FAQ, version, system info. */
@Config(qualifiers = "w1024dp-h600dp-land")
public class InfoScreensTest extends AppTest {

    @Test
    public void feedbackIsCheckedSentAndListedWithItsReply() {
        // The skin_name extra prefills the skin field, which is why the field reads Classic before
        // anything is typed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class).putExtra("skin_name", "Classic");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        EditText title = activity.findViewById(R.id.edit_title);
        EditText skin = activity.findViewById(R.id.edit_skinName);
        EditText content = activity.findViewById(R.id.edit_content);
        View submit = activity.findViewById(R.id.btn_submit);
        assertEquals("Classic", skin.getText().toString());

        // Clearing the prefilled skin leaves all three fields empty, so the first prompt shows the
        // title is checked first. Each later click fills one more field and gets the next prompt,
        // which shows the order title, skin, content.
        skin.setText("");
        submit.performClick();
        awaitToast(activity.getString(R.string.please_enter_title));
        title.setText("Clock & Radio");
        submit.performClick();
        awaitToast(activity.getString(R.string.please_enter_skinname));
        skin.setText("Classic");
        submit.performClick();
        awaitToast(activity.getString(R.string.please_enter_content));
        content.setText("The clock is too small");
        submit.performClick();
        // A successful send clears the title and content but keeps the skin, so a second report on
        // the same skin needs only new text.
        awaitToast("success");
        assertEquals("", title.getText().toString());
        assertEquals("", content.getText().toString());
        assertEquals("Classic", skin.getText().toString());

        // The has-feedback tab makes the list panel visible, but its rows come from the server
        // later, so the test waits for position 0 to be bound.
        activity.findViewById(R.id.tv_hasfeed).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_feedback).getVisibility());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await("the feedback list", () -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // A count of one shows the list holds only the report just sent, with the reply the server
        // attached. Each field appears behind its own label.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("反馈标题：Clock & Radio", text(row, R.id.txt_title));
        assertEquals("反馈内容：The clock is too small", text(row, R.id.txt_content));
        assertEquals("客服回答：Thank you, we have received your feedback.", text(row, R.id.txt_reply));

        activity.findViewById(R.id.image_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void faqLoadsItsPage() {
        FaqActivity activity = Robolectric.buildActivity(FaqActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.webView_faq);
        // The page is requested during setup, and the progress bar is visible until loading is
        // reported.
        assertEquals("https://www.store-cloud.example/appstore/page/index_faq.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        // Reporting 100 percent through the chrome client the activity registered is what hides
        // the bar.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        activity.findViewById(R.id.image_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void versionShowsAppDeviceAndPlatform() {
        VersionActivity activity = Robolectric.buildActivity(VersionActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertEquals("应用版本：1.0.0", text(root, R.id.tvVersion));
        assertEquals("设备ID：" + EMMC_ID, text(root, R.id.tvEmmcid));
        assertEquals("系统版本：" + Build.DISPLAY, text(root, R.id.tvAppver));
        // The platform version is matched by pattern because its middle part varies. The actual
        // text is passed as the failure message, so a mismatch shows what was displayed.
        assertTrue(text(root, R.id.tvPlatformver), text(root, R.id.tvPlatformver).matches("平台版本：T2-.+-1\\.01_R"));
        activity.findViewById(R.id.imageBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sysInfoShowsTheCacheThenTheServersNotices() {
        // A one-notice JSON array is stored under the cache key before the activity exists, so
        // create() alone can fill the list from it.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "key_sys_info", "[{\"title\":\"Cached\",\"content\":\"Old\"}]");
        // Only create() runs here, so the count of one is read from the cache before any server
        // answer is applied.
        ActivityController<SysInfoActivity> controller =
                Robolectric.buildActivity(SysInfoActivity.class).create();
        SysInfoActivity activity = controller.get();
        RecyclerView shown = activity.findViewById(R.id.recyclerView);
        assertEquals(1, shown.getAdapter().getItemCount());

        // The server's three notices replace the cached one in the same adapter, which is awaited
        // before the rows are laid out.
        await("the notices", () -> shown.getAdapter().getItemCount() == 3);
        // Rows get view holders only after the activity is resumed and visible, so
        // findViewHolderForAdapterPosition would return null before this call.
        controller.start().resume().visible();
        await("the rows", () -> shown.findViewHolderForAdapterPosition(2) != null);
        assertEquals("标题：Maintenance", text(shown.findViewHolderForAdapterPosition(1).itemView, R.id.txt_title));
        assertEquals("内容：Sign in with your phone to see your coupons.", text(shown.findViewHolderForAdapterPosition(2).itemView, R.id.txt_content));
        // The server's answer is written back under the same key, so it overwrites the cached
        // notice.
        assertTrue(PreferenceUtils.getString(activity, "key_sys_info").contains("Welcome"));
        activity.findViewById(R.id.imageBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
