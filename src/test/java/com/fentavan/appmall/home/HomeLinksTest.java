/*
 * Checks the ways the home screen leads elsewhere: category tiles, build-specific tiles, appmall
 * deep links, coupon search keys, the store screen and the skin list with its paging. Deep links
 * arrive either at start or through redeliver, and nextStarted then shows what each link opened.
 * clickDetail and detailBean check that an app detail screen was opened and return its bean, so
 * the ids and packages can be compared.
 */
package com.fentavan.appmall.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavan.appmall.R;
import com.fentavan.appmall.bean.SkinBean;
import com.fentavan.appmall.binding.RecyclerRefreshBinding;
import com.fentavan.appmall.server.AppStoreServer;
import com.fentavan.appmall.view.activity.appdetail.AppDetailActivity;
import com.fentavan.appmall.view.activity.appstore.AppStoreActivity;
import com.fentavan.appmall.view.activity.detail.DetailActivity;
import com.fentavan.appmall.view.activity.main.MainActivity;
import com.fentavan.appmall.view.activity.skinlist.SkinListActivity;
import com.fentavan.appmall.view.activity.user.UserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class HomeLinksTest extends HomeTest {

    @Test
    public void categoryTilesOpenTheirAppsOrSayNotAvailable() {
        startMain(new Intent());
        // Each tile opens app detail for its package; 1, 2 and 3 are the ids the test server gives
        // these packages.
        assertEquals(1, clickDetail(R.id.layout_kuwo, "cn.kuwo.kwmusiccar"));
        assertEquals(2, clickDetail(R.id.layout_theme_mall, "com.fentavan.thememall"));
        assertEquals(3, clickDetail(R.id.layout_map, "com.autonavi.amapauto"));
        // This tile has no app behind it, so it only toasts.
        main.findViewById(R.id.layout_life).performClick();
        assertTrue(toasted(R.string.tip_not_available));
    }

    @Test
    public void onS2BuildsTheTilesFollowThatBuild() {
        // Build.DISPLAY is saved and restored in finally, since the static change would otherwise
        // reach later tests.
        String display = Build.DISPLAY;
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "car_S2_1.0");
        try {
            startMain(new Intent());
            // On this build the music tile's label is empty and the user area is gone.
            assertEquals("", ((TextView) main.findViewById(R.id.tv_music)).getText().toString());
            assertEquals(View.GONE, main.findViewById(R.id.ll_user).getVisibility());
            main.findViewById(R.id.layout_kuwo).performClick();
            assertTrue(toasted(R.string.tip_not_available));
            assertNull(nextStarted());
            // While not installed, the map tile opens that package's detail page; once installed,
            // the same tile launches it.
            assertEquals(1, clickDetail(R.id.layout_map, "com.google.android.apps.maps"));
            install("com.google.android.apps.maps", 1);
            main.findViewById(R.id.layout_map).performClick();
            assertEquals("com.google.android.apps.maps", nextStarted().getComponent().getPackageName());
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "DISPLAY", display);
        }
    }

    @Test
    public void deepLinksOpenUserOrAppDetailAlsoWhenRedelivered() throws Exception {
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class), 0);
        // The manifest must declare singleTask, since redeliver relies on new intents reaching the
        // running activity.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);

        startMain(link("action=1"));
        assertEquals(UserActivity.class.getName(), nextStarted().getComponent().getClassName());
        // action=2 with a numeric id opens detail by app id; a bare id holding a package name
        // opens detail by package.
        redeliver(link("action=2&id=3"));
        assertEquals(3, detailBean(nextStarted()).getAppID());
        redeliver(link("id=com.example.navi"));
        assertEquals("com.example.navi", detailBean(nextStarted()).getPackageName());
        // A resume with no new intent must not reopen the last link.
        controller.pause().resume();
        assertNull(nextStarted());
    }

    @Test
    public void badLinksOpenNothingAndASearchKeyRunsFirst() {
        // A non-numeric id with action=2 opens nothing, and so does an unknown action.
        startMain(link("action=2&id=abc"));
        assertNull(nextStarted());
        redeliver(link("action=5&id=3"));
        assertNull(nextStarted());

        // a coupon's search key (UserPresenter) runs its search; the link waits for the next resume
        redeliver(link("action=2&id=3").putExtra("searchKey", "car"));
        assertNull(nextStarted());
        // The search moves the pager to page 1 and shows 2 results under the back bar before the
        // link is acted on.
        assertEquals(1, pager().getCurrentItem());
        RecyclerRefreshBinding page = appPage(1);
        assertEquals("Car Music", rowText(awaitRows(page, 2), 0, R.id.name));
        assertEquals(View.VISIBLE, page.titleLayout.getVisibility());
        // The held link opens its detail only at this resume.
        controller.pause().resume();
        assertEquals(3, detailBean(nextStarted()).getAppID());
    }

    @Test
    public void aSearchKeyOnAColdStartRunsItsSearch() {
        // On a first start the search key is read from the launching intent.
        startMain(new Intent().putExtra("searchKey", "car"));
        assertEquals("Car Music", rowText(awaitRows(appPage(1), 2), 0, R.id.name));
    }

    @Test
    public void appStoreOpensWithItsLayout() {
        AppStoreActivity store = Robolectric.buildActivity(AppStoreActivity.class).setup().get();
        // isShown needs the view and all its parents to be visible, so this checks the title as
        // part of the laid-out screen.
        assertTrue(store.findViewById(R.id.layoutTitle).isShown());
    }

    @Test
    public void skinListShowsSkinsOfItsTypePageByPageAndATapOpensTheSkin() throws Exception {
        // skinType 1 selects which skins the server returns.
        SkinListActivity skins = Robolectric.buildActivity(SkinListActivity.class,
                new Intent().putExtra("skinType", 1)).setup().get();
        // the server pages by 3 when no count is asked: the list's end asks the next page
        RecyclerView grid = awaitRows((RecyclerView) skins.findViewById(R.id.recyclerView), 3);
        // a page that failed is asked again at the list's end
        server.stop();
        // With the server stopped, scrolling to the end asks for the next page and fails;
        // advancing 1000 ms lets the scroll and its request run.
        grid.smoothScrollBy(0, 200);
        advance(1000);
        server = AppStoreServer.start();
        // Scrolls and advances on every check, since the page is asked for only when the list's
        // end is reached again; a count of 4 shows the failed page was fetched.
        await("the next page", () -> {
            grid.smoothScrollBy(0, 200);
            advance(1000);
            return grid.getAdapter().getItemCount() == 4;
        });
        awaitRows(grid, 4);
        assertEquals("Classic Blue", rowText(grid, 0, R.id.name));
        grid.getChildAt(1).performClick();
        Intent detail = shadowOf(skins).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The second row hands skin id 202 to DetailActivity.
        assertEquals(202, ((SkinBean) detail.getSerializableExtra("recomBean")).getSkinID());
    }

    private int clickDetail(int tile, String packageName) {
        main.findViewById(tile).performClick();
        SkinBean bean = detailBean(nextStarted());
        assertEquals(packageName, bean.getPackageName());
        return bean.getAppID();
    }

    private static SkinBean detailBean(Intent intent) {
        assertEquals(AppDetailActivity.class.getName(), intent.getComponent().getClassName());
        return (SkinBean) intent.getSerializableExtra("recomBean");
    }

    /**
     * Builds a VIEW intent on the appmall scheme with the given query.
     */
    private static Intent link(String query) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("appmall://com.fentavan.appmall?" + query));
    }

    /** A singleTask activity on top gets the new intent between pause and resume. */
    private void redeliver(Intent intent) {
        controller.pause();
        controller.newIntent(intent);
        controller.resume();
    }
}
