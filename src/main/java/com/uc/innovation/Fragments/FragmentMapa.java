/*
 * Shows a hybrid map with one marker per centro from Data.categorias, keeps a single "you are
 * here" marker updated from location fixes, and opens a centro's detail screen when its info
 * window is tapped. onViewCreated must set up the map before the location marker is re-added and
 * before the centros are drawn, because both setup steps call map.clear(). The action-bar search
 * field starts a new filter task on every non-empty edit and cancels the previous one through
 * search_thread. Location updates are registered in onResume and removed in onPause, in both cases
 * only while fine-location permission is granted, and the static mylocation marker is shared
 * across instances.
 */
package com.uc.innovation.Fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.uc.innovation.Activities.MainActivity;
import com.uc.innovation.Dados.Data;
import com.uc.innovation.R;
import com.uc.innovation.Threads.CustomSearchMapFilter;
import com.uc.innovation.Utils.CustomInfoWindow;

public class FragmentMapa extends Fragment implements LocationListener, GoogleMap.OnMarkerClickListener,
        GoogleMap.OnInfoWindowClickListener {
    /**
     * Request codes that identify permission requests when the result comes back to
     * onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_LOCATION_FINE = 2;
    private final int MY_PERMISSIONS_REQUEST_LOCATION_COARSE = 3;
    /**
     * Static, so the marker reference outlives this fragment instance; each new map gets it again
     * at its last position. While it is non-null, location fixes move it instead of adding a new
     * marker.
     */
    public static Marker mylocation;
    private LocationManager locationManager;
    private GoogleMap map;
    /**
     * Holds the most recent search task so that the next keystroke can cancel it before starting
     * another one.
     */
    private AsyncTask search_thread;
    public FragmentMapa() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mapa, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // inicializamapa assigns map, and inicializaicones uses it right away. The centros are
        // drawn further down, after both clear() calls, so they are not wiped.
        inicializamapa();
        inicializaicones();

        // The cast requires the host activity to be an AppCompatActivity that has a support action
        // bar.
        final android.support.v7.app.ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        RelativeLayout actionBarLayout = (RelativeLayout) getActivity().getLayoutInflater().inflate(
                R.layout.actionbar_view, null);

        actionBar.setCustomView(actionBarLayout,
                new android.support.v7.app.ActionBar.LayoutParams(
                        android.support.v7.app.ActionBar.LayoutParams.MATCH_PARENT,
                        android.support.v7.app.ActionBar.LayoutParams.MATCH_PARENT,
                        Gravity.END));
        EditText search = (EditText) actionBar.getCustomView().findViewById(R.id.searchfield);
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
                ProgressBar b = (ProgressBar) actionBar.getCustomView().findViewById(R.id.issearching);
                // Empty text starts no search and leaves any running task alone. Typing "ab"
                // starts a task for "a", then cancels it with interruption and starts a new one
                // for "ab".
                if (!s.toString().equals("")) {
                    if (search_thread != null) {
                        search_thread.cancel(true);
                    }
                    // An AsyncTask can execute only once, so each edit needs a new instance, built
                    // with the map, the current text and the progress bar.
                    search_thread = new CustomSearchMapFilter(map, s, b);
                    search_thread.execute();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // setDisplayOptions(int) replaces every flag, so only the custom search view stays
        // visible.
        actionBar.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        // Walks every categoria, then its subcategorias, then their centros, and asks each centro
        // to add itself to this map. The work grows with the total number of centros.
        for (int i = 0; i < Data.categorias.size(); i++)
            for (int k = 0; k < Data.categorias.get(i).subcategorias.size(); k++)
                for (int j = 0; j < Data.categorias.get(i).subcategorias.get(k).centros.size(); j++)
                    Data.categorias.get(i).subcategorias.get(k).centros.get(j).addtoMap(map);
        // Only asks for the permission here; listeners and the location button are set up in
        // onResume once it is granted.
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) { // if we don't have permission, request it first
            requestLocationPermission();
        }
    }

    /**
     * Needs locationManager, which onResume assigns right after this call and before any click can
     * arrive.
     */
    private void inicializalocation(final View v) {
        ImageButton locbutton = ((ImageButton) v.findViewById(R.id.mylocationbutton));
        locbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With both network and GPS providers off, the user gets a toast and the system
                // location settings. Otherwise the camera moves only if a fix has already created
                // the marker.
                if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) &&
                        !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    Toast.makeText(getActivity(), "Ligue o GPS", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                } else {
                    if (mylocation != null) {
                        // Zooms to level 16 over 1000 ms.
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(mylocation.getPosition(), 16), 1000, null);
                    }
                }
            }
        });
    }

    private void inicializamapa() {
        // The layout must contain a SupportMapFragment under R.id.map, and getMap() hands back the
        // map at once for the setup below.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        map = mapFragment.getMap();
        map.setInfoWindowAdapter(new CustomInfoWindow(getActivity().getLayoutInflater(), getActivity()));
        map.setOnInfoWindowClickListener(this);
        map.setOnMarkerClickListener(this);
        map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setTiltGesturesEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(true);
        map.getUiSettings().setMapToolbarEnabled(true);
        map.setIndoorEnabled(true);
        // Removes anything already on the map before the camera starts at a fixed point at zoom
        // 13, animated over 1000 ms.
        map.clear();
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(40.203288, -8.410231), 13), 1000, null);
    }

    private void inicializaicones() {
        map.clear();
        // A marker from an earlier map is placed again on this one, as the map search does.
        if (mylocation != null) {
            mylocation = map.addMarker(new MarkerOptions().title(getString(R.string.YouareHere))
                    .position(mylocation.getPosition())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_currentlocation)));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this fragment with each provider that is on: GPS at 5000 ms or 10 m, network
        // at 5000 ms or 5 m. Fixes from either provider move the same marker. A provider that is
        // off here is not picked up until the next resume.
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            inicializalocation(getView());
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            boolean gpsIsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkIsEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (gpsIsEnabled) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, this);
            }
            if (networkIsEnabled) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000, 5, this);
            }
        }
    }

    /**
     * Asks only for fine location, tagged with request code 2.
     */
    private void requestLocationPermission() {
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                MY_PERMISSIONS_REQUEST_LOCATION_FINE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the coarse request code wires up the location button. Any other code does nothing.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION_COARSE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    inicializalocation(getView());
                }
            }

            default: {
            }
        }
    }

    @Override
    public void onPause() {
        // Uses the same permission check as onResume, so the listener is removed only when it
        // could have been registered.
        super.onPause();
        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // A centro matches when its mId equals the tapped marker's id. The loop keeps scanning
        // after a match, and a marker whose id no centro holds opens nothing.
        for (int i = 0; i < Data.categorias.size(); i++)
            for (int k = 0; k < Data.categorias.get(i).subcategorias.size(); k++)
                for (int j = 0; j < Data.categorias.get(i).subcategorias.get(k).centros.size(); j++)
                    if (Data.categorias.get(i).subcategorias.get(k).centros.get(j).mId.equals(marker.getId())) {
                        Bundle b = new Bundle();
                        // The centro travels as a Serializable under the key "empresa" in the new
                        // fragment's arguments.
                        b.putSerializable("empresa", Data.categorias.get(i).subcategorias.get(k).centros.get(j));
                        FragmentEmpresaDetail f = new FragmentEmpresaDetail();
                        f.setArguments(b);
                        ((MainActivity) getActivity()).switchFragment(4, f, true);
                    }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false lets the map also run its default marker handling, which moves the
        // camera to the marker and shows its info window.
        marker.showInfoWindow();
        return false;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The first fix creates the marker and later fixes only move it. The camera does not
        // follow.
        if (mylocation != null) {
            mylocation.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));
        } else {
            MarkerOptions mo = new MarkerOptions()
                    .title(getString(R.string.YouareHere))
                    .position(new LatLng(location.getLatitude(), location.getLongitude()))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_currentlocation));
            mylocation = map.addMarker(mo);
        }
    }

    /**
     * Status changes and provider on/off events are ignored; providers are checked again only in
     * onResume.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the nested map fragment along with this view. commitAllowingStateLoss lets the
        // removal go through even after the activity has saved its state.
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.map);
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(fragment);
        ft.commitAllowingStateLoss();
    }
}
