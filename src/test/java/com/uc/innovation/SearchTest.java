/*
 * Tests the search field in the action bar while the categories screen is shown. search sets the
 * text, waits for the issearching indicator to hide, and returns the centre names from the
 * SearchListAdapter behind search_grid. The assertions show that matching ignores case and accents
 * and reaches fields beyond the name, such as the sigla. They also show that each centre appears
 * once, results are sorted by name, and the results survive a rotation.
 */
package com.uc.innovation;

import static org.junit.Assert.assertEquals;

import android.content.res.Configuration;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.uc.innovation.Activities.MainActivity;
import com.uc.innovation.Dados.Centro;
import com.uc.innovation.Fragments.FragmentEmpresaDetail;
import com.uc.innovation.Utils.SearchListAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchTest extends AppTest {
    private MainActivity main;

    @Test
    public void searchShowsMatchesOpensOneAndEmptyTextShowsTheList() throws Exception {
        main = startMain();
        View screen = categories(main).getView();
        // "saude" matches CNBC's keyword "saúde" without the accent. While results show,
        // search_layout is visible and the category grid is invisible; empty text swaps them back.
        assertEquals(Arrays.asList("Centro de Neurociências e Biologia Celular"), search("saude"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_layout).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.gridView).getVisibility());
        search("");
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.search_layout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.gridView).getVisibility());

        search("saude");
        // Tapping the first result opens that centre's detail directly.
        FragmentEmpresaDetail detail = (FragmentEmpresaDetail) tap(main, R.id.search_grid, 0);
        assertEquals("CNBC", BrowseTest.text(detail, R.id.siglaEmpresa));
    }

    @Test
    public void searchMatchesEveryFieldWithoutAccentsOnceAndSorted() throws Exception {
        main = startMain();
        categories(main);
        assertEquals(Arrays.asList("Centro de Engenharia Mecânica"), search("CEMEC"));
        // Two centres match, listed in name order.
        assertEquals(Arrays.asList("Aceleradora de Projetos", "Incubadora Aurora"), search("incubação"));
        assertEquals(Arrays.asList("Instituto de Sistemas e Computadores"), search("computadores"));
        assertEquals(Arrays.asList("Centro de Neurociências e Biologia Celular"), search("sequenciacao"));
        assertEquals(Arrays.asList("Centro de Engenharia Mecânica"), search("robo"));
        // Both the accelerator and the Portal da Inovação link match, and each is listed once.
        assertEquals(Arrays.asList("Aceleradora de Projetos", "Portal da Inovação"), search("inovacao"));
    }

    @Test
    public void rotationKeepsTheSearch() throws Exception {
        main = startMain();
        View screen = categories(main).getView();
        search("incubacao");
        Configuration landscape = new Configuration(main.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange recreates the activity. field() and results() look views up on each
        // call, so they reach the new activity, and the wait ends once the restored text and both
        // results are back.
        controller.configurationChange(landscape);
        waitFor(() -> field().getText().length() > 0 && results().size() == 2);
        assertEquals(Arrays.asList("Aceleradora de Projetos", "Incubadora Aurora"), results());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.search_layout).getVisibility());
    }

    private EditText field() {
        return (EditText) main.getSupportActionBar().getCustomView().findViewById(R.id.searchfield);
    }

    private List<String> search(String text) throws InterruptedException {
        field().setText(text);
        View searching = main.getSupportActionBar().getCustomView().findViewById(R.id.issearching);
        waitFor(() -> searching.getVisibility() != View.VISIBLE);
        return results();
    }

    private List<String> results() {
        GridView grid = (GridView) shown(main).getView().findViewById(R.id.search_grid);
        List<String> names = new ArrayList<>();
        // centers is the adapter's list in the order the grid shows it.
        for (Centro c : ((SearchListAdapter) grid.getAdapter()).centers) names.add(c.nomeCentro);
        return names;
    }
}
