/*
 * Builds a fixed information screen for one centre. onCreateView inflates the layout and calls
 * createDialog. createDialog scans every category in Data.categorias to pick the centre, then
 * fills the text views with its fields and with fixed texts, sizes the mail and phone icons to the
 * text, applies fonts, and finally calls preenchemorada and inicializaMapa. Those two helpers both
 * read the shared centro field, so they must run after the scan. removeMap separately removes the
 * embedded map fragment.
 */
package com.uc.innovation.Fragments;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.uc.innovation.Dados.Categoria;
import com.uc.innovation.Dados.Centro;
import com.uc.innovation.Dados.Data;
import com.uc.innovation.Dados.SubCategoria;
import com.uc.innovation.R;

/**
 * Classe que cria o diálogo, ou seja a tela que mostra a "ficha" do Innovation Center
 * ou seja todos os dados deste , como sejam morada telefone e mapa ...
 */
public class DialogInnovation extends Fragment {
    private View rootView; // vista principal do diálogo
    /**
     * Starts as an empty Centro so the screen can still be filled when no match is found: its text
     * fields are then empty strings and lat/lon are 0.0.
     */
    private Centro centro = new Centro(); // centro/ infra estrutura

    @Nullable
    @Override
    /**
     * Carrega tudo o que é necessário para a criação do diálogo
     * isto é define a vista que o programa vai usar e cria a restante informação
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.info_innovation, container, false);

        // Must come after rootView is assigned, since every findViewById in createDialog goes
        // through it.
        createDialog();
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    /**
     * creates dialog textViews & bitmaps
     */
    private void createDialog() {



        /**
         * Para cada categoria existente
         */
        for (Categoria c : Data.categorias) {
            /**
             * procure sub categorias
             */
            for (SubCategoria subCategoria : c.subcategorias) {
               /**
                * E centros
                */
                for (Centro centro_ex : subCategoria.centros) {
                    // Uses contains, not equals, and does not stop at the first hit, so the last
                    // matching centre across all categories and subcategories wins.
                    if (centro_ex.sigla.contains("IIIUC")) {
                        centro = centro_ex;
                    }

                }

            }
        }

        TextView title = ((TextView) rootView.findViewById(R.id.infotitle));
        TextView about = ((TextView) rootView.findViewById(R.id.infoname));
        TextView slogan = ((TextView) rootView.findViewById(R.id.infoslogan));
        TextView telefone1 = ((TextView) rootView.findViewById(R.id.infotelefone1));
        TextView telefone3 = ((TextView) rootView.findViewById(R.id.infotelefone3));
        TextView telefone5 = ((TextView) rootView.findViewById(R.id.infotelefone5));
        TextView email = ((TextView) rootView.findViewById(R.id.infoemail));
        TextView sigla_iii = ((TextView) rootView.findViewById(R.id.infosigla));
        TextView nome_iii = ((TextView) rootView.findViewById(R.id.infonomeiii));
        TextView site_iii = ((TextView) rootView.findViewById(R.id.sitename));

        title.setText("CONHE\u00c7A-NOS");
        Data.singleoverrideFont(getActivity(), title, "Nexa-Bold.otf");

        // These fields come from the centre picked above; with no match they show empty text.
        sigla_iii.setText(centro.sigla);
        Data.singleoverrideFont(getActivity(), sigla_iii, "Nexa-Bold.otf");

        nome_iii.setText(centro.nomeCentro);
        nome_iii.setLineSpacing(2, 1.25f);
        Data.singleoverrideFont(getActivity(), nome_iii, "Nexa-Light.otf");

        about.setText("Academia Aurora como\n parceira de inova\u00e7\u00e3o:");
        about.setLineSpacing(2, 1.25f);
        Data.singleoverrideFont(getActivity(), about, "Nexa-Light.otf");

        slogan.setText("Desafiamos o mercado!");
        Data.singleoverrideFont(getActivity(), slogan, "Nexa-Bold.otf");

        LinearLayout l = ((LinearLayout) rootView.findViewById(R.id.addresscontainer));
        // Adds one TextView per non-empty address line inside the container, instead of putting
        // the whole address in a single view.
        preenchemorada(l);

        site_iii.setText(centro.site);
        site_iii.setLineSpacing(2, 1.25f);
        Data.singleoverrideFont(getActivity(), site_iii, "Nexa-Bold.otf");

        telefone1.setText("+000 000 000 001");
        telefone3.setText("+000 000 000 002");
        telefone5.setText("+000 000 000 003");

        Drawable d_mail = getResources().getDrawable(R.drawable.ic_mail_uc2);
        // Width over height of the icon, used to keep its shape when it is sized to the text.
        float mail_proportion = (float) d_mail.getIntrinsicWidth() / (float) d_mail.getIntrinsicHeight();

        // Keeps the icon's shape while scaling it to 1.25 times the text height; e.g. a 48x32 icon
        // gives a proportion of 1.5, so with 40 px text the bounds are round(40*1.5*1.25)=75 wide
        // and round(40*1.25)=50 high.
        d_mail.setBounds(0, 0, Math.round(email.getTextSize() * mail_proportion * 1.25f), Math.round(email.getTextSize() * 1.25f));
        email.setCompoundDrawables(d_mail, null, null, null);
        email.setCompoundDrawablePadding(20);

        Drawable d_tel = getResources().getDrawable(R.drawable.ic_phone_uc2);
        // The inverse ratio of the mail icon (height over width), because here the width is tied
        // to the text size and the height follows; e.g. a 32x48 icon gives 1.5, so 40 px text
        // yields 50 wide by 75 high.
        float tel_proportion = (float) d_tel.getIntrinsicHeight() / (float) d_tel.getIntrinsicWidth();

        d_tel.setBounds(0, 0, Math.round(telefone1.getTextSize() * 1.25f), Math.round(telefone1.getTextSize() * tel_proportion * 1.25f));

        // setCompoundDrawables, unlike the intrinsic variant, uses the bounds set just before, so
        // setBounds must come first.
        telefone1.setCompoundDrawables(d_tel, null, null, null);
        telefone1.setCompoundDrawablePadding(20);

        d_tel.setBounds(0, 0, Math.round(telefone3.getTextSize() * 1.25f), Math.round(telefone3.getTextSize() * tel_proportion * 1.25f));

        telefone3.setCompoundDrawables(d_tel, null, null, null);
        telefone3.setCompoundDrawablePadding(20);

        d_tel.setBounds(0, 0, Math.round(telefone5.getTextSize() * 1.25f), Math.round(telefone5.getTextSize() * tel_proportion * 1.25f));

        telefone5.setCompoundDrawables(d_tel, null, null, null);
        telefone5.setCompoundDrawablePadding(20);




        Data.singleoverrideFont(getActivity(), telefone1, "Nexa-Bold.otf");
        Data.singleoverrideFont(getActivity(), telefone3, "Nexa-Bold.otf");
        Data.singleoverrideFont(getActivity(), telefone5, "Nexa-Bold.otf");

        email.setText("contact@mail.example");
        // Overrides the padding of 20 set above, so the mail icon ends up 25 px from its text.
        email.setCompoundDrawablePadding(25);
        Data.singleoverrideFont(getActivity(), email, "Nexa-Bold.otf");
        // Runs last; it uses centro.lat and centro.lon, which are only final once the scan is
        // done.
        inicializaMapa();

    }

