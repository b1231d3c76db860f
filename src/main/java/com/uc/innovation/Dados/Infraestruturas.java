package com.uc.innovation.Dados;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 *
 * Classe que recria cada "Bloco de informação" do Innovation Center
 * Esta contem toda a informação para permitir a criação dos blocos de informação
 *
 *
 */
public abstract class Infraestruturas extends SerializableInfo {

    public void addtoMap(GoogleMap map) {


        MarkerOptions m_op = new MarkerOptions().draggable(false).title(nomeCentro).position(new LatLng(lat, lon));
        Marker m = map.addMarker(m_op);
        // Keeps the id of the marker just added. Calling again adds another marker and overwrites
        // mId.
        mId = m.getId();


    }

}
