/*
 * Shows search results from its public centers list rather than from ArrayAdapter's own storage,
 * which the constructor leaves empty. Callers fill or replace centers, and getCount and getView
 * read only that list.
 */
package com.uc.innovation.Utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.uc.innovation.Dados.Centro;
import com.uc.innovation.Dados.Data;
import com.uc.innovation.R;

import java.util.ArrayList;

public class SearchListAdapter extends ArrayAdapter<Centro> {

    public ArrayList<Centro> centers;
    private Context c;
    private Activity activity;

    public SearchListAdapter(Context context, int t, Activity act) {
        super(context, t);
        centers = new ArrayList<Centro>();
        this.c = context;
        this.activity = act;
    }

    @Override
    public int getCount() {
        return centers.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the order or contents of centers
        // change.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // Recycled rows are reused as given, and only a fresh row is inflated.
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.item_search, null);
        }

        TextView t = (TextView) view.findViewById(R.id.text_match);
        Data.singleoverrideFont(activity, t, "Nexa-Light.otf");
        t.setLineSpacing(2, 1.25f);
        // The portrait_only resource picks the label: when true it shows only the full name,
        // otherwise the acronym and name joined with "- ", e.g. "ABC- Some Centre".
        if (c.getResources().getBoolean(R.bool.portrait_only))
            t.setText(centers.get(position).nomeCentro);
        else
            t.setText(centers.get(position).sigla + "- " + centers.get(position).nomeCentro);
        return view;
    }
}
