package com.cynevan.followersboom;

import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Loads bonus icons off the main thread, several at a time.
 */
public class ImageLoader {

    public void loadImage(String url, ImageView view) {
        // THREAD_POOL_EXECUTOR lets icons load in parallel, outside the serial queue that plain
        // execute() uses for API posts.
        new ImageLoadTask(url, view).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
