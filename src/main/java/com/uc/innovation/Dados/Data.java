package com.uc.innovation.Dados;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.util.ArrayList;

/**
 *
 * Classe que contem todos os dados a ser processados pela aplicação, como sejam as categorias e as noticias
 * É ainda utilizada para a verificação da conexão à internet e ainda para personalizar os tipos de letra
 *
 */
public class Data extends Application {
    /**
     * Process-wide lists shared by every screen. Adapters and click positions index straight into
     * categorias.
     */
    public static ArrayList<Categoria> categorias = new ArrayList<>();
    public static ArrayList<Noticia> news = new ArrayList<>();
    public int gpsPermission;
    public int WifiPermission;
    static ProgressDialog progressDialog;

    /**
     * Verifica se existe conexão à internet
     * @param c
     * @return
     */
    public static boolean isNetworkAvailable(final Context c) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null and so false. A network that exists but is not connected
        // also gives false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Permite a personalização de todos os tipos de letra existentes numa dada vista e nas suas filhas,
     * vai buscar estes à pasta assets
     *
     * @param context
     * @param v
     * @param nameoffont
     */
    public static void overrideFonts(final Context context, final View v, final String nameoffont) {
        try {
            // The typeface is rebuilt at every level of the recursion. Any failure, such as a
            // missing asset, is printed, and the views keep their current font.
            Typeface customFont = Typeface.createFromAsset(context.getAssets(), nameoffont);
            // Children of a ViewGroup are handled recursively. Views that are neither ViewGroup
            // nor TextView are left alone.
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child, nameoffont);
                }
            } else if (v instanceof TextView)
                ((TextView) v).setTypeface(customFont);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void singleoverrideFont(final Context context, final View v, final String nameoffont) {
        try {
            // Applies to the given view only, not its children. A view that is not a TextView is
            // ignored.
            Typeface customFont = Typeface.createFromAsset(context.getAssets(), nameoffont);
            if (v instanceof TextView) {
                ((TextView) v).setTypeface(customFont);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Esconde o keyboard
     * @param context
     * @param view
     */
    public static void hide_keyboard_from(Context context, View view) {

        // Any exception is printed and ignored.
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Guarda o xml nas preferências indicadas, sob a chave @UCXML
     * , para poder ser carregado posteriormente
     *
     * @param xml
     * @param context
     */
    public static void saveToPreferences(String xml, Context context, final String FILENAME) {

        SharedPreferences prefs = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The key must match the one read in LoadFromPreferences, and both calls must use the same
        // FILENAME.
        editor.putString("@UCXML", xml);
        // commit writes synchronously, so this returns only after the value is stored.
        editor.commit();

    }

    /**
     * Carrega o xml proveniente da versão da cache
     *
     * @param c
     * @return
     */
    public static String LoadFromPreferences(Context c, final String FILENAME) {
        SharedPreferences prefs = c.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
        // Returns null when nothing was saved under this key in this file.
        return prefs.getString("@UCXML", null);
    }

}
