/*
 * Main menu screen with three labels. "Centros" opens the categories list. "Interactions" opens
 * only when a network is available and shows a toast otherwise. The innovation label opens a plain
 * dialog. When that dialog is dismissed, the DialogInnovation fragment hosted in its layout has
 * its map removed and is then taken out of the fragment manager. The nested NewsFragment is
 * removed when the view is destroyed and again on detach, and failures in these clean-ups are
 * printed and ignored.
 */
package com.uc.innovation.Fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.uc.innovation.Activities.MainActivity;
import com.uc.innovation.Dados.Data;
import com.uc.innovation.R;

public class FragmentPrincipal extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayOptions
                (ActionBar.DISPLAY_SHOW_HOME);
        // setDisplayOptions replaces every action-bar flag, so only the home element stays
        // visible.
        View v = inflater.inflate(R.layout.fragment_main_menu, container, false);
        TextView centros = (TextView) v.findViewById(R.id.TCentros);
        TextView interactions = (TextView) v.findViewById(R.id.TIntereccoes);
        TextView inovacao = (TextView) v.findViewById(R.id.TInovatio);
        // The label text must contain "@". For example, "a@b" is shown as a white "a" followed by
        // " @b" in the second color.
        String[] inov = inovacao.getText().toString().split("@");
        String text = "<font color=#FFFFFF>" + inov[0] + "</font><font color=#c3da62> @" + inov[1] + "</font>";
        inovacao.setText(Html.fromHtml(text));
        centros.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentCategorias cat = new FragmentCategorias();
                ((MainActivity) getActivity()).switchFragment(3, cat, true);
            }
        });

        interactions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Data.isNetworkAvailable(getActivity())) {
                    FragmentInteractions inter = new FragmentInteractions();
                    ((MainActivity) getActivity()).switchFragment(4, inter, true);
                } else
                    Toast.makeText(getActivity(), getResources().getString(R.string.Internet), Toast.LENGTH_SHORT)
                            .show();
            }
        });

        inovacao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A plain Dialog, not a DialogFragment. Its layout hosts a fragment that is later
                // looked up under R.id.fragment in this fragment's manager, not the child manager.
                Dialog d = new Dialog(getActivity());
                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d.setContentView(R.layout.fragment_dialog_innovation);
                d.show();
                d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // A missing fragment or a failed cast ends up in the catch block and only
                        // prints a stack trace.
                        try {
                            DialogInnovation d = (DialogInnovation) getFragmentManager().findFragmentById(R.id.fragment);
                            d.removeMap();
                            FragmentManager fm = getFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            ft.remove(d);
                            ft.commitAllowingStateLoss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs after onDestroyView has already done the same removal, and the try block absorbs
        // whatever the second pass runs into.
        removeAnimationFragment();
    }

    private void removeAnimationFragment() {
        try {
            // The NewsFragment lives in the child manager under R.id.newsFragment.
            NewsFragment fragment =
                    (NewsFragment) getChildFragmentManager().findFragmentById(R.id.newsFragment);
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeAnimationFragment();
    }
}
