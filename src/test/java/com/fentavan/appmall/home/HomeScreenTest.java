/*
 * Checks MainActivity's own screen: the three tabs against the pager, the top bar's shortcuts and
 * avatar, redrawing the list after a package is removed, and the double back press that exits.
 * Tests start the activity through startMain and reach it through main and controller. Pauses and
 * resumes are driven through the controller to trigger what the screen does on resume.
 */
package com.fentavan.appmall.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavan.appmall.R;
import com.fentavan.appmall.bean.UserInfoBean;
import com.fentavan.appmall.d.SkinManager;
import com.fentavan.appmall.utils.JsonUtils;
import com.fentavan.appmall.utils.PreferenceUtils;
import com.fentavan.appmall.view.activity.setting.SettingActivity;
import com.fentavan.appmall.view.activity.skinsetting.SkinSettingActivity;
import com.fentavan.appmall.view.activity.user.UserActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

public class HomeScreenTest extends HomeTest {

    @Test
    public void tabClickOrPageChangeSelectsThePageItsTabHighlights() {
        startMain(new Intent());
        main.findViewById(R.id.layout_category).performClick();
        assertTabs(2, R.id.tv_category);
        main.findViewById(R.id.layout_recommend).performClick();
        assertTabs(1, R.id.tv_recommend);
        main.findViewById(R.id.layout_home).performClick();
        assertTabs(0, R.id.tv_home);
        // Turning the pager directly highlights the matching tab, so the link between tabs and
        // pager runs both ways.
        pager().setCurrentItem(2);
        assertTabs(2, R.id.tv_category);
    }

    @Test
    public void topBarOpensUserSettingsAndThemeScreensAndShowsTheUsersPicture() {
        startMain(new Intent());
        ImageView avatar = main.findViewById(R.id.image_user);
        // Comparing constant states tells which drawable resource the avatar shows; this one is
        // its starting image.
        Drawable.ConstantState standard = main.getDrawable(2131230822).getConstantState();
        assertSame(standard, avatar.getDrawable().getConstantState());

        avatar.performClick();
        assertEquals(UserActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.image_setting).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.layout_3dmodel).performClick();
        Intent themes = nextStarted();
        assertEquals(SkinSettingActivity.class.getName(), themes.getComponent().getClassName());
        // This tile passes type 0 to the theme screen.
        assertEquals(0, themes.getIntExtra("type", -1));

        // signed in, as LoginDialog keeps the user
        String user = "{\"openid\":\"o1\",\"nickname\":\"Test Driver\","
                + "\"headimgurl\":\"http://www.appcloud.example/appstore/appfile/avatar.png\"}";
        // The user is saved in preferences and also set on the singleton, so the screen finds it
        // from either source.
        PreferenceUtils.saveUserInfo(main, user);
        SkinManager.getInstance().setUserInfo(JsonUtils.fromJson(user, UserInfoBean.class));
        controller.pause().resume();
        Drawable.ConstantState placeholder = main.getDrawable(2131558441).getConstantState();
        // Neither the starting image nor the placeholder may remain, so only the downloaded
        // picture passes.
        await("user's picture", () -> avatar.getDrawable().getConstantState() != standard
                && avatar.getDrawable().getConstantState() != placeholder);
    }

    @Test
    public void removedPackageRedrawsTheListOnResume() {
        install("com.example.navi", 12);
        startMain(new Intent());
        RecyclerView list = awaitRows(appPage(1), 6);
        assertEquals(main.getString(R.string.app_installed), rowText(list, 0, R.id.btn_action));

        // The package is deleted before the broadcast, so the list rebuilt on resume sees it as
        // not installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.example.navi");
        main.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.navi")));
        // Handling the broadcast sets loaded; the resume must clear it and rebuild the list, whose
        // row 0 then offers install.
        await("broadcast", () -> SkinManager.getInstance().loaded);
        controller.pause().resume();
        assertFalse(SkinManager.getInstance().loaded);
        assertEquals(main.getString(R.string.app_install), rowText(awaitRows(appPage(1), 6), 0, R.id.btn_action));
    }

    @Test
    public void backTwiceWithinTwoSecondsEndsTheApp() {
        startMain(new Intent());
        // A security manager that throws on exit turns System.exit into an exception the test can
        // catch; the empty checkPermission allows everything else.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            pressBack();
            // The first press only toasts.
            assertTrue(toasted(R.string.press_again_to_exit));
            // 2100 ms is past the 2-second window, so the next press counts as a first press again
            // and finishes nothing.
            advance(2100);
            pressBack();
            assertFalse(main.isFinishing());
            // This press comes within 2 s of the previous one, so the app must exit with status 0
            // and land in the catch; reaching fail means it did not.
            pressBack();
            fail("the app did not exit");
        } catch (SecurityException exited) {
            assertEquals("exit 0", exited.getMessage());
        } finally {
            // The previous security manager is put back even when an assertion fails.
            System.setSecurityManager(before);
        }
        // The activity is already finishing when exit is called.
        assertTrue(main.isFinishing());
    }

    private void pressBack() {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * The pager must be on the given page, and each tab label must be white when highlighted and
     * gray otherwise.
     */
    private void assertTabs(int page, int highlighted) {
        assertEquals(page, pager().getCurrentItem());
        for (int tab : new int[] {R.id.tv_home, R.id.tv_recommend, R.id.tv_category}) {
            int color = main.getColor(tab == highlighted ? R.color.white : R.color.text_gray);
            assertEquals(color, ((TextView) main.findViewById(tab)).getCurrentTextColor());
        }
    }
}
