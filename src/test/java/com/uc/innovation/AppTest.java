package com.uc.innovation;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.uc.innovation.Activities.MainActivity;
import com.uc.innovation.Activities.SplashScreen;
import com.uc.innovation.Dados.Data;
import com.uc.innovation.Fragments.FragmentMapa;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Starts the app as a user does, from SplashScreen, and waits for its background work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Context app;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        Data.categorias.clear();
        Data.news.clear();
        FragmentMapa.mylocation = null;
    }

    protected static String sample(String name) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/host/data", name)), "UTF-8");
    }

    protected void store(String xml) {
        Data.saveToPreferences(xml, app, "@UCPrefs");
    }

    protected void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds, while background threads do their work. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** SplashScreen until it finishes; gives the Intent it sent, or null. */
    protected Intent splash() throws InterruptedException {
        final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        waitFor(splash::isFinishing);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The app started offline from the sample catalogue stored by an earlier run. */
    protected MainActivity startMain() throws Exception {
        store(sample("appempresa.xml"));
        offline();
        return Robolectric.buildActivity(MainActivity.class, splash()).setup().get();
    }

    protected static Fragment shown(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
