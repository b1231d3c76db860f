/*
 * Draws the splash screen and the main menu to PNG files under target after serving the sample
 * data; native graphics mode makes drawing produce real pixels. The test waits for the splash to
 * finish, starts MainActivity with the Intent the splash sent, and lets four seconds of looper
 * time pass before the second snapshot. It checks nothing and only prints the file paths.
 */
package com.uc.innovation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.uc.innovation.Activities.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import filehost.FileHost;

/** The app's start as on a phone, with the stand-in file host: `mvn -B test -Dtest=StartApp`. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        FileHost.serveSample();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        png(splash, "splash");
        AppTest.waitFor(splash::isFinishing);
        Activity main = Robolectric.buildActivity(com.uc.innovation.Activities.MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        // Four seconds of looper time lets the menu's delayed work run before the snapshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        png(main, "main-menu");
    }

    private static void png(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's size after setup() has laid it out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(file.getAbsolutePath());
    }
}
