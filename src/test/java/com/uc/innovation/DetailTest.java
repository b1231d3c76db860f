/*
 * Opens a centre's detail screen by browsing category, group and child through AppTest.centre,
 * then checks what the detail fragment fills in from the catalogue: the texts, the address split
 * into lines, contact icons, a thumbnail loaded in the background, and a minimap. The shared root
 * field holds the shown detail view, so the text, count and shape helpers all read from it. Tests
 * that need the thumbnail call serveSample before startMain so the image address can be reached,
 * then poll until the progress bar is gone.
 */
package com.uc.innovation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.uc.innovation.Activities.MainActivity;
import com.uc.innovation.Fragments.FragmentEmpresaDetail;

import org.junit.Test;

public class DetailTest extends AppTest {
    private View root;

    @Test
    public void detailShowsTheCentreWithThumbnailAndMinimap() throws Exception {
        // The host must be serving before the detail opens, because the thumbnail fetch starts
        // when the fragment is created.
        serveSample();
        FragmentEmpresaDetail detail = centre(startMain(), 0, 0, 0);
        root = detail.getView();
        assertEquals("CNBC", text(R.id.siglaEmpresa));
        assertEquals("Centro de Neurociências e Biologia Celular", text(R.id.nomeEmpresa));
        assertEquals("Investigação em biologia.", text(R.id.description));
        // Research and competences both start collapsed to three rows; the see-more test shows
        // them growing to five and to four rows.
        assertEquals(3, count(R.id.researchcontainer));
        assertEquals(3, count(R.id.competencescontainer));
        // The stored address "Rua da Ciência, 1\n3000-001 Aurora\nPortugal" becomes one TextView
        // per line, so three children, the last being the country.
        assertEquals(3, count(R.id.addresscontainer));
        assertEquals("Portugal", ((TextView) ((LinearLayout) root.findViewById(R.id.addresscontainer)).getChildAt(2)).getText().toString());
        assertEquals("+000 000 000 010", text(R.id.telefone));
        assertEquals("cnbc@mail.example", text(R.id.email));
        // Width over height of the drawn icon is 48/36 ≈ 1.33 for mail and 36/48 = 0.75 for phone;
        // the 0.1 tolerance allows for rounding when the icon is scaled.
        assertEquals(48 / 36f, shape(R.id.email), 0.1);
        assertEquals(36 / 48f, shape(R.id.telefone), 0.1);
        assertEquals("http://cnbc.example/", text(R.id.sitename));
        ImageView thumbnail = (ImageView) root.findViewById(R.id.logoImagem);
        // The thumbnail arrives off the main thread; waitFor keeps running the main looper until
        // the progress bar is hidden, which ends the load.
        waitFor(() -> root.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, thumbnail.getVisibility());
        assertNotNull(((BitmapDrawable) thumbnail.getDrawable()).getBitmap());
        // The minimap is a child fragment of the detail fragment, so it is found through the child
        // fragment manager, not the activity's.
        GoogleMap map = ((SupportMapFragment) detail.getChildFragmentManager().findFragmentById(R.id.minimap)).getMap();
        assertEquals("Centro de Neurociências e Biologia Celular", map.getMarkers().get(0).getTitle());
        assertEquals(40.2060, map.getCameraTarget().latitude, 1e-9);
        assertEquals(17, map.getCameraZoom(), 0);
    }

    @Test
    public void seeMoreAndLessToggleDescriptionResearchAndCompetences() throws Exception {
        // No host is needed here: the toggles work only on catalogue text.
        root = centre(startMain(), 0, 0, 0).getView();
        // The button appends mais_descricao after a space and relabels t_desc "See less"; tapping
        // the label reverts both text and label.
        click(root.findViewById(R.id.b_desc));
        assertEquals("Investigação em biologia. Mais de cem investigadores.", text(R.id.description));
        assertEquals("See less", text(R.id.t_desc));
        click(root.findViewById(R.id.t_desc));
        assertEquals("Investigação em biologia.", text(R.id.description));
        assertEquals("See more", text(R.id.t_desc));

        // Research is toggled by breasearch and back by t_res, but competences use bcompt for both
        // directions.
        click(root.findViewById(R.id.breasearch));
        assertEquals(5, count(R.id.researchcontainer));
        click(root.findViewById(R.id.t_res));
        assertEquals(3, count(R.id.researchcontainer));
        click(root.findViewById(R.id.bcompt));
        assertEquals(4, count(R.id.competencescontainer));
        assertEquals("See less", text(R.id.t_comp));
        click(root.findViewById(R.id.bcompt));
        assertEquals(3, count(R.id.competencescontainer));
    }

    @Test
    public void emptySectionsAndAFailedThumbnailAreHidden() throws Exception {
        serveSample();
        MainActivity main = startMain();
        // This centre has no research rows, so textView4 and researchcontainer are gone, while
        // textView5 stays and only bcompt goes.
        root = centre(main, 0, 1, 0).getView();
        assertEquals(View.GONE, root.findViewById(R.id.textView4).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.researchcontainer).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.textView5).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.bcompt).getVisibility());

        // Three back presses unwind the detail, subcategory and categories screens, so centre can
        // click TCentros on the main menu again.
        main.onBackPressed();
        main.onBackPressed();
        main.onBackPressed();
        root = centre(main, 0, 0, 1).getView();
        // This centre's thumbnail fails to load; once the progress bar goes, the image view is
        // hidden while textView4 stays visible.
        waitFor(() -> root.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(View.GONE, root.findViewById(R.id.logoImagem).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.textView4).getVisibility());
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private int count(int id) {
        return ((LinearLayout) root.findViewById(id)).getChildCount();
    }

    /** Width over height of the icon left of this text, as drawn; the PNG is 48x36 for mail, 36x48 for phone. */
    private float shape(int id) {
        // Index 0 of getCompoundDrawables is the left drawable, and its bounds give the size it is
        // drawn at.
        Rect icon = ((TextView) root.findViewById(id)).getCompoundDrawables()[0].getBounds();
        return (float) icon.width() / icon.height();
    }
}
