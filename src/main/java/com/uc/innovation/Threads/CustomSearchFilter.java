/*
 * Runs a text search over every center in the Data.categorias tree off the main thread and shows
 * the hits in a grid. doInBackground strips accents from the query. Five matchers then compare it,
 * lowercased, against acronym, category name, center name, competences and keywords. Hits go into
 * one map keyed by center name, so a center found by several matchers appears once. The result is
 * sorted by name and handed to the adapter in onPostExecute, and a tap on a grid item opens a
 * detail fragment for the center at that position. The progress bar is shown in onPreExecute and
 * hidden at the end of onPostExecute.
 */
package com.uc.innovation.Threads;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.uc.innovation.Activities.MainActivity;
import com.uc.innovation.Dados.Categoria;
import com.uc.innovation.Dados.Centro;
import com.uc.innovation.Dados.Data;
import com.uc.innovation.Dados.SubCategoria;
import com.uc.innovation.Fragments.FragmentEmpresaDetail;
import com.uc.innovation.Utils.SearchListAdapter;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class CustomSearchFilter extends AsyncTask  {

    private SearchListAdapter adapter;
    private CharSequence constraint;
    /**
     * Results of this search. After publishResults the adapter holds this same list, which lets
     * the click listener index it by grid position.
     */
    private ArrayList<Centro> convertedarray = new ArrayList<>();
    private GridView list;

    private Context context;
    private ProgressBar progressBar;

    public CustomSearchFilter(SearchListAdapter adapter, CharSequence constraint, GridView list, Context context,ProgressBar progressBar) {
        super();
        this.adapter = adapter;
        this.constraint = constraint;
        this.list = list;
        this.context = context;
        this.progressBar=progressBar;
    }


    private void publishResults() {
        // The adapter is given the list itself, so grid positions and convertedarray indices
        // agree.
        adapter.centers = convertedarray;
        adapter.notifyDataSetChanged();
        adapter.notifyDataSetInvalidated();
    }
    /**
     * NFD splits an accented letter into its base letter plus combining marks, and the regex
     * deletes the marks: "Química" becomes "Quimica".
     */
    private String removeDiacriticalMarks(String string) {
        return Normalizer.normalize(string, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "");

    }
    /**
     * Centers whose keyword list is null are skipped. One matching keyword is enough, and further
     * matches just overwrite the same map entry.
     */
    private void addKeywordMatches(CharSequence constraint, HashMap<String,Centro> matches ){
        for(Categoria categoria:Data.categorias) {
            for (SubCategoria subcategoria : categoria.subcategorias) {
                for (Centro centro : subcategoria.centros) {
                    if (centro.keywords != null) {
                        for (String s : centro.keywords)
                            if (removeDiacriticalMarks(s).toLowerCase().contains(
                                    constraint.toString().toLowerCase())) {

                                matches.put(centro.nomeCentro, centro);
                            }
                    }
                }
            }
        }


    }
    /**
     * Substring match on the center name. An empty query matches every name, since any string
     * contains "".
     */
    private void addEmpresasMatches(CharSequence constraint, HashMap<String,Centro> matches ){

        for(Categoria categoria:Data.categorias) {
            for (SubCategoria subcategoria : categoria.subcategorias) {
                for (Centro centro : subcategoria.centros) {
                    // Both sides are compared lowercased and without accents. The query "Quími"
                    // arrives here as "Quimi", lowercases to "quimi", and matches the name
                    // "Química", which becomes "quimica".
                    if (removeDiacriticalMarks(centro.nomeCentro).toLowerCase().contains(
                            constraint.toString().toLowerCase())) {

                        matches.put(centro.nomeCentro, centro);
                    }
                }
            }
        }


    }
    private void addCompetenciasMatches(CharSequence constraint, HashMap<String,Centro> matches ){


        for(Categoria categoria:Data.categorias) {
            for (SubCategoria subcategoria : categoria.subcategorias) {
                for (Centro centro : subcategoria.centros) {
                    if(removeDiacriticalMarks(centro.competencias).toLowerCase().contains(
                            constraint.toString().toLowerCase())) {

                        matches.put(centro.nomeCentro, centro);
                    }
                }
            }
        }


    }

    private void addSiglasMatches(CharSequence constraint, HashMap<String,Centro> matches ){

        for(Categoria categoria:Data.categorias) {
            for (SubCategoria subcategoria : categoria.subcategorias) {
                for (Centro centro : subcategoria.centros) {
                    if(removeDiacriticalMarks(centro.sigla).toLowerCase().contains(
                            constraint.toString().toLowerCase())){

                        matches.put(centro.nomeCentro, centro);
                    }
                }
            }
        }


    }
    /**
     * The test is on the category name, not the subcategory, so a matching category pulls in the
     * centers of all its subcategories; the same check is simply repeated for each subcategory.
     */
    private void addEmpresasFromCategoryMatches(CharSequence constraint, HashMap<String,Centro> matches ){


        for(Categoria categoria:Data.categorias) {
            for (SubCategoria subcategoria : categoria.subcategorias) {


                if( removeDiacriticalMarks(categoria.nomeCategoria).toLowerCase().contains(
                        constraint.toString().toLowerCase())){

                    for (Centro centro : subcategoria.centros) {


                        matches.put(centro.nomeCentro, centro);
                    }
                }
            }

        }


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressBar.setVisibility(View.VISIBLE);

    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Keyed by nomeCentro: two centers that share a name end up as one entry, holding the one
        // put last.
        HashMap<String,Centro> matches = new HashMap<>();

        convertedarray.clear();
        // Accents are removed from the query once here; the matchers only lowercase it.
        constraint=removeDiacriticalMarks(constraint.toString());

        // The matchers only add entries, so their order does not change which names are found.
        addSiglasMatches(constraint,matches);
        addEmpresasFromCategoryMatches(constraint,matches);
        addEmpresasMatches(constraint,matches);
        addCompetenciasMatches(constraint,matches);
        addKeywordMatches(constraint,matches);
        // HashMap values come out in no defined order, hence the sort that follows.
        convertedarray=new ArrayList<>(matches.values());

        Collections.sort(convertedarray, new Comparator<Centro>() {
            @Override
            public int compare(Centro v1, Centro v2) {
                // Plain String.compareTo is case-sensitive and compares char values, so "Zeta"
                // sorts before "alfa".
                return v1.nomeCentro.compareTo(v2.nomeCentro);
            }
        });
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        publishResults();

        list.invalidate();
        // A new listener is set on each search, replacing the previous one, and it reads this
        // task's list, which the adapter now holds.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Pass the selected center to the detail fragment
                Bundle bundle = new Bundle();

                // position indexes the sorted list published above.
                bundle.putSerializable("empresa", convertedarray.get(position));


                FragmentEmpresaDetail f = new FragmentEmpresaDetail();
                f.setArguments(bundle);
                ((MainActivity)context).switchFragment( 5, f, true);

            }
        });
        progressBar.setVisibility(View.INVISIBLE);

    }


}
