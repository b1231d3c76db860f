/*
 * Shows the category list from Data.categorias, plus an action bar with a search field and a map
 * button. Tapping a category packs it into a Bundle and asks MainActivity.switchFragment to show
 * FragmentSubCategorias, adding it to the back stack. Typing in the search field swaps the list
 * for a search grid and starts a CustomSearchFilter task; any earlier task is cancelled first, so
 * at most one is started per change. Clearing the text brings the list back. On a configuration
 * change the adapters are rebuilt and a pending query is run again.
 */
package com.uc.innovation.Fragments;

import android.content.Context;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uc.innovation.Activities.MainActivity;
import com.uc.innovation.Dados.Categoria;
import com.uc.innovation.Dados.Data;
import com.uc.innovation.R;
import com.uc.innovation.Threads.CustomSearchFilter;
import com.uc.innovation.Utils.SearchListAdapter;

import java.util.ArrayList;

/**
 *
 *
 * Fragmento que  descreve o layout a utilizar nas categorias gerais
 * Ou seja as colunas azuis do Innovation Center encontram-se definidas aqui.
 */
public class FragmentCategorias extends Fragment {


    int width, height;
    private ListView gridView;
    private GridView search_list;
    private SearchListAdapter adapter;
    /**
     * Holds the most recent search task so it can be cancelled when the text changes or the
     * orientation changes.
     */
    private AsyncTask search_thread;
    /**
     * Only assigned at the end of inicializaActionBar, and the text listener hides it, so the
     * action bar must be set up before any typing.
     */
    private ProgressBar searching;
    private FrameLayout search_layout;


    @Override
    /**
     * Carrega a view a utilizar na primeira tela ( colunas azuis )
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_categorias, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        search_list = (GridView) view.findViewById(R.id.search_grid);

        adapter = new SearchListAdapter(getActivity(), R.layout.item_search, getActivity());
        search_list.setAdapter(adapter);

        search_layout = (FrameLayout) view.findViewById(R.id.search_layout);


        setRetainInstance(false);
        gridView = (ListView) view.findViewById(R.id.gridView);
        // The adapter is backed by the shared Data.categorias list itself, so the row positions
        // match the indices used in the click listener.
        gridView.setAdapter(new CustomGridAdapter(getActivity(), R.layout.item_categoria, Data.categorias));

/**
 * Ao clicar numa categoria, esta é enviada serializada, juntamente com o seu nome, para o fragmento das subcategorias
 * A última categoria é marcada como ligação web
 */
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle b = new Bundle();
                // The whole Categoria, with its nested subcategories and centres, is serialized
                // into the arguments.
                b.putSerializable("categoria", Data.categorias.get(position));
                b.putSerializable("nome_categoria", Data.categorias.get(position).nomeCategoria);

                // Only the last row gets the flag; e.g. with 4 categories, only position 3 is
                // marked.
                if (position == Data.categorias.size() - 1) {
                    b.putBoolean("isWebLink", true);
                }

                FragmentSubCategorias f_sub = new FragmentSubCategorias();
                f_sub.setArguments(b);

                ((MainActivity) getActivity()).switchFragment(5, f_sub, true);
            }
        });

        inicializaActionBar();
    }


    /**
     * Inicializa a action bar
     */
    private void inicializaActionBar() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        RelativeLayout actionBarLayout = (RelativeLayout) getActivity().getLayoutInflater()
                .inflate(R.layout.actionbar_view_map, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.RIGHT);

        EditText search = (EditText) actionBarLayout.findViewById(R.id.searchfield);

        search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs on both gaining and losing focus, so the keyboard is hidden either way.
                Data.hide_keyboard_from(getActivity(), v);
            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query cancels the running search, hides the grid and progress bar, and
                // shows the category list again.
                if (s.toString().equals("")) {
                    if (search_thread != null) {
                        search_thread.cancel(true);
                    }

                    search_layout.setVisibility(View.INVISIBLE);
                    gridView.setVisibility(View.VISIBLE);
                    searching.setVisibility(View.INVISIBLE);
                } else {


                    search_layout.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.INVISIBLE);
                    if (search_thread != null) {
                        search_thread.cancel(true);
                    }

                    // Each change starts a new task with the current text, the shared adapter, the
                    // grid and the progress bar.
                    search_thread = new CustomSearchFilter(adapter, s, search_list, getActivity(), searching);
                    search_thread.execute();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ImageView map = (ImageView) actionBarLayout.findViewById(R.id.map_button);
        map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shown with back stack name 2, so the back button returns to this list.
                FragmentMapa map = new FragmentMapa();
                ((MainActivity) getActivity()).switchFragment(2, map, true);
            }
        });

        actionBar.setCustomView(actionBarLayout, params);
        // Looked up through the action bar's custom view after it has been set, because that view
        // belongs to the action bar, not to this fragment's layout.
        searching = (ProgressBar) actionBar.getCustomView().findViewById(R.id.issearching);
        // Passing only this flag replaces all other display options, so the title and home icon
        // are no longer shown.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
    }


/** Listener que detecta as mudanças de orientação */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The adapter is cleared before a new one is set, so the rows are inflated again with the
        // layout for the new orientation.
        gridView.setAdapter(null);
        gridView.setAdapter(new CustomGridAdapter(getActivity(), R.layout.item_categoria, Data.categorias));


        adapter = new SearchListAdapter(getActivity(), R.layout.item_search, getActivity());
        // The column count comes from a resource and can differ between orientations.
        search_list.setNumColumns(getResources().getInteger(R.integer.num_linhas_search));
        search_list.setAdapter(adapter);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        // The search text survives because it lives in the action bar's custom view, which this
        // fragment does not re-inflate here.
        EditText search = (EditText) actionBar.getCustomView().findViewById(R.id.searchfield);


        if (search.getText().toString().equals("")) {

            search_layout.setVisibility(View.INVISIBLE);
            gridView.setVisibility(View.VISIBLE);
        } else {


            search_layout.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.INVISIBLE);
            if (search_thread != null) {
                search_thread.cancel(true);
            }

            // Runs the same query again against the new adapter, which starts out empty.
            search_thread = new CustomSearchFilter(adapter, search.getText(), search_list, getActivity(), searching);
            search_thread.execute();
        }


    }


    /**
     * Classe auxiliar criada de forma a poder usar tipos de letra que combinasse com o design da aplicação
     */
    class CustomGridAdapter extends ArrayAdapter<Categoria> {

        public CustomGridAdapter(Context context, int resource, ArrayList<Categoria> objects) {
            super(context, resource, objects);

        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only inflates a row when the list has none to reuse; a reused row just gets its text
            // and font set again.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.item_categoria, null);
            }

            TextView t = (TextView) convertView.findViewById(R.id.category_name);
            t.setLineSpacing(2, 1.25f);
            Data.singleoverrideFont(getActivity(), t, "Nexa-Bold.otf");
            // Reads straight from Data.categorias by position, which is the same list the adapter
            // was built with.
            t.setText(Data.categorias.get(position).nomeCategoria);


            return convertView;
        }
    }

    }
