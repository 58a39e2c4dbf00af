/*
 * Works with whatever activity the manifest names as launcher: it reads the class name from the
 * launch intent and loads it by reflection, so a new launcher needs no change here. The screen is
 * rendered with native graphics at a 1280x720 dp landscape mdpi size. The view tree is then walked
 * depth first, printing the visible texts in layout order.
 */
package com.fentavan.appmall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (run with `mvn test -Dtest=Launch`; the normal test run leaves it out). It does the
 * host's part and no more: it starts the server replacement, starts the manifest's launcher
 * activity through MyApp, lets the start-up work run, saves target/screen.png and prints the texts
 * that the screen shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class Launch extends AppTest {

    @Test
    public void launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The cast is unchecked; a launcher class that is not an Activity shows up only when
        // buildActivity uses it.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // network answers, then the delayed start-up work (the store cover, the update check)
        for (int i = 0; i < 10; i++) {
            advance(1000);
            Thread.sleep(300);
        }
        advance(1000);

        View root = activity.getWindow().getDecorView();
        // The decor view has a size only after setup() has laid it out; with a zero width or
        // height, createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + launcher.getSimpleName() + " saved to " + png.getAbsolutePath());
        System.out.println("Texts on the screen:");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is not VISIBLE, so whole hidden subtrees
        // are skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped, so only words the screen actually displays are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