    private void preenchemorada(LinearLayout l) {
        // Splits on newlines; blank pieces from consecutive or trailing breaks are skipped below,
        // and an empty address adds no views at all.
        String[] morada = centro.morada.split("\\n");
        for (String m : morada) {
            if (!m.equals("")) {
                TextView t = new TextView(getActivity());
                t.setText(m);
                t.setTextColor(Color.WHITE);
                // The size is read from an integer resource and applied in scaled pixels, so it
                // follows the user's font scale.
                t.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.text_small));

                t.setLineSpacing(2, 1.25f);
                t.setPadding(0, 0, 0, 15);


                Data.singleoverrideFont(getActivity(), t, "Questrial-Regular.otf");
                l.addView(t);
            }
        }
    }

/**
 * Inicializa o mapa na localização do centro
 */
    private void inicializaMapa() {
        /**
         * criação do ponto a marcar e titulo
         */
        MarkerOptions mop = new MarkerOptions();
        mop.title(centro.nomeCentro);
        mop.position(new LatLng(centro.lat, centro.lon));

        /**
         * Fragmento do mapa
         */
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.mapadialog);

        // The map is taken from the child fragment declared in the inflated layout, so this needs
        // the view hierarchy from onCreateView.
        GoogleMap map = mapFragment.getMap();
        map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        // Only scrolling, tilt, rotation and the location button are turned off; zoom controls and
        // the toolbar stay on, so the user can zoom around the fixed point.
        map.getUiSettings().setScrollGesturesEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setMapToolbarEnabled(true);


        map.addMarker(mop);
        CameraUpdate yourLocation = CameraUpdateFactory.newLatLng(new LatLng(centro.lat, centro.lon)); // camera posicionada no centro
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(17);
        // The camera is first centred at once on the centre, and then the zoom to level 17 is
        // animated around that point; swapping the order would animate the zoom before the camera
        // moves.
        map.moveCamera(yourLocation);
        map.animateCamera(zoom);
    }

    /**
     * Apaga o mapa
     */
    public void removeMap() {
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.mapadialog);
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(fragment);

        // Allows the removal even after the host state has been saved, at the cost of that change
        // possibly being lost on restore.
        ft.commitAllowingStateLoss();
    }
}
