package com.uc.innovation.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.uc.innovation.R;

/**
 * Shows the centre's interactions page in a WebView, so it is only opened with a network
 * connection.
 */
public class FragmentInteractions extends Fragment {
    String urlString = "http://interactions.example/";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView web = (WebView) inflater.inflate(R.layout.fragment_interactions, container, false);
        web.loadUrl(urlString);
        return web;
    }
}
