package com.uc.innovation.Activities;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.uc.innovation.Dados.Data;
import com.uc.innovation.Fragments.FragmentPrincipal;
import com.uc.innovation.R;
import com.uc.innovation.Threads.DownloadXML;

import java.util.Locale;

/**
 * Classe principal, reponsável pela criação do fragmento inicial e gestão de todos os outros fragmentos
 */
public class MainActivity extends AppCompatActivity {

    private Fragment last_fragment; // último fragmento mostrado, reposto quando o ecrã muda de orientação
    /**
     * Back stack name of last_fragment. It is always updated together with it in switchFragment.
     */
    private int last_pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * Configuração da action bar
         */
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setContentView(R.layout.activity_main);
        getSupportActionBar().setDisplayShowTitleEnabled(true);


/**
 * Caso o parametro relativo à dimensão do ecrã seja verdadeiro, o ecrã fica orientado em portrait
 */
        if (getResources().getBoolean(R.bool.portrait_only)) {
            // Applies only when the resource flag is true. Otherwise the device orientation is
            // followed.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        // Runs on every onCreate, so a recreated activity always starts at FragmentPrincipal.
        // last_fragment stays null until switchFragment is called.
        FragmentPrincipal f = new FragmentPrincipal();
        FragmentManager f_m = getSupportFragmentManager();
        f_m.beginTransaction().replace(R.id.container, f).commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs instead of recreation only for the changes the activity is declared to handle.
        super.onConfigurationChanged(newConfig);

        try {


            // Re-shows the last fragment only when it is a FragmentPrincipal, and without adding
            // to the back stack. Any exception is printed and ignored.
            if (last_fragment instanceof FragmentPrincipal) {
                switchFragment(last_pos, last_fragment, false);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Função que permite a troca de fragmentos
     *
     * @param pos posição do fragmento, usada como nome na pilha
     * @param f fragmento a mostrar
     * @param addbackstack se verdadeiro coloca a transação na pilha
     */
    public void switchFragment(int pos, Fragment f, boolean addbackstack) {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Order is enter, exit, then the pop enter and pop exit used when the back stack is
        // popped.
        ft.setCustomAnimations(R.anim.fragment_fade_in, R.anim.fragment_fade_out, R.anim.test_out, R.anim.test_out2);
        // caso verdadeiro coloca na pilha, ou seja coloca o fragmento na pilha sendo que o nome do fragmento é a sua posição
        if (addbackstack) {
            // The name is the position as text, e.g. 5 becomes "5".
            ft.addToBackStack(pos + "");
        }

        System.gc();
        ft.replace(R.id.container, f);
        ft.commit();
        // Recorded whether or not the transaction went on the back stack.
        last_pos = pos;
        last_fragment = f; // guarda o ultimo fragmento adicionado


    }


    @Override
    protected void onResume() {
        super.onResume();
        //executa o descarregamento do xml, ou seja de todas as categorias existentes, caso ainda não existam
        if (Data.categorias == null || Data.categorias.isEmpty()) {
            // Passes the language name in the default locale, e.g. "English", not a code such as
            // "en".
            DownloadXML dl = new DownloadXML(false, Locale.getDefault().getDisplayLanguage(), MainActivity.this);
            dl.run();
        }
    }


}
