/*
 * Drives the recommended and system app lists on MainActivity's pager against the local test
 * server. It covers paging, refresh, the preference cache, offline behaviour, row buttons and
 * search. HomeTest's helpers start the activity, pick a page's binding, wait for a row count and
 * read a row's text. The tests wait on adapter counts, toasts and refresh states rather than on
 * network calls.
 */
package com.fentavan.appmall.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavan.appmall.R;
import com.fentavan.appmall.bean.SkinBean;
import com.fentavan.appmall.binding.RecyclerRefreshBinding;
import com.fentavan.appmall.server.AppStoreServer;
import com.fentavan.appmall.utils.PreferenceUtils;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AppListTest extends HomeTest {

    @Test
    public void recommendedListLoadsPagesRefreshesAndIsCached() {
        startMain(new Intent());
        RecyclerRefreshBinding page = appPage(1);
        // The first page holds 6 rows; with nothing installed, row 0's button offers install.
        RecyclerView list = awaitRows(page, 6);
        assertEquals("Route Navigator", rowText(list, 0, R.id.name));
        assertFalse(rowText(list, 0, R.id.txt_size).isEmpty());
        assertEquals(main.getString(R.string.app_install), rowText(list, 0, R.id.btn_action));
        // The first page is stored as JSON under this key, which is what lets a later offline
        // start show rows.
        assertTrue(PreferenceUtils.getString(main, "key_recom_app").contains("com.example.navi"));

        // The pager is moved to the recommended page before loading more.
        pager().setCurrentItem(1);
        page.refreshLayout.autoLoadMore();
        // The second page adds 4 rows, 6 + 4 = 10, which is the whole list.
        awaitAdvancing("page 2", () -> list.getAdapter().getItemCount() == 10);
        awaitAdvancing("load more ended", () -> page.refreshLayout.getState() == RefreshState.None);
        page.refreshLayout.autoLoadMore();
        // A further load past 10 rows finds nothing, shows the no-more-data toast and leaves the
        // count alone.
        awaitAdvancing("end of list", () -> toasted(R.string.no_more_data));
        assertEquals(10, list.getAdapter().getItemCount());

        // Clearing toasts lets the refresh toast be told apart from the one just shown.
        ShadowToast.reset();
        // Load-more must have settled before the refresh is started.
        awaitAdvancing("load more ended", () -> page.refreshLayout.getState() == RefreshState.None);
        page.refreshLayout.autoRefresh();
        awaitAdvancing("refresh", () -> toasted(R.string.fresh_data_success));
        // Refresh goes back to the first page alone, so the count drops from 10 to 6.
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void withoutNetworkCachedRowsStayAndAnEmptyListOffersReload() throws Exception {
        // One cached app under the key the list is filled from; stopping the server next means
        // only this cache can supply rows.
        PreferenceUtils.putString(RuntimeEnvironment.getApplication(), "key_recom_app",
                "{\"appList\":[{\"appID\":9,\"name\":\"Cached App\",\"packageName\":\"com.example.cached\"}]}");
        server.stop();
        startMain(new Intent());
        RecyclerRefreshBinding recommended = appPage(1);
        // Any toast counts as the network error; its text is not checked.
        awaitAdvancing("network error", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Cached App", rowText(awaitRows(recommended, 1), 0, R.id.name));
        // With cached rows shown, the reload panel stays hidden.
        assertEquals(View.GONE, recommended.reloadLayout.getVisibility());

        pager().setCurrentItem(2);
        RecyclerRefreshBinding system = appPage(2);
        // The system page has no cache, so its failed load leaves it empty and shows the reload
        // panel.
        awaitAdvancing("reload panel", () -> system.reloadLayout.getVisibility() == View.VISIBLE);
        // The new server replaces the stopped one in the shared field, so later uses reach the
        // running one.
        server = AppStoreServer.start();
        system.reloadButton.performClick();
        assertEquals("Tyre Pressure", rowText(awaitRows(system, 3), 0, R.id.name));
        assertEquals(View.GONE, system.reloadLayout.getVisibility());
    }

    @Test
    public void rowOpensDetailAndItsButtonStartsOrDownloads() {
        // Row 0 then shows installed and row 2 shows update, so version 5 is taken as older than
        // the one the server offers and version 12 as current.
        install("com.example.navi", 12);
        install("com.example.weather", 5);
        startMain(new Intent());
        RecyclerView list = awaitRows(appPage(1), 6);
        assertEquals(main.getString(R.string.app_installed), rowText(list, 0, R.id.btn_action));
        assertEquals(main.getString(R.string.app_update), rowText(list, 2, R.id.btn_action));

        // Clicking the row itself opens detail with the bean and no download request.
        list.getChildAt(1).performClick();
        Intent detail = nextStarted();
        assertEquals(102, ((SkinBean) detail.getSerializableExtra("recomBean")).getAppID());
        assertFalse(detail.getBooleanExtra("reqDownload", false));
        // The update button of row 2 opens the same detail screen, but with reqDownload true.
        list.getChildAt(2).findViewById(R.id.btn_action).performClick();
        Intent download = nextStarted();
        assertEquals(103, ((SkinBean) download.getSerializableExtra("recomBean")).getAppID());
        assertTrue(download.getBooleanExtra("reqDownload", false));
        // The button of an installed app launches the app rather than opening detail.
        list.getChildAt(0).findViewById(R.id.btn_action).performClick();
        assertEquals("com.example.navi", nextStarted().getComponent().getPackageName());
    }

    @Test
    public void searchShowsResultsUnderBackBarAndBackReturnsToTheList() {
        startMain(new Intent());
        RecyclerRefreshBinding page = appPage(1);
        awaitRows(page, 6);
        EditText input = openSearch();
        // A search with an empty field only toasts a prompt.
        popup().getContentView().findViewById(R.id.button_search).performClick();
        assertTrue(toasted(R.string.please_input_search_key));

        input.setText("car");
        // Enter in the field runs the search just like the button: the pager goes to page 1 and
        // the back bar shows over 2 results.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals(1, pager().getCurrentItem());
        assertEquals("Car Music", rowText(awaitRows(page, 2), 0, R.id.name));
        assertEquals(View.VISIBLE, page.titleLayout.getVisibility());
        // a refresh under the results renews the list, the results stay
        ShadowToast.reset();
        page.refreshLayout.autoRefresh();
        awaitAdvancing("refresh", () -> toasted(R.string.fresh_data_success));
        assertEquals(2, page.recyclerView.getAdapter().getItemCount());
        // Back closes the results: the bar hides and the full 6-row list returns.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, page.titleLayout.getVisibility());
        awaitRows(page, 6);

        openSearch().setText("radio");
        popup().getContentView().findViewById(R.id.button_search).performClick();
        awaitRows(page, 1);
        // The bar's back text does the same as the back key.
        page.backText.performClick();
        assertEquals(View.GONE, page.titleLayout.getVisibility());
        awaitRows(page, 6);

        // an answer with no rows keeps the list and hides the progress bar
        openSearch().setText("nothing like this");
        popup().getContentView().findViewById(R.id.button_search).performClick();
        // The progress bar shows as soon as the search is sent and hides once the empty answer
        // arrives.
        assertEquals(View.VISIBLE, page.progressBar.getVisibility());
        await("empty answer", () -> page.progressBar.getVisibility() == View.GONE);
        assertEquals(6, page.recyclerView.getAdapter().getItemCount());
    }

    private EditText openSearch() {
        main.findViewById(R.id.image_search).performClick();
        return popup().getContentView().findViewById(R.id.edit_searchkey);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
