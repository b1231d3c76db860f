/*
 * Shows the detail screen for one Centro received as a serializable argument: its texts, logo,
 * competence and research lists, address lines and a minimap. onCreateView reads the argument,
 * binds the views, starts a logo download when no image bytes are held, then styles, fills, wires
 * clicks and hides empty sections in that order. onViewCreated then builds the three lists and the
 * map. numCompetence and numResearch are shared by the list builders and the click listeners: 3
 * means collapsed, any other value is the full piece count. onDestroyView removes the nested map
 * fragment.
 */
package com.uc.innovation.Fragments;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.uc.innovation.Dados.Centro;
import com.uc.innovation.Dados.Data;
import com.uc.innovation.R;
import com.uc.innovation.Threads.ImageLoader;

public class FragmentEmpresaDetail extends Fragment {
    private TextView sigla, nome, descricao, telefone, email,sitename;
    private ImageView img;
    private View root;
    private Drawable arrow_down, arrow_up;
    /**
     * Upper bound on drawn competence entries; 3 is the collapsed state, and the listener swaps in
     * the split count to expand.
     */
    private int numCompetence = 3;
    private int numResearch = 3;

    /**
     * Placeholder only; onCreateView replaces it with the argument every time the view is built.
     */
    private Centro centro = new Centro();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME);
        // Requires the arguments to hold a Centro under the key "empresa"; every later step reads
        // its fields.
        centro = (Centro) getArguments().getSerializable("empresa");
        root = inflater.inflate(R.layout.fragment_empresadetail, container, false);

        // A retained instance keeps numCompetence and numResearch across re-creation, so the lists
        // and the controls in touchEvents come back in their expanded state.
        setRetainInstance(true);
        sigla = (TextView) root.findViewById(R.id.siglaEmpresa);
        nome = (TextView) root.findViewById(R.id.nomeEmpresa);
        descricao = (TextView) root.findViewById(R.id.description);
        telefone = (TextView) root.findViewById(R.id.telefone);
        email = (TextView) root.findViewById(R.id.email);
        img = (ImageView) root.findViewById(R.id.logoImagem);
        sitename = (TextView)root.findViewById(R.id.sitename);
        //Verifica se existe Imagem
        if (centro.img == null) {
            // With no image bytes, ImageLoader gets the centro, the logo view and the progress
            // bar; otherwise the bar is hidden here and preencheviews decodes the stored bytes.
            ImageLoader dlImage = new ImageLoader(centro, img, (ProgressBar) this.root.findViewById(R.id.progressBar));
            dlImage.execute();
        } else {
            this.root.findViewById(R.id.progressBar).setVisibility(View.GONE);
        }
        // Order matters: setViewAesthetics hides see-more controls by count, then removeIfEmpty
        // may hide whole sections, including those same controls, after the listeners exist.
        setViewAesthetics();
        preencheviews();
        touchEvents();
        removeIfEmpty();
        return root;
    }

    private void setViewAesthetics() {
        //CUSTOM FONTS
        TextView title_description = (TextView) root.findViewById(R.id.textView);
        TextView title_research = (TextView) root.findViewById(R.id.textView4);
        TextView title_competences = (TextView) root.findViewById(R.id.textView5);
        TextView t_desc = (TextView) root.findViewById(R.id.t_desc);
        TextView t_comp = (TextView) root.findViewById(R.id.t_comp);
        TextView t_res = (TextView) root.findViewById(R.id.t_res);

        Data.singleoverrideFont(getActivity(), sigla, "Nexa-Bold.otf");
        Data.singleoverrideFont(getActivity(), nome, "Nexa-Bold.otf");
        nome.setLineSpacing(2f, 1.25f);
        Data.singleoverrideFont(getActivity(), sitename, "Nexa-Bold.otf");
        sitename.setLineSpacing(2f, 1.25f);
        Data.singleoverrideFont(getActivity(), root.findViewById(R.id.title_contactos), "Nexa-Bold.otf");
        Data.singleoverrideFont(getActivity(), root.findViewById(R.id.textView), "Nexa-Bold.otf");
        Data.singleoverrideFont(getActivity(), root.findViewById(R.id.textView4), "Nexa-Bold.otf");
        Data.singleoverrideFont(getActivity(), root.findViewById(R.id.textView5), "Nexa-Bold.otf");
        Data.singleoverrideFont(getActivity(), descricao, "Questrial-Regular.otf");
        descricao.setLineSpacing(2f, 1.25f);
        Data.singleoverrideFont(getActivity(), telefone, "Nexa-Bold.otf");
        Data.singleoverrideFont(getActivity(), email, "Nexa-Bold.otf");

        Data.singleoverrideFont(getActivity(), t_desc, "Nexa-Light.otf");
        Data.singleoverrideFont(getActivity(), t_comp, "Nexa-Light.otf");
        Data.singleoverrideFont(getActivity(), t_res, "Nexa-Light.otf");

        //SEE MORE BUTTONS
        final ImageButton b_competencias = (ImageButton) root.findViewById(R.id.bcompt);
        final ImageButton b_research = (ImageButton) root.findViewById(R.id.breasearch);
        final ImageButton b_desc = (ImageButton) root.findViewById(R.id.b_desc);

        //CHECK SEE MORE BUTTONS NEED

        if (centro.descricao.isEmpty() || centro.descricao.equals(" ") || centro.descricao.equals("  ")) {
            b_desc.setVisibility(View.GONE);
            t_desc.setVisibility(View.GONE);
            root.findViewById(R.id.textView).setVisibility(View.GONE);
        }

        // A see-more control is kept only when splitting on ";" yields more than three pieces,
        // e.g. "a;b;c;d" gives 4 and keeps it, "a;b;c" gives 3 and hides it.
        String[] pesquisa = centro.researchGroups.split(";");
        String[] comp = centro.competencias.split(";");

        if (pesquisa.length <= 3) {
            b_research.setVisibility(View.GONE);
            t_res.setVisibility(View.GONE);
        }
        if (comp.length <= 3) {
            b_competencias.setVisibility(View.GONE);
            t_comp.setVisibility(View.GONE);
        }


        //ARROWS LOAD
        arrow_down = getResources().getDrawable(R.drawable.ic_arrow_down_uc);
        // Both arrows are fixed at 25 by 25 pixels, whatever their intrinsic size.
        arrow_down.setBounds(0, 0, 25, 25);
        arrow_up = getResources().getDrawable(R.drawable.ic_arrow_up_uc);
        arrow_up.setBounds(0, 0, 25, 25);

        //TITLE DRAWABLES
        title_description.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_logo_side_a, 0, 0, 0);
        // The title drawables use their intrinsic bounds and sit 20 pixels from the text.
        title_description.setCompoundDrawablePadding(20);
        title_research.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_logo_side_a, 0, 0, 0);
        title_research.setCompoundDrawablePadding(20);
        title_competences.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_logo_side_a, 0, 0, 0);
        title_competences.setCompoundDrawablePadding(20);

        //CORRECT ICONS FOR CONTACTS
        Drawable d_mail = this.getResources().getDrawable(R.drawable.ic_mail_uc2);
        // Width over height, so multiplying the text-based height by it gives a width with the
        // icon's proportions.
        float mail_proportion = (float) d_mail.getIntrinsicWidth() / d_mail.getIntrinsicHeight();
        // Icon height is 1.25 times the email text size, and its width keeps the drawable's
        // proportion. For example, a 40px text size gives a 50px height.
        d_mail.setBounds(0, 0, Math.round(email.getTextSize() * mail_proportion * 1.25f), Math.round(email.getTextSize() * 1.25f));
        email.setCompoundDrawables(d_mail, null, null, null);
        email.setCompoundDrawablePadding(25);


        Drawable d_tel = this.getResources().getDrawable(R.drawable.ic_phone_uc2);
        // Inverted compared with the mail icon: height over width, so here the width is fixed at
        // 1.25 times the text size and the height follows. E.g. text 40px and an icon 24 wide by
        // 32 high give 1.333, so bounds 50 wide by 67 high.
        float tel_proportion = (float) d_tel.getIntrinsicHeight() / d_tel.getIntrinsicWidth();
        d_tel.setBounds(0, 0, Math.round(telefone.getTextSize() * 1.25f), Math.round(telefone.getTextSize() * tel_proportion * 1.25f));
        telefone.setCompoundDrawables(d_tel, null, null, null);
        telefone.setCompoundDrawablePadding(20);

    }

    /**
     * Each listener is set on both the arrow button and its text label, so tapping either one
     * toggles the same section.
     */
    private void touchEvents()
    {
        //SEE MORE BUTTONS
        final ImageButton b_competencias = (ImageButton) root.findViewById(R.id.bcompt);
        final ImageButton b_research = (ImageButton) root.findViewById(R.id.breasearch);
        final ImageButton b_desc = (ImageButton) root.findViewById(R.id.b_desc);

        final TextView t_desc = (TextView)root.findViewById(R.id.t_desc);
        final TextView t_comp = (TextView)root.findViewById(R.id.t_comp);
        final TextView t_res = (TextView)root.findViewById(R.id.t_res);

        //SEE MORE EVENTS
        View.OnClickListener desc_listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state comes from the text now shown: equal to the short description means
                // collapsed, equal to short plus a space plus mais_descricao means expanded. Any
                // other text matches neither branch and the tap does nothing.
                String d = descricao.getText().toString();

                if (d.equals(centro.descricao)) {
                    b_desc.setImageResource(R.drawable.ic_arrow_up_uc);
                    // The extra text is joined with one space; the else-if below must build
                    // exactly the same string or collapsing never matches.
                    descricao.setText(centro.descricao + " " + centro.mais_descricao);
                    t_desc.setText(getResources().getString(R.string.LessText));
                } else if (d.equals(centro.descricao + " " + centro.mais_descricao)) {
                    b_desc.setImageResource(R.drawable.ic_arrow_down_uc);
                    descricao.setText(centro.descricao);
                    t_desc.setText(getResources().getString(R.string.MoreText));
                }
            }
        };
        b_desc.setOnClickListener(desc_listener);
        t_desc.setOnClickListener(desc_listener);

        View.OnClickListener res_listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 3 means collapsed, so expanding sets the limit to the raw piece count, which
                // also counts empty pieces and is therefore at least the number drawn.
                if (numResearch == 3) {
                    String[] pesquisa = centro.researchGroups.split(";");
                    numResearch = pesquisa.length;
                    b_research.setImageResource(R.drawable.ic_arrow_up_uc);
                    t_res.setText(getResources().getString(R.string.LessText));
                } else {
                    numResearch = 3;
                    b_research.setImageResource(R.drawable.ic_arrow_down_uc);
                    t_res.setText(getResources().getString(R.string.MoreText));
                }
                LinearLayout l = (LinearLayout)root.findViewById(R.id.researchcontainer);
                // The container is cleared before rebuilding because preenchepesquisa only
                // appends; without this the items would be added twice.
                l.removeAllViews();
                preenchepesquisa(root);
            }
        };
        b_research.setOnClickListener(res_listener);
        t_res.setOnClickListener(res_listener);

        View.OnClickListener comp_listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as research: 3 is collapsed, the split length is expanded, then the
                // container is cleared and refilled.
                if (numCompetence == 3) {
                    String[] competencias = centro.competencias.split(";");
                    numCompetence = competencias.length;
                    b_competencias.setImageResource(R.drawable.ic_arrow_up_uc);
                    t_comp.setText(getResources().getString(R.string.LessText));
                } else {
                    numCompetence = 3;
                    b_competencias.setImageResource(R.drawable.ic_arrow_down_uc);
                    t_comp.setText(getResources().getString(R.string.MoreText));
                }
                LinearLayout l = (LinearLayout)root.findViewById(R.id.competencescontainer);
                l.removeAllViews();
                preenchecompetencias(root);
            }
        };
        b_competencias.setOnClickListener(comp_listener);
        t_comp.setOnClickListener(comp_listener);

        // A retained expanded limit is drawn in full again, so its controls show the expanded state.
        if (numResearch != 3) {
            b_research.setImageResource(R.drawable.ic_arrow_up_uc);
            t_res.setText(getResources().getString(R.string.LessText));
        }
        if (numCompetence != 3) {
            b_competencias.setImageResource(R.drawable.ic_arrow_up_uc);
            t_comp.setText(getResources().getString(R.string.LessText));
        }

    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Runs after onCreateView has returned, so the layout, including the minimap child
        // fragment, has been inflated.
        super.onViewCreated(view, savedInstanceState);
        inicializaMapa();
        view.invalidate();

        // The lists are drawn with the current limits, which may still be expanded on a retained
        // instance, matching what touchEvents sets on the controls.
        preenchecompetencias(view);
        preenchepesquisa(view);
        preenchemorada(view);



    }

    private void preencheviews()
    {

        // Each text is set straight from the centro fields, without checks.
        sigla.setText(centro.sigla);
        sitename.setText(centro.site);
        nome.setText(centro.nomeCentro);

        descricao.setText(centro.descricao);




        telefone.setText(centro.telefone);
        email.setText(centro.email);

        // With no logo bytes, nome gets new wrap-content params placing it below imageView3; these
        // replace any rules from the layout XML.
        if(centro.img==null)
        {
            RelativeLayout.LayoutParams params = new
                    RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.BELOW, R.id.imageView3);
                nome.setLayoutParams(params);

        }
        else
        {
            // Decodes the whole stored byte array into the logo view.
            img.setImageBitmap(BitmapFactory.decodeByteArray(centro.img, 0, centro.img.length));
        }



    }
    private void removeIfEmpty()
    {
        final ImageButton b_competencias = (ImageButton) root.findViewById(R.id.bcompt);
        final ImageButton b_research = (ImageButton) root.findViewById(R.id.breasearch);

        TextView t_comp = (TextView)root.findViewById(R.id.t_comp);
        TextView t_res = (TextView)root.findViewById(R.id.t_res);

        LinearLayout c=(LinearLayout)root.findViewById(R.id.competencescontainer);

        LinearLayout r=(LinearLayout)root.findViewById(R.id.researchcontainer);
        TextView title_research = (TextView) root.findViewById(R.id.textView4);
        TextView title_competences = (TextView) root.findViewById(R.id.textView5);
        // Research counts as empty when it is empty, the two characters backslash and n, one space
        // or three spaces; the container, title, arrow and label are then all hidden.
        if(centro.researchGroups.isEmpty()||centro.researchGroups.equals("\\n")
                ||centro.researchGroups.equals(" ")||centro.researchGroups.equals("   "))
        {
            r.setVisibility(View.GONE);
            title_research.setVisibility(View.GONE);
            b_research.setVisibility(View.GONE);
            t_res.setVisibility(View.GONE);


        }
        // Competences use a shorter empty test: empty, backslash followed by n, or a single space.
        if(centro.competencias.isEmpty()||centro.competencias.equals("\\n")
                ||centro.competencias.equals(" "))
        {
            c.setVisibility(View.GONE);
            title_competences.setVisibility(View.GONE);
            b_competencias.setVisibility(View.GONE);
            t_comp.setVisibility(View.GONE);

        }
    }
    /**
     * Splits on ";", skips empty pieces without counting them, and appends at most numCompetence
     * styled TextViews. E.g. "a;;b;c;d" with limit 3 draws a, b and c. It never clears the
     * container, so callers that redraw must clear it first.
     */
    private void preenchecompetencias(View root){
        int numCount = 0;
        LinearLayout l = (LinearLayout) root.findViewById(R.id.competencescontainer);

        String[] competencias = centro.competencias.split(";");

        for (String competencia : competencias) {

            if (!competencia.equals("") && numCount < numCompetence) {
                TextView t = new TextView(getActivity());
                t.setText(competencia);
                // The size comes from an integer resource read as sp, so it scales with the user's
                // font setting.
                t.setTextSize(TypedValue.COMPLEX_UNIT_SP,getResources().getInteger(R.integer.text_normal));
                t.setTextColor(Color.WHITE);
                Data.singleoverrideFont(getActivity(), t, "Questrial-Regular.otf");
                t.setLineSpacing(2f, 1.25f);
                t.setPadding(0, 0, 0, 25);
                Drawable image = l.getResources().getDrawable(R.drawable.ic_logo_side_b);
                t.setCompoundDrawablePadding(20);
                t.setCompoundDrawablesWithIntrinsicBounds(image, null, null, null);
                l.addView(t);
                numCount++;

            }
        }

    }

    /**
     * Same rules as preenchecompetencias, limited by numResearch: empty pieces are skipped and not
     * counted, and the container is only appended to.
     */
    private void preenchepesquisa(View root){
        int numCount = 0;
        LinearLayout l = (LinearLayout) root.findViewById(R.id.researchcontainer);

        String[] pesquisa = centro.researchGroups.split(";");

        for (String aPesquisa : pesquisa) {
            if (!aPesquisa.equals("") && numCount < numResearch) {
                TextView t = new TextView(getActivity());
                t.setText(aPesquisa);
                t.setTextColor(Color.WHITE);
                t.setTextSize(TypedValue.COMPLEX_UNIT_SP,getResources().getInteger(R.integer.text_normal));
                Data.singleoverrideFont(getActivity(), t, "Questrial-Regular.otf");
                t.setLineSpacing(2f, 1.25f);
                t.setPadding(0, 0, 0, 25);
                Drawable image = l.getResources().getDrawable(R.drawable.ic_logo_side_b);
                t.setCompoundDrawablesWithIntrinsicBounds(image, null, null, null);
                t.setCompoundDrawablePadding(20);
                l.addView(t);
                numCount++;
            }
        }
    }
    /**
     * Splits the address on the regex \n, a real newline, and draws every non-empty line with no
     * count limit and no leading icon.
     */
    private void preenchemorada(View root)
    {
        LinearLayout l=(LinearLayout)root.findViewById(R.id.addresscontainer);
        String[] morada = centro.morada.split("\\n");

        for (String aMorada : morada) {
            if (!aMorada.equals("")) {

                TextView t = new TextView(getActivity());
                t.setText(aMorada);
                t.setTextColor(Color.WHITE);
                t.setTextSize(TypedValue.COMPLEX_UNIT_SP,getResources().getInteger(R.integer.text_medium));
                t.setLineSpacing(2f, 1.25f);
                t.setPadding(0, 0, 0, 15);
                Data.singleoverrideFont(getActivity(), t, "Questrial-Regular.otf");

                l.addView(t);

            }

        }
    }
    /**
     * Centres a non-scrollable hybrid map on the centro's coordinates with a marker titled by its
     * name; zoom controls and the map toolbar stay on.
     */
    private void inicializaMapa() {

        MarkerOptions mop = new MarkerOptions();
        mop.title(centro.nomeCentro);
        mop.position(new LatLng(centro.lat, centro.lon));

        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.minimap);
        // Uses the child fragment declared with id minimap in this fragment's layout; getMap
        // returns the map synchronously.
        GoogleMap map = mapFragment.getMap();
        map.setMapType(GoogleMap.MAP_TYPE_HYBRID);

        map.getUiSettings().setScrollGesturesEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);


        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setMapToolbarEnabled(true);
        map.addMarker(mop);

        CameraUpdate centerCam = CameraUpdateFactory.newLatLng(new LatLng(centro.lat, centro.lon));
        CameraUpdate cameraZoom = CameraUpdateFactory.zoomTo(17);

        // The centre is set instantly first, so the later zoom to level 17 animates around the
        // marker and not around the previous target.
        map.moveCamera(centerCam);

        map.animateCamera(cameraZoom);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentManager fm = getChildFragmentManager();
        // The map fragment belongs to this fragment's child manager and is removed when the view
        // is destroyed.
        Fragment fragment = fm.findFragmentById(R.id.minimap);
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(fragment);
        // commitAllowingStateLoss does not throw when state has already been saved, which can be
        // the case while the view is torn down.
        ft.commitAllowingStateLoss();
    }
}
