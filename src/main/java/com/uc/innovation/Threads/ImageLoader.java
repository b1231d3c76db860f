/*
 * Downloads a centre's thumbnail off the UI thread, stores it on the centre as PNG bytes, then
 * shows it in the given ImageView and hides the progress bar. doInBackground records success or
 * failure in flag. onPostExecute runs afterwards on the UI thread and reads flag to choose between
 * displaying the image and hiding the view.
 */
package com.uc.innovation.Threads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.uc.innovation.Dados.Centro;
import com.uc.innovation.Dados.SerializableInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageLoader extends AsyncTask<Void, Void, Void> {

    private final SerializableInfo info;
    /**
     * 0 = loaded
     * 1 = error
     **/
    private int flag = 0;
    private ImageView img;
    private ProgressBar pb;

    public ImageLoader(Centro centro, ImageView img, ProgressBar pb) {
        this.info = centro;
        this.img = img;
        this.pb = pb;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        try {
            URL url = new URL(info.thumbnail);
            URLConnection conn = url.openConnection();
            InputStream in = conn.getInputStream();
            // If the data is not an image, decodeStream returns null and compress throws, which
            // the catch turns into the error flag.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Re-encoding gives the centre a byte array it can hold; the quality value has no
            // effect on lossless PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            info.img = stream.toByteArray();
            System.out.print(true);
        } catch (Exception e) {
            flag = 1;
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (flag == 1)
            img.setVisibility(View.GONE);
        else if (flag == 0) {
            img.setImageBitmap(BitmapFactory.decodeByteArray(info.img, 0, info.img.length));
            img.setVisibility(View.VISIBLE);
        }
        pb.setVisibility(View.GONE);
        img.postInvalidate();
        pb.postInvalidate();
    }
}
