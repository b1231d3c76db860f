/*
 * Shows a looping news ticker. The header image animates away once, then the logo rotates and
 * scales up, and the next headline from Data.news fades in. The headline stays five seconds and
 * fades out, then the logo scales down and rotates again. Each animation's end listener starts the
 * next one, so the six animations held in fields form one endless chain and nothing else drives
 * the cycle. Tapping the headline passes its link to an ACTION_VIEW intent, but only when the
 * scheme is http or https.
 */
package com.uc.innovation.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.innovation.Dados.Data;
import com.uc.innovation.Dados.Noticia;
import com.uc.innovation.R;

public class NewsFragment extends Fragment {
    /**
     * Each animation is loaded once and reused on every cycle; removeTitle is the only one that
     * runs a single time, at start.
     */
    private Animation rotateLogo, scaleupLogo, slideinNews, fadeoutNews, scaledownLogo,removeTitle;
    private TextView newsTitle;
    private ImageView title,logo;
    /**
     * Headline last set up for display. The click listener reads this field at tap time, so a tap
     * opens whichever item is currently on screen.
     */
    private Noticia currentNoticia;
    private int currentindex=0;// index of the next news item to show

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_news, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        title = (ImageView) view.findViewById(R.id.title);
        logo = (ImageView) view.findViewById(R.id.logo);
        newsTitle = (TextView) view.findViewById(R.id.newsTitle);

        Data.overrideFonts(getActivity(), newsTitle,"Nexa-Bold.otf");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no news loaded nothing is started, so the header stays and the ticker never runs;
        // nothing in this class starts the chain later.
        if(!Data.news.isEmpty()) {
            // All six animations must be loaded before the first one starts, because each end
            // listener starts an animation held in another field, which would otherwise still be
            // null.
            setupLogoLettersAnimation();
            setupLogoRotateAnimation();
            setupLogoScaleUpAnimation();
            setupNewsTextFadeInAnimation();
            setupNewsTextFadeOutAnimation();
            setupLogoScaleDownAnimation();


            // Starting the header animation kicks off the whole chain; the rest then loop on their
            // own.
            title.startAnimation(removeTitle);
        }
    }

    private void setupLogoLettersAnimation() {

        removeTitle = AnimationUtils.loadAnimation(getContext(), R.anim.title_animation);
        removeTitle.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.d("Animation","Started LogoLettersAnimation");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Header done: the rotation takes over. The scale-down listener re-enters here on
                // every later cycle.
                logo.startAnimation(rotateLogo);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void setupLogoRotateAnimation(){
        rotateLogo = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_logo_news);
        rotateLogo.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.d("Animation","Started LogoRotateAnimation");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                logo.startAnimation(scaleupLogo);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void setupLogoScaleUpAnimation(){
        scaleupLogo = AnimationUtils.loadAnimation(getContext(), R.anim.logo_scale_up);
        scaleupLogo.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.d("Animation","Started ScaleUpAnimation");
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // currentindex already points at the next item, because setupTextviewLink advanced
                // it on the previous cycle; the first pass uses index 0.
                currentNoticia=Data.news.get(currentindex);

                // Text and link are set before the fade-in starts, so the animation reveals the
                // new headline.
                setupTextviewLink();
                newsTitle.startAnimation(slideinNews);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    private void setupNewsTextFadeInAnimation(){
        slideinNews = AnimationUtils.loadAnimation(getContext(), R.anim.fragment_fade_in);
        slideinNews.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.d("Animation","Started TExtSlideInAnimation");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The Handler is created inside an animation callback on the main thread, so the
                // delayed fade-out also runs there; the headline stays visible for the whole
                // delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        newsTitle.startAnimation(fadeoutNews);
                    }
                }, 5000); // 5sec


            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }

    private void setupNewsTextFadeOutAnimation(){
        fadeoutNews = AnimationUtils.loadAnimation(getContext(), R.anim.news_fade_out);

        fadeoutNews.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.d("Animation","Started TextFadeOutAnimation");

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The text phase is over: the logo shrinks back, and its end listener restarts the
                // rotation.
                logo.startAnimation(scaledownLogo);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void setupLogoScaleDownAnimation(){
        scaledownLogo = AnimationUtils.loadAnimation(getContext(), R.anim.logo_scale_down);
        scaledownLogo.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.d("Animation","Started ScaleDownAnimation");

            }

            @Override
            public void onAnimationEnd(Animation animation) {


                // The loop returns to the rotation, not to removeTitle, so later cycles go rotate,
                // scale up, headline, and the header animation is never replayed.
                logo.startAnimation(rotateLogo);
            }


            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


    /**
     * Puts the current headline on screen, wires the tap, and advances currentindex with
     * wrap-around, ready for the next cycle.
     */
    private void setupTextviewLink(){
        newsTitle.setText(currentNoticia.titulo);
        newsTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri link = Uri.parse(currentNoticia.url);
                String scheme = link.getScheme();
                // A link with any other scheme, or with none, is ignored silently; getScheme
                // returns null then, and both equalsIgnoreCase calls return false for null.
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    return;
                }
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(link);
                startActivity(i);

            }
        });
        // Wrap-around: with 3 news items the index goes 0, 1, 2 and back to 0, so the ticker
        // cycles through the list indefinitely.
        if(currentindex<Data.news.size()-1){
            currentindex++;
        }else{
            currentindex=0;
        }

    }
}
