/*
 * Checks how SplashScreen fills Data. Offline, it reads the catalogue stored by an earlier run.
 * Online, it reads from the file host and stores the downloaded XML. With neither, it refuses to
 * continue. The last test checks the tree parsed from the sample catalogue: sorted categories,
 * nested subcategories and centres, split keywords, and a multi-line address.
 */
package com.uc.innovation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.uc.innovation.Activities.MainActivity;
import com.uc.innovation.Dados.Categoria;
import com.uc.innovation.Dados.Centro;
import com.uc.innovation.Dados.Data;
import com.uc.innovation.Fragments.FragmentPrincipal;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {
    @Test
    public void startsFromTheStoredCatalogueWhenOffline() throws Exception {
        MainActivity main = startMain();
        assertEquals(MainActivity.class.getName(), main.getIntent().getComponent().getClassName());
        assertEquals(3, Data.categorias.size());
        assertTrue(shown(main) instanceof FragmentPrincipal);
        assertEquals("Centres", ((TextView) main.findViewById(R.id.TCentros)).getText().toString());

        // Clearing the list and then pausing and resuming shows that MainActivity loads the
        // catalogue again on resume.
        Data.categorias.clear();
        controller.pause().resume();
        assertEquals(3, Data.categorias.size());
    }

    @Test
    public void startsOnlineFromTheFileHost() throws Exception {
        serveSample();
        Intent next = splash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The stored text equals the sample with its newlines removed; the catalogue is kept under
        // "@UCPrefs" and the news feed under "@UCNews".
        assertEquals(sample("appempresa.xml").replace("\n", ""), Data.LoadFromPreferences(app, "@UCPrefs"));
        assertEquals(sample("feed.xml").replace("\n", ""), Data.LoadFromPreferences(app, "@UCNews"));
        assertEquals(3, Data.categorias.size());
        assertEquals(3, Data.news.size());
        assertEquals("Prémio de inovação para a Incubadora", Data.news.get(1).titulo);
        assertEquals("https://news.example/premio", Data.news.get(1).url);

        // A second splash run must not add the news again, so the count stays at three.
        splash();
        assertEquals(3, Data.news.size());
    }

    @Test
    public void withNoNetworkAndNothingStoredAsksForInternetAndCloses() throws Exception {
        offline();
        // A null Intent means the splash finished without starting MainActivity; the toast asks
        // for Internet.
        assertNull(splash());
        assertEquals("Turn on Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void catalogueIsSortedNestedSplitAndTrimmed() throws Exception {
        startMain();
        // Categories come sorted by name: Centros, then Incubação, then Ligações Externas.
        assertEquals("Centros de Investigação", Data.categorias.get(0).nomeCategoria);
        assertEquals("Incubação", Data.categorias.get(1).nomeCategoria);
        assertEquals("Ligações Externas", Data.categorias.get(2).nomeCategoria);
        Categoria research = Data.categorias.get(0);
        assertEquals(2, research.subcategorias.size());
        assertEquals("Engenharia", research.subcategorias.get(1).nome_subcategoria);
        assertEquals(2, research.subcategorias.get(1).centros.size());
        Centro cnbc = research.subcategorias.get(0).centros.get(0);
        assertEquals("CNBC", cnbc.sigla);
        // Keywords are split into separate trimmed strings, and the address keeps its line breaks.
        assertArrayEquals(new String[]{"neurociência", "células", "saúde"}, cnbc.keywords);
        assertEquals("+000 000 000 010", cnbc.telefone);
        assertEquals("cnbc@mail.example", cnbc.email);
        assertEquals("Mais de cem investigadores.", cnbc.mais_descricao);
        assertEquals("Rua da Ciência, 1\n3000-001 Aurora\nPortugal", cnbc.morada);
        assertEquals(40.2060, cnbc.lat, 1e-9);
    }
}
