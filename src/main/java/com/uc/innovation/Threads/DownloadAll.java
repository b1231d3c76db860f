/*
 * Loads the app's data before entering the main screen. On the background thread it runs the XML
 * download and the news download as two parallel threads and waits for both. Back on the main
 * thread it opens MainActivity when Data.categorias has been filled, and otherwise shows a toast;
 * in both cases the current activity finishes.
 */
package com.uc.innovation.Threads;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.uc.innovation.Activities.MainActivity;
import com.uc.innovation.Dados.Data;

import java.util.Locale;

public class DownloadAll extends AsyncTask<Void, String, Void> {
    private final Activity activity;


    public DownloadAll(Activity activity) {

        this.activity=activity;
    }

    @Override
    protected Void doInBackground(Void... params) {

        DownloadXML xmlDownload = new DownloadXML(Data.isNetworkAvailable(activity), Locale.getDefault().getDisplayLanguage() , activity);
        Thread download = new Thread(xmlDownload);

        DownloadNoticias NewsDownload = new DownloadNoticias(Data.isNetworkAvailable(activity),activity);
        NewsDownload.start();
        download.start();
        try {
            // join blocks only this AsyncTask's worker thread; an interrupt is just printed, and
            // the task goes on to onPostExecute.
            download.join();
            NewsDownload.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        if(!Data.categorias.isEmpty()) {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();


        }else{
            Toast.makeText(activity, "Turn on Internet", Toast.LENGTH_SHORT).show();
            activity.finish();

        }

    }
}
