/*
 * Base for the home-screen tests. startMain builds MainActivity through a Robolectric controller
 * and keeps both, and every other helper reads that activity, so startMain must run first. The
 * page and row helpers wait for fragments and adapters to fill, then force a layout so that row
 * views exist. install registers a launchable package with the shadow package manager. Toasts and
 * started intents are read back from Robolectric's shadows.
 */
package com.fentavan.appmall.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentavan.appmall.AppTest;
import com.fentavan.appmall.R;
import com.fentavan.appmall.binding.RecyclerRefreshBinding;
import com.fentavan.appmall.coupon.FragmentListAdapter;
import com.fentavan.appmall.view.activity.main.MainActivity;
import com.fentavan.appmall.view.activity.main.recommend.RecomAppFragment;
import com.fentavan.appmall.view.nwdview.NoScrollViewPager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Starts the home screen (never destroyed: its onDestroy ends the JVM) and reads its pages. */
abstract class HomeTest extends AppTest {
    /**
     * Set anew by each startMain call, so a test that starts twice drives the second screen.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity main;

    protected void startMain(Intent intent) {
        // setup() takes the activity through create, start and resume before it is returned.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
    }

    protected NoScrollViewPager pager() {
        return main.findViewById(R.id.viewPager);
    }

    /** Page 1 (recommended apps, also search results) or 2 (system apps). */
    protected RecyclerRefreshBinding appPage(int index) {
        // A fragment's binding exists only once its view has been created, so the wait comes
        // before the binding is read.
        RecomAppFragment page = (RecomAppFragment) ((FragmentListAdapter) pager().getAdapter()).getItem(index);
        await("page " + index, () -> page.getBinding() != null);
        return page.getBinding();
    }

    protected static RecyclerView awaitRows(RecyclerRefreshBinding page, int count) {
        return awaitRows(page.recyclerView, count);
    }

    protected static RecyclerView awaitRows(RecyclerView list, int count) {
        // The wait is for an exact count, so a list that grows past it never satisfies the wait.
        await(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // A RecyclerView creates child views only when it is laid out, so the list is measured and
        // laid out at 1280 by 4000 pixels; a row below that height gets no child view for rowText
        // to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 4000);
        return list;
    }

    protected static String rowText(RecyclerView list, int row, int id) {
        // The row index counts laid-out children, so it matches the adapter position only while
        // the list sits at its top.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Installs another app, with a launcher activity. */
    protected static void install(String packageName, int versionCode) {
        // For example, install("com.x", 3) adds package com.x at version 3 with an activity
        // com.x.Main that answers MAIN with the LAUNCHER category, so queries for launchable
        // activities find it.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
    }

    protected Intent nextStarted() {
        return shadowOf(main).getNextStartedActivity();
    }

    protected boolean toasted(int text) {
        // Runs the clock 10 ms first so that a toast posted just before is shown; the two leading
        // spaces match how this app's toasts read.
        advance(10);
        return ShadowToast.showedToast("  " + main.getString(text));
    }

    /** Like await, but lets the clock run (animations, delayed tasks) while waiting. */
    protected static void awaitAdvancing(String what, BooleanSupplier condition) {
        // The supplier advances the clock 100 ms before each check, so every poll that await makes
        // also moves time forward.
        await(what, () -> {
            advance(100);
            return condition.getAsBoolean();
        });
    }
}
