/*
 * Exercises DynamicJarManager's download of a jar handed out by the server. The first test goes
 * through MainActivity's startup on a build whose display string marks an S2 build. The second
 * calls checkVersion directly with a recorded version whose file no longer exists. Results are
 * read from preferences and from jarPath, a field these tests both read and set.
 */
package com.fentavan.appmall.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.fentavan.appmall.AppTest;
import com.fentavan.appmall.d.DynamicJarManager;
import com.fentavan.appmall.utils.PreferenceUtils;
import com.fentavan.appmall.view.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

public class DynamicJarTest extends AppTest {

    @Before
    public void freeSpace() {
        // the device has room for the download
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 1000, 1000, 1000);
    }

    @Test
    public void anS2BuildKeepsTheNewerJarTheServerHandsOut() {
        // Build.DISPLAY is a static final field, so it can only be changed by reflection.
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "T2_S2_20260101");
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();

        // 3 is the version the test server offers; it shows up in preferences only once the jar
        // has been kept.
        await("jar kept", () -> PreferenceUtils.getInt(app, "key_jar_version") == 3);
        String jarPath = DynamicJarManager.getInstance().jarPath;
        assertEquals(jarPath, PreferenceUtils.getString(app, "key_jar_path"));
        assertTrue(new File(jarPath).length() > 0);
    }

    @Test
    public void aKeptJarWhoseFileIsGoneIsFetchedAgain() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putInt(app, "key_jar_version", 3);
        DynamicJarManager jars = DynamicJarManager.getInstance();
        // Points at a file that was never created while version 3 is recorded, so only the missing
        // file can make checkVersion fetch again.
        jars.jarPath = new File(app.getFilesDir(), "gone.jar").getPath();
        jars.checkVersion();
        await("jar fetched again", () -> new File(jars.jarPath).exists());
    }
}
