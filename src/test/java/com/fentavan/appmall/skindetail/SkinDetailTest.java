/*
 * Opens DetailActivity with a SkinBean in the "recomBean" extra, then reads what the fetched
 * detail fills in, clicks its tabs and links, and checks the intents that get started. Every
 * controller made through open goes into a static list that closeAll destroys after each test.
 * SkinPurchaseTest calls the same helpers, so both classes share that list and clean up the same
 * way. The coupon test first signs in from UserActivity by scanning the login QR code on the test
 * server, then reads the coupon list.
 */
package com.fentavan.appmall.skindetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.graphics.Paint;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavan.appmall.AppTest;
import com.fentavan.appmall.R;
import com.fentavan.appmall.bean.SkinBean;
import com.fentavan.appmall.view.activity.detail.DetailActivity;
import com.fentavan.appmall.view.activity.feedback.FeedbackActivity;
import com.fentavan.appmall.view.activity.user.UserActivity;
import com.fentavan.appmall.view.nwdview.DownButtonView;
import com.fentavan.appmall.view.nwdview.LoginDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The skin detail screen: what it shows and where it leads. */
public class SkinDetailTest extends AppTest {
    /**
     * Static so that SkinPurchaseTest's calls to open and closeAll share it; it is emptied after
     * each test, so no controller is destroyed twice.
     */
    static final List<ActivityController<DetailActivity>> opened = new ArrayList<>();

    /** Closes the screens, so their download listeners leave DownloadManager (a process-wide one). */
    @After
    public void closeScreens() {
        closeAll();
    }

    static void closeAll() {
        for (ActivityController<DetailActivity> c : opened) {
            // The lifecycle calls follow Android's order: pause, then stop, then destroy.
            c.pause().stop().destroy();
        }
        opened.clear();
    }

    static DetailActivity open(int skinID) {
        // Only the ID and name are set; everything else on screen comes from the detail fetched
        // for that ID, and the feedback link passes on this name.
        SkinBean skin = new SkinBean();
        skin.setSkinID(skinID);
        skin.setName("Skin " + skinID);
        return open(new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("recomBean", skin));
    }

    static DetailActivity open(Intent intent) {
        ActivityController<DetailActivity> c = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        // The controller is recorded before the activity is returned, so the screen is closed even
        // when a later assertion fails.
        opened.add(c);
        return c.get();
    }

    static String text(DetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aDiscountedSkinShowsItsDetailAndTabs() {
        DetailActivity a = open(203);
        // The title shows the fetched name, not the one in the intent, so this waits for the
        // detail to arrive.
        await("detail", () -> text(a, R.id.tv_title).equals("Aurora"));
        assertEquals("优惠价 ¥3.0 购买", ((DownButtonView) a.findViewById(R.id.btn_download)).getText());
        TextView original = a.findViewById(R.id.tv_originalPrice);
        assertEquals("原价 ¥8.0", original.getText().toString());
        // Tests the strike-through bit of the paint flags, which crosses out the original price.
        assertTrue((original.getPaint().getFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // the discount lasts 6 h from the server's start
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_endActive).getVisibility());
        // The shown text doubles as the failure message; a countdown starting with 05:59 means
        // less than a minute of the six hours has passed on the test clock.
        assertTrue(text(a, R.id.tv_activeEnd), text(a, R.id.tv_activeEnd).startsWith("05:59:"));
        assertEquals("Northern lights, discounted for a few hours.", text(a, R.id.tv_introDes));
        assertEquals("下载量：800", text(a, R.id.tv_downTime));
        assertEquals("作者：Example Auto", text(a, R.id.tv_author));
        assertTrue(text(a, R.id.tv_fileSize).startsWith("大小："));

        // The two title rows act as tabs: clicking one shows its content pane and hides the other,
        // and the function pane lists two entries.
        a.findViewById(R.id.layout_funcTitle).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_funcContent).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout_introContent).getVisibility());
        assertEquals(2, ((ListView) a.findViewById(R.id.listView_func)).getAdapter().getCount());
        a.findViewById(R.id.layout_introTitle).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_introContent).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout_funcContent).getVisibility());
    }

    @Test
    public void feedbackOpensWithTheSkinName() {
        DetailActivity a = open(201);
        a.findViewById(R.id.tv_feedback).performClick();
        Intent feedback = shadowOf(a).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("Skin 201", feedback.getStringExtra("skin_name"));
    }

    @Test
    public void aCouponForOneSkinOpensThatSkin() throws Exception {
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        user.findViewById(R.id.imageUser).performClick();
        LoginDialog login = (LoginDialog) ShadowDialog.getLatestDialog();
        // the QR code is drawn when the answer is in, and the 5 s poll starts then
        await("qr", () -> ((ImageView) login.findViewById(R.id.iv_login_qrcode)).getDrawable() instanceof BitmapDrawable);
        // Scanning only marks the code on the server; the 5000 ms advance lets the app's poll see
        // it and close the dialog.
        server.scan(server.getQrText(EMMC_ID));
        advance(5000);
        await("signed in", () -> !login.isShowing());
        user.findViewById(R.id.tvUserinfo).performClick();
        RecyclerView list = user.findViewById(R.id.recyclerViewCoupon);
        // Waits for the fourth row's view holder, which needs both the adapter and a layout that
        // reaches position 3.
        await("coupons", () -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(3) != null);
        // coupon 4: half price on skin 202 only
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.useButton).performClick();
        // The coupon starts the detail screen from the application context, and Robolectric only
        // records that intent, so open builds the screen from it and registers it for closing.
        DetailActivity a = open(shadowOf(user.getApplication()).getNextStartedActivity());
        await("detail", () -> text(a, R.id.tv_title).equals("Night Racer"));
    }
}
