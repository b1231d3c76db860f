/*
 * Checks the main menu after start: the news ticker, the interactions page that opens only with a
 * network, and the institute info card dialog. The ticker test uses startOnline so the news feed
 * comes from the file host; the other tests start from the stored catalogue with startMain. The
 * ticker test steps the looper in half-second slices, records each new title, clicks it, and notes
 * which browser Intent, if any, it starts.
 */
package com.uc.innovation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.uc.innovation.Activities.MainActivity;
import com.uc.innovation.Fragments.DialogInnovation;
import com.uc.innovation.Fragments.FragmentInteractions;
import com.uc.innovation.Fragments.FragmentPrincipal;
import com.uc.innovation.Fragments.NewsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MenuTest extends AppTest {
    @Test
    public void menuTickerCyclesTheNewsAndOpensOnlyWebLinks() throws Exception {
        MainActivity main = startOnline();
        assertEquals("Interactions", ((TextView) main.findViewById(R.id.TIntereccoes)).getText().toString());
        assertEquals("Innovation @UC", ((TextView) main.findViewById(R.id.TInovatio)).getText().toString());
        TextView news = (TextView) main.findViewById(R.id.newsTitle);
        List<String> seen = new ArrayList<>();
        List<String> opened = new ArrayList<>();
        // At most 60 slices of 500 ms, which is 30 seconds of looper time; the loop stops after
        // four titles, enough to see the ticker wrap back to the first item.
        for (int i = 0; i < 60 && seen.size() < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            String title = news.getText().toString();
            // A title counts only when it differs from the last one recorded, so a title shown
            // over several slices counts once, and the empty text before the first item is
            // skipped.
            if (!title.isEmpty() && (seen.isEmpty() || !seen.get(seen.size() - 1).equals(title))) {
                seen.add(title);
                news.performClick();
                Intent browser = shadowOf(main).getNextStartedActivity();
                // null records a click that started nothing. The expected list shows http and
                // https links both open, and the third title opens nothing.
                opened.add(browser == null ? null : browser.getAction() + " " + browser.getDataString());
            }
        }
        assertEquals(Arrays.asList("Novo laboratório de robótica", "Prémio de inovação para a Incubadora",
                "Agenda de seminários", "Novo laboratório de robótica"), seen);
        assertEquals(Arrays.asList(Intent.ACTION_VIEW + " http://news.example/robotica",
                Intent.ACTION_VIEW + " https://news.example/premio", null,
                Intent.ACTION_VIEW + " http://news.example/robotica"), opened);

        // NewsFragment is also added to the main container directly, to check that it inflates its
        // own newsTitle there.
        NewsFragment inContainer = new NewsFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.container, inContainer).commitNow();
        assertNotNull(inContainer.getView().findViewById(R.id.newsTitle));
    }

    @Test
    public void interactionsOpenOnlyOnline() throws Exception {
        MainActivity main = startMain();
        // Offline after start, tapping Interactions shows a toast and leaves FragmentPrincipal in
        // place. Online, the same tap shows FragmentInteractions, whose whole view is the WebView.
        offline();
        click(main.findViewById(R.id.TIntereccoes));
        assertEquals("No Internet connection", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(main) instanceof FragmentPrincipal);

        online();
        click(main.findViewById(R.id.TIntereccoes));
        assertTrue(shown(main) instanceof FragmentInteractions);
        WebView page = (WebView) shown(main).getView();
        // The shadow WebView records the last URL passed to loadUrl and fetches nothing.
        assertEquals("http://interactions.example/", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void infoCardShowsTheInstituteAndOpensAgainAfterClosing() throws Exception {
        MainActivity main = startMain();
        click(main.findViewById(R.id.TInovatio));
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("IIIUC", text(card, R.id.infosigla));
        assertEquals("Instituto de Investigação Interdisciplinar", text(card, R.id.infonomeiii));
        assertEquals("http://iiiuc.example/", text(card, R.id.sitename));
        assertEquals("+000 000 000 001", text(card, R.id.infotelefone1));
        assertEquals("contact@mail.example", text(card, R.id.infoemail));
        assertEquals(2, ((LinearLayout) card.findViewById(R.id.addresscontainer)).getChildCount());
        // DialogInnovation sits in the activity's fragment manager under R.id.fragment, and its
        // map is a child fragment of it.
        DialogInnovation info = (DialogInnovation) main.getSupportFragmentManager().findFragmentById(R.id.fragment);
        GoogleMap map = ((SupportMapFragment) info.getChildFragmentManager().findFragmentById(R.id.mapadialog)).getMap();
        assertEquals(40.2030, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(-8.4100, map.getCameraTarget().longitude, 1e-9);
        assertEquals(17, map.getCameraZoom(), 0);

        // After dismissing and idling, nothing is left under R.id.fragment, and a second tap
        // builds a new dialog (assertNotSame) with the same content.
        card.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.fragment));
        click(main.findViewById(R.id.TInovatio));
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(card, again);
        assertEquals("IIIUC", text(again, R.id.infosigla));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
