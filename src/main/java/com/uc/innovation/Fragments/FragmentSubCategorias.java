/*
 * Lists one Categoria passed in the arguments as an expandable list, with subcategorias as groups
 * and their centros' names as children. Tapping a centro either opens its detail fragment or, when
 * "isWebLink" is set, opens its site in a browser if a network is available. The expand listener
 * keeps at most one group open by collapsing the last expanded one. A category with a single
 * subcategoria starts expanded, and a placeholder "-" name is replaced by the category's name.
 */
package com.uc.innovation.Fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.uc.innovation.Activities.MainActivity;
import com.uc.innovation.Dados.Categoria;
import com.uc.innovation.Dados.Data;
import com.uc.innovation.Dados.SubCategoria;
import com.uc.innovation.R;

import java.util.ArrayList;

public class FragmentSubCategorias extends Fragment {
    private ExpandableListView grid;
    private Categoria categoria;
    /**
     * Index of the last expanded group; -1 means none has been expanded yet.
     */
    private int last_group_pos = -1;
    private boolean special_link;

    public FragmentSubCategorias() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.support.v7.app.ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // getArguments() must be non-null. "categoria" and "nome_categoria" are read without
        // defaults, while "isWebLink" falls back to false.
        special_link = getArguments().getBoolean("isWebLink", false);
        actionBar.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_HOME);
        View v = inflater.inflate(R.layout.fragment_subcategorias, container, false);
        categoria = (Categoria) getArguments().getSerializable("categoria");
        String nome_categoria = (String) getArguments().getSerializable("nome_categoria");
        TextView chosen_category = (TextView) v.findViewById(R.id.chosen_category);
        chosen_category.setText(nome_categoria);
        Data.singleoverrideFont(getActivity(), chosen_category, "Nexa-Bold.otf");
        TextView emptyView = (TextView) v.findViewById(R.id.empty_list_view);
        grid = (ExpandableListView) v.findViewById(R.id.expandcat);
        grid.setEmptyView(emptyView);

        // The adapter keeps the same list as categoria.subcategorias, so the rename below shows up
        // in the group header.
        ExpandableListAdapter adapter = new ExpandableListAdapter(getActivity(), categoria.subcategorias);

        grid.setAdapter(adapter);
        grid.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Bundle b = new Bundle();

                if (!special_link) {
                    b.putSerializable("empresa", categoria.subcategorias.get(groupPosition).centros.get(childPosition));
                    FragmentEmpresaDetail f = new FragmentEmpresaDetail();
                    f.setArguments(b);
                    ((MainActivity) getActivity()).switchFragment(5, f, true);

                } else {
                    // The centro's site string is parsed as a Uri and handed to whichever app
                    // handles ACTION_VIEW.
                    if (Data.isNetworkAvailable(getActivity())) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(categoria.subcategorias.get(groupPosition).centros.get(childPosition).site));
                        startActivity(i);
                    } else
                        Toast.makeText(getActivity(), getString(R.string.Internet), Toast.LENGTH_SHORT)
                                .show();
                }
                // Returning false leaves the click unconsumed.
                return false;
            }
        });

        grid.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Expanding group 0 sets last to 0. Expanding group 2 then collapses 0 and sets
                // last to 2. A group the user collapsed keeps its index, so collapsing it again
                // later does no harm.
                if (last_group_pos != -1 && groupPosition != last_group_pos)
                    grid.collapseGroup(last_group_pos);
                last_group_pos = groupPosition;
            }
        });

        // Example: a lone subcategoria named " - \n" becomes "-" once spaces, CR and LF are
        // removed, so it takes the chosen category's name. The name is rewritten on the categoria
        // object in place.
        if (categoria.subcategorias.size() == 1) {
            grid.expandGroup(0);
            if (categoria.subcategorias.get(0).nome_subcategoria.trim().replaceAll("(\\r|\\n| )", "").equals("-"))
                categoria.subcategorias.get(0).nome_subcategoria = chosen_category.getText().toString();
        }
        return v;
    }

    /**
     * An inner class, so it can use the fragment's getActivity() and getResources() when styling
     * rows.
     */
    public class ExpandableListAdapter extends BaseExpandableListAdapter {
        private Context _context;
        public ArrayList<SubCategoria> _listDataHeader;

        public ExpandableListAdapter(Context context, ArrayList<SubCategoria> listDataHeader) {
            this._context = context;
            this._listDataHeader = listDataHeader;
        }

        @Override
        public Object getChild(int groupPosition, int childPosititon) {
            // The child object is the centro's name String, which getChildView casts back.
            return this._listDataHeader.get(groupPosition).centros.get(childPosititon).nomeCentro;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions, which is why hasStableIds returns false.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            final String childText = (String) getChild(groupPosition, childPosition);

            // Inflates only when there is no row to recycle. The text, font, size and icon below
            // are applied on every bind, so recycled rows show no leftovers.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.item_empresa, null);
            }


            TextView txtListChild = (TextView) convertView.findViewById(R.id.nempresa);

            txtListChild.setText(childText);
            Data.singleoverrideFont(getActivity(), txtListChild, "Nexa-Light.otf");
            // The size comes from an integer resource and is read as sp.
            txtListChild.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.text_medium));
            txtListChild.setLineSpacing(2, 1.25f);
            txtListChild.setPadding(10, 0, 0, 0);
            txtListChild.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_logo_side_a, 0, 0, 0);
            txtListChild.setCompoundDrawablePadding(25);
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return this._listDataHeader.get(groupPosition).centros.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return this._listDataHeader.get(groupPosition).nome_subcategoria;
        }

        @Override
        public int getGroupCount() {
            return this._listDataHeader.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            String headerTitle = (String) getGroup(groupPosition);
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.item_subcategoria, null);
            }

            TextView lblListHeader = (TextView) convertView.findViewById(R.id.nome_categoria);
            Data.singleoverrideFont(getActivity(), lblListHeader, "Nexa-Bold.otf");
            lblListHeader.setLineSpacing(2, 1.25f);
            lblListHeader.setText(headerTitle);
            lblListHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.text_medium));
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable for onChildClick to fire.
            return true;
        }

    }
}
