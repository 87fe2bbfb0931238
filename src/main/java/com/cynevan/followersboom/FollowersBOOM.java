/*
 * Sets a static application context in onCreate, which ApiService and AccountManager use for
 * resources and preferences. Also keeps a static reference to the front activity, which
 * showAlertDialog builds its dialogs on.
 */
package com.cynevan.followersboom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;

/**
 * The application: its context, the icon loader and alerts on the activity in front.
 */
public class FollowersBOOM extends Application {
    private static Context context;
    /** The activity in front; MainActivity sets it when it is created. */
    static Activity activity;
    public static ImageLoader imageLoader = new ImageLoader();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }

    public static void showAlertDialog(String title, String message) {
        // Needs FollowersBOOM.activity to be set. The dialog is built on that activity, so this
        // must be called on the main thread.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
