package com.uc.innovation.Activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.innovation.Dados.Data;
import com.uc.innovation.R;
import com.uc.innovation.Threads.DownloadAll;

/**
 *
 *Classe que dá inicio ao processo de inicialização, ou seja descarrega toda a informação, seja da Web seja da versão cache, e a coloca na variável global data
 * mostrando ainda uma splash screen durante este processo.
 *
 */
public class SplashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);


        // Empties the shared list before DownloadAll fills it, so categories from an earlier run
        // are not kept alongside new ones.
        Data.categorias.clear();


        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        ImageView logo = (ImageView) findViewById(R.id.loader);
        Animation anim_loading = AnimationUtils.loadAnimation(this, R.anim.splash_screen_animation);
        TextView load = (TextView)findViewById(R.id.textView2);
        // Only this TextView gets the font. A missing asset leaves the default font.
        Data.singleoverrideFont(this,load,"Nexa-Bold.otf");

        logo.startAnimation(anim_loading);


        DownloadAll dl = new DownloadAll(SplashScreen.this);
        dl.execute();






    }
}
