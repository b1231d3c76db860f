package com.uc.innovation;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.uc.innovation.Activities.MainActivity;
import com.uc.innovation.Activities.SplashScreen;
import com.uc.innovation.Dados.Data;
import com.uc.innovation.Fragments.FragmentCategorias;
import com.uc.innovation.Fragments.FragmentEmpresaDetail;
import com.uc.innovation.Fragments.FragmentMapa;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import filehost.FileHost;

/** Starts the app as a user does, from SplashScreen, and waits for its background work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Context app;
    protected ActivityController<MainActivity> controller;
    private HttpServer host;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        Data.categorias.clear();
        Data.news.clear();
        FragmentMapa.mylocation = null;
    }

    @After
    public void stopHost() {
        if (host != null) host.stop(0);
    }

    /** The stand-in file host with the sample data, and the app's addresses pointed at it. */
    protected void serveSample() throws Exception {
        host = FileHost.serveSample();
    }

    protected static String sample(String name) throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/host/data", name)), "UTF-8");
    }

    protected void store(String xml) {
        Data.saveToPreferences(xml, app, "@UCPrefs");
    }

    protected void offline() {
        network(null);
    }

    protected void online() {
        network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void network(NetworkInfo active) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(active);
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

    /** The app started offline from the sample catalogue stored by an earlier run, then online. */
    protected MainActivity startMain() throws Exception {
        store(sample("appempresa.xml"));
        offline();
        Intent next = splash();
        assertNotNull("SplashScreen sent no Intent", next);
        controller = Robolectric.buildActivity(MainActivity.class, next).setup();
        online();
        return controller.get();
    }

    /** The app started online from the stand-in file host: the catalogue and the news. */
    protected MainActivity startOnline() throws Exception {
        serveSample();
        controller = Robolectric.buildActivity(MainActivity.class, splash()).setup();
        return controller.get();
    }

    protected static Fragment shown(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The categories screen, opened from the main menu. */
    protected static FragmentCategorias categories(MainActivity main) {
        click(main.findViewById(R.id.TCentros));
        return (FragmentCategorias) shown(main);
    }

    /** Taps a row of the list or grid with this id in the screen shown. */
    protected static Fragment tap(MainActivity main, int list, int position) {
        AdapterView<?> view = (AdapterView<?>) shown(main).getView().findViewById(list);
        view.performItemClick(null, position, position);
        return shown(main);
    }

    /** A centre's detail, browsed to from the main menu. */
    protected static FragmentEmpresaDetail centre(MainActivity main, int category, int group, int child) {
        categories(main);
        tap(main, R.id.gridView, category);
        tap(main, R.id.expandcat, group);
        return (FragmentEmpresaDetail) tap(main, R.id.expandcat, group + 1 + child);
    }

    protected static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
