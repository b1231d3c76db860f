/*
 * Supplies the Google Maps info window for a marker. It finds the centre whose mId matches the
 * marker's id and fills a custom layout with that centre's acronym, full name, phone and email in
 * the app's fonts. The search walks every category, subcategory and centre in the shared
 * Data.categorias tree. A marker therefore gets this window only after that tree is built and the
 * centre's mId has been set to the marker id. With no match, both adapter methods return null and
 * the map falls back to its default window.
 */
package com.uc.innovation.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.uc.innovation.Dados.Data;
import com.uc.innovation.R;

public class CustomInfoWindow implements GoogleMap.InfoWindowAdapter {

    private final LayoutInflater li;
    Context context;
    private Activity activity;

    public CustomInfoWindow(LayoutInflater li, Activity act) {
        this.li = li;
        this.activity = act;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Stops at the first centre whose mId equals the marker id, so later centres with the same
        // id are never shown.
        for (int i = 0; i < Data.categorias.size(); i++) {
            for (int k = 0; k < Data.categorias.get(i).subcategorias.size(); k++) {
                for (int j = 0; j < Data.categorias.get(i).subcategorias.get(k).centros.size(); j++) {
                    if (Data.categorias.get(i).subcategorias.get(k).centros.get(j).mId
                            .equals(marker.getId())) {
                        View view = li.inflate(R.layout.info_window, null);
                        TextView titulo = (TextView) view.findViewById(R.id.infoname_maps);
                        TextView namefull = (TextView) view.findViewById(R.id.infonamefull);
                        TextView telefone = (TextView) view.findViewById(R.id.infotelefone);
                        TextView email = (TextView) view.findViewById(R.id.infoemail);
                        TextView vermais = (TextView) view.findViewById(R.id.underligned);

                        Data.singleoverrideFont(activity, titulo, "Nexa-Bold.otf");
                        titulo.setText(Data.categorias.get(i).subcategorias.get(k).centros.get(j).sigla);

                        Data.singleoverrideFont(activity, namefull, "Nexa-Light.otf");
                        namefull.setText(Data.categorias.get(i).subcategorias.get(k).centros.get(j).nomeCentro);
                        namefull.setLineSpacing(2, 1.25f);

                        telefone.setText(Data.categorias.get(i).subcategorias.get(k).centros.get(j).telefone);
                        Data.singleoverrideFont(activity, telefone, "Nexa-Bold.otf");

                        email.setText(Data.categorias.get(i).subcategorias.get(k).centros.get(j).email);
                        Data.singleoverrideFont(activity, email, "Nexa-Bold.otf");

                        Data.singleoverrideFont(activity, vermais, "Nexa-Light.otf");

                        Log.d("name", Data.categorias.get(i).subcategorias.get(k).centros.get(j).nomeCentro);
                        Log.d("telefone", Data.categorias.get(i).subcategorias.get(k).centros.get(j).telefone);

                        Drawable d = activity.getResources().getDrawable(R.drawable.ic_mail_uc2);
                        // The email icon's height is 1.25 times the text size, and its width keeps
                        // the icon's proportions: with 40 px text and a 48×32 icon, aspect is 1.5
                        // and the bounds are 75×50.
                        float aspect = (float) d.getIntrinsicWidth() / (float) d.getIntrinsicHeight();
                        d.setBounds(0, 0, Math.round(email.getTextSize() * aspect * 1.25f), Math.round(email.getTextSize() * 1.25f));
                        // setCompoundDrawables draws with the bounds set just above, unlike the
                        // variant that applies the intrinsic size.
                        email.setCompoundDrawables(d, null, null, null);
                        email.setCompoundDrawablePadding(25);

                        d = activity.getResources().getDrawable(R.drawable.ic_phone_uc2);
                        // For the phone icon the width is fixed at 1.25 times the text size and
                        // the height scales by height/width: 40 px text and a 32×48 icon give
                        // 50×75.
                        aspect = (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth();
                        d.setBounds(0, 0, Math.round(telefone.getTextSize() * 1.25f), Math.round(telefone.getTextSize() * aspect * 1.25f));
                        telefone.setCompoundDrawables(d, null, null, null);
                        telefone.setCompoundDrawablePadding(20);
                        return view;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here, after getInfoWindow has also returned null, lets the map use its
        // default window.
        return null;
    }

}
