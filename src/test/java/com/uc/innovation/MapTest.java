/*
 * Tests the map screen, opened from the action bar's map button after the categories screen,
 * through the GoogleMap held by the SupportMapFragment inside FragmentMapa. openMap and showMap
 * set the main and map fields, which the marker, search and fix helpers then use. The tests cover
 * the seven sample markers and the info window that leads to a centre's detail, the search field
 * that filters markers and moves the camera, and simulated GPS fixes that move a single "You are
 * here!" marker, which is kept when the map is left and reopened.
 */
package com.uc.innovation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.uc.innovation.Activities.MainActivity;
import com.uc.innovation.Fragments.FragmentEmpresaDetail;
import com.uc.innovation.Fragments.FragmentMapa;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MapTest extends AppTest {
    private MainActivity main;
    private GoogleMap map;

    private void openMap() throws Exception {
        main = startMain();
        categories(main);
        showMap();
    }

    private void showMap() {
        // The map button is in the action bar's custom view, not in the fragment's layout.
        click(main.getSupportActionBar().getCustomView().findViewById(R.id.map_button));
        FragmentMapa mapa = (FragmentMapa) shown(main);
        map = ((SupportMapFragment) mapa.getChildFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    private Marker marker(String title) {
        // Marker titles are centre names, plus "You are here!" for the location marker; a missing
        // title fails the test with that title as the message.
        for (Marker m : map.getMarkers()) if (m.getTitle().equals(title)) return m;
        throw new AssertionError(title);
    }

    @Test
    public void mapShowsEveryCentreAndItsInfoWindowOpensTheDetail() throws Exception {
        openMap();
        assertEquals(7, map.getMarkers().size());
        Marker cemec = marker("Centro de Engenharia Mecânica");
        // The listeners are called directly, as a tap would call them. The marker click fills the
        // info window with the sigla, phone and email, and the info window click opens that
        // centre's detail.
        map.getOnMarkerClickListener().onMarkerClick(cemec);
        View window = map.getInfoWindow();
        assertEquals("CEMEC", ((TextView) window.findViewById(R.id.infoname_maps)).getText().toString());
        assertEquals("+000 000 000 030", ((TextView) window.findViewById(R.id.infotelefone)).getText().toString());
        assertEquals("cemec@mail.example", ((TextView) window.findViewById(R.id.infoemail)).getText().toString());
        map.getOnInfoWindowClickListener().onInfoWindowClick(cemec);
        assertEquals("CEMEC", BrowseTest.text((FragmentEmpresaDetail) shown(main), R.id.siglaEmpresa));
    }

    @Test
    public void mapSearchKeepsOnlyMatchesAndMovesTheCamera() throws Exception {
        openMap();
        // "cemec" keeps one marker and centres on it at zoom 16; "incubacao" keeps two and frames
        // them at zoom 13; "sequenciacao" leaves no markers.
        search("cemec");
        assertEquals(1, map.getMarkers().size());
        assertEquals(40.1860, map.getCameraTarget().latitude, 1e-9);
        assertEquals(16, map.getCameraZoom(), 0);
        search("incubacao");
        assertEquals(2, map.getMarkers().size());
        assertEquals(40.203288, map.getCameraTarget().latitude, 1e-9);
        assertEquals(13, map.getCameraZoom(), 0);
        search("sequenciacao");
        assertEquals(0, map.getMarkers().size());
    }

    @Test
    public void locationFixesMoveTheMarkerAndTheButtonZoomsOrAsksForLocation() throws Exception {
        Application application = (Application) app;
        // The permission and the GPS provider are set up before openMap, so the map screen starts
        // with location available.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        openMap();
        // The first fix creates the location marker; the second moves that same Marker object,
        // which assertSame checks, instead of adding another.
        fix(location, 40.10, -8.30);
        Marker here = marker("You are here!");
        fix(location, 40.20, -8.40);
        assertSame(here, marker("You are here!"));
        assertEquals(40.20, here.getPosition().latitude, 1e-9);
        // With a fix known, the button centres the camera on it at zoom 16.
        click(main.findViewById(R.id.mylocationbutton));
        assertEquals(-8.40, map.getCameraTarget().longitude, 1e-9);
        assertEquals(16, map.getCameraZoom(), 0);

        // The reopened map shows the earlier fix before any new one arrives. AppTest.reset clears
        // the static FragmentMapa.mylocation so this does not carry over between tests.
        main.onBackPressed();
        showMap();
        assertEquals(40.20, marker("You are here!").getPosition().latitude, 1e-9);
        fix(location, 40.30, -8.50);
        assertEquals(40.30, marker("You are here!").getPosition().latitude, 1e-9);

        // With both providers off, the button shows "Ligue o GPS" and starts the location settings
        // screen instead of moving the camera.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        click(main.findViewById(R.id.mylocationbutton));
        assertEquals("Ligue o GPS", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    private static void fix(LocationManager manager, double lat, double lon) {
        // Idling ten seconds spaces each fix apart in looper time, and stamping the current wall
        // and elapsed-realtime times marks the Location as fresh. The last idle delivers it to
        // listeners on the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void search(String text) throws InterruptedException {
        View bar = main.getSupportActionBar().getCustomView();
        ((EditText) bar.findViewById(R.id.searchfield)).setText(text);
        waitFor(() -> bar.findViewById(R.id.issearching).getVisibility() != View.VISIBLE);
    }
}
