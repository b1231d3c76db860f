/* Stand-in for the Google Maps SDK, which renders through Google Play services and Google's servers
 * and cannot run here: it draws nothing and only keeps what the app hands it. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(getActivity());
        view.setBackgroundColor(0xFF7FA37F);
        return view;
    }

    public GoogleMap getMap() {
        return map;
    }
}
