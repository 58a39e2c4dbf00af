/*
 * Checks AppUtils.setWhitelist, which keeps package names and app names in Settings.System as two
 * bracketed, comma-separated lists.
 */
package com.fentavan.appmall.background;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.provider.Settings;

import com.fentavan.appmall.AppTest;
import com.fentavan.appmall.utils.AppUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WhitelistTest extends AppTest {

    @Test
    public void eachAppJoinsTheLauncherWhitelistOnceInTheBracketForm() {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver settings = app.getContentResolver();
        AppUtils.setWhitelist(app, "车载音乐", "com.example.carmusic");
        // A single entry still gets the brackets, with no comma.
        assertEquals("[com.example.carmusic]", Settings.System.getString(settings, "whitelist_packagename"));
        assertEquals("[车载音乐]", Settings.System.getString(settings, "whitelist_appname"));

        AppUtils.setWhitelist(app, "导航", "com.example.navi");
        // Adding an existing package again changes neither list, and new entries are appended, so
        // both lists keep the same order and position i pairs a package with its name.
        AppUtils.setWhitelist(app, "车载音乐", "com.example.carmusic");
        assertEquals("[com.example.carmusic,com.example.navi]", Settings.System.getString(settings, "whitelist_packagename"));
        assertEquals("[车载音乐,导航]", Settings.System.getString(settings, "whitelist_appname"));
    }
}
