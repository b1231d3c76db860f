/*
 * Filters the centers in Data.categorias by a query off the main thread and redraws the map with
 * only the hits. onPreExecute empties the result list and the map. doInBackground removes accents
 * from the query and matches it against acronym, category name, center name and keywords, but not
 * competences, collecting hits in a map keyed by center name. onPostExecute adds each hit to the
 * map through Centro.addtoMap, puts back the current-location marker and moves the camera. The
 * progress bar stays visible from onPreExecute to the end of onPostExecute.
 */
package com.uc.innovation.Threads;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.uc.innovation.Dados.Categoria;
import com.uc.innovation.Dados.Centro;
import com.uc.innovation.Dados.Data;
import com.uc.innovation.Dados.SubCategoria;
import com.uc.innovation.Fragments.FragmentMapa;
import com.uc.innovation.R;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;

public class CustomSearchMapFilter extends AsyncTask {

    private GoogleMap map;
    private CharSequence constraint;

    private ArrayList<Centro> convertedarray = new ArrayList<>();
    private ProgressBar progressBar;

    public CustomSearchMapFilter(GoogleMap map, CharSequence constraint,ProgressBar progressBar) {
        super();

        this.map = map;
        this.constraint = constraint;
        this.progressBar=progressBar;
    }
    /**
     * map.clear() in onPreExecute also removed the location marker, so a new one is built from the
     * old marker's position and stored back in FragmentMapa.mylocation for later searches.
     */
    private void addEmpresasToMap(GoogleMap map){

        // Order follows HashMap iteration, since this list is never sorted.
        for (Centro centro : convertedarray) {
            centro.addtoMap(map);

        }

        if(FragmentMapa.mylocation!=null) {
            MarkerOptions mo = new MarkerOptions().title("You are here!").position(new LatLng(FragmentMapa.mylocation.getPosition().latitude, FragmentMapa.mylocation.getPosition().longitude)).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_currentlocation));

            FragmentMapa.mylocation = map.addMarker(mo);
        }

    }
    /**
     * Same matching as the list search: an accent-free, lowercased substring test, so an empty
     * query matches every name.
     */
    private void addEmpresasMatches(CharSequence constraint, HashMap<String,Centro> matches ){

        for(Categoria categoria:Data.categorias) {
            for (SubCategoria subcategoria : categoria.subcategorias) {
                for (Centro centro : subcategoria.centros) {
                    if (removeDiacriticalMarks(centro.nomeCentro).toLowerCase().contains(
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
     * A match on the category name adds the centers of all its subcategories.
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
    /**
     * A center with a null keyword list is skipped; one matching keyword is enough.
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
     * NFD followed by deleting the combining marks: "Açores" becomes "Acores".
     */
    private String removeDiacriticalMarks(String string) {
        return Normalizer.normalize(string, Normalizer.Form.NFD)
                .replaceAll("\\p{InCombiningDiacriticalMarks}+", "");

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressBar.setVisibility(View.VISIBLE);
        // Both are emptied on the main thread before the search starts, so the map shows nothing
        // until onPostExecute adds the hits.
        convertedarray.clear();
        map.clear();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Keying by center name means a center found by several matchers is added to the map only
        // once.
        HashMap<String,Centro> matches = new HashMap<>();

        constraint=removeDiacriticalMarks(constraint.toString());

        addSiglasMatches(constraint,matches);
        addEmpresasFromCategoryMatches(constraint,matches);
        addEmpresasMatches(constraint,matches);
        addKeywordMatches(constraint,matches);
        convertedarray=new ArrayList<>(matches.values());
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        addEmpresasToMap(map);

        // Exactly one hit zooms to level 16 on it; zero or several hits fall back to a fixed view
        // at level 13. Both animate over 1000 ms with no callback.
        if(convertedarray.size()==1) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(convertedarray.get(0).lat, convertedarray.get(0).lon), 16), 1000, null);
        }else {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(40.203288, -8.410231), 13),1000,null);

        }
        progressBar.setVisibility(View.INVISIBLE);
    }
}
