/*
 * Drives the categories screen through the AppTest helpers, tapping grid rows and expandable-list
 * rows and checking which fragment each tap shows. Each test starts from startMain, so the
 * catalogue comes from the stored sample XML, read with the network off during the splash and
 * turned on afterwards. The tests cover the three sample categories, the group a lone-dash
 * subcategory opens with, the rule that only one group stays open, and web-link rows that start a
 * browser only while online.
 */
package com.uc.innovation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.uc.innovation.Activities.MainActivity;
import com.uc.innovation.Fragments.FragmentEmpresaDetail;
import com.uc.innovation.Fragments.FragmentSubCategorias;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BrowseTest extends AppTest {
    @Test
    public void browsesCategorySubcategoryAndCentre() throws Exception {
        MainActivity main = startMain();
        ListView list = (ListView) categories(main).getView().findViewById(R.id.gridView);
        assertEquals(3, list.getAdapter().getCount());
        FragmentSubCategorias sub = (FragmentSubCategorias) tap(main, R.id.gridView, 0);
        assertEquals("Centros de Investigação", text(sub, R.id.chosen_category));
        tap(main, R.id.expandcat, 0);
        // Flat positions in an ExpandableListView include the children of open groups: once group
        // 0 is open at position 0, its children start at position 1, so position 2 is its second
        // child, the IIIUC centre.
        FragmentEmpresaDetail detail = (FragmentEmpresaDetail) tap(main, R.id.expandcat, 2);
        assertEquals("IIIUC", text(detail, R.id.siglaEmpresa));
    }

    @Test
    public void loneDashSubcategoryTakesTheCategoryNameAndOneGroupStaysOpen() throws Exception {
        MainActivity main = startMain();
        categories(main);
        // Category 1 of the sample is Incubação; its single subcategory appears under the
        // category's own name and is already expanded.
        FragmentSubCategorias sub = (FragmentSubCategorias) tap(main, R.id.gridView, 1);
        ExpandableListView groups = (ExpandableListView) sub.getView().findViewById(R.id.expandcat);
        assertTrue(groups.isGroupExpanded(0));
        assertEquals("Incubação", groups.getExpandableListAdapter().getGroup(0));

        // Back returns to the categories grid, so category 0 is opened afresh with no group open.
        main.onBackPressed();
        sub = (FragmentSubCategorias) tap(main, R.id.gridView, 0);
        groups = (ExpandableListView) sub.getView().findViewById(R.id.expandcat);
        assertEquals("Ciências da Vida", groups.getExpandableListAdapter().getGroup(0));
        tap(main, R.id.expandcat, 0);
        // Group 0 holds two children at positions 1 and 2, so position 3 is the header of group 1;
        // opening it collapses group 0.
        tap(main, R.id.expandcat, 3);
        assertFalse(groups.isGroupExpanded(0));
        assertTrue(groups.isGroupExpanded(1));
    }

    @Test
    public void webLinkCategoryOpensTheSiteOnlineAndWarnsOffline() throws Exception {
        MainActivity main = startMain();
        categories(main);
        // Category 2 holds the web links. Tapping its row at position 1 starts an ACTION_VIEW
        // intent for that row's address instead of showing a fragment.
        tap(main, R.id.gridView, 2);
        tap(main, R.id.expandcat, 1);
        Intent site = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://portal.example/", site.getDataString());

        // The same tap with the network off starts no activity and only shows the toast.
        offline();
        tap(main, R.id.expandcat, 1);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("No Internet connection", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads a TextView inside a fragment's view; MapTest and SearchTest also use it.
     */
    static String text(android.support.v4.app.Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }
}
