/*
 * Opens the URL and decodes the stream into a bitmap in the background, then sets it on the view
 * on the main thread.
 */
package com.cynevan.followersboom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches one icon and sets it on its view. A failed fetch leaves the view as it was.
 */
class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
    String url;
    ImageView view;

    ImageLoadTask(String url, ImageView view)
    {
        this.url = url;
        this.view = view;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        try (InputStream in = new URL(url).openStream()) {
            // decodeStream returns null for data that is not an image, and onPostExecute treats
            // that like a failed fetch.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
