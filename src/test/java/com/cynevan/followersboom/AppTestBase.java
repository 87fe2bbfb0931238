/*
 * Shared harness for the Robolectric tests. It runs one StubServer for the whole run, points the
 * API at it before each test, and has helpers that start MainActivity, log in, read bonus rows and
 * wait by pumping the main looper. Requests go through the real ApiRequest on background threads,
 * so every check that depends on a reply goes through waitFor. After each test, drain sends config
 * posts through the serial request queue so that pending replies cannot reach the next test.
 */
package com.cynevan.followersboom;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Starts the stub server and drives MainActivity against it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static StubServer server;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    /** One server for the whole run: the config's codes stay with the app once it has read them. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server choose a free port. The null check keeps the first server,
        // because this method runs once for each test class.
        if (server == null) server = StubServer.start(0);
    }

    @Before
    public void pointAtServer() {
        // ApiService is a singleton and a test may have pointed baseUrl elsewhere, so it is reset
        // before every test.
        ApiService.getInstance().baseUrl = server.baseUrl();
    }

    /**
     * Waits out the requests a test left running, and those their replies start, so that none
     * reaches the next test. Requests are answered in order, so each config reply ends a round.
     */
    @After
    public void drain() throws Exception {
        // Runs three rounds because a reply can start another request, whose reply can start one
        // more. Posts run in order, so when a round's config reply arrives, every request queued
        // before it has been answered too.
        for (int round = 0; round < 3; round++) {
            boolean[] done = {false};
            ApiService.getInstance().post("config", new ResponseHandler() {
                public void onSuccess(JSONObject response) {
                    // Success and error both end the round; only the order of replies matters
                    // here.
                    done[0] = true;
                }

                public void onError(int statusCode) {
                    done[0] = true;
                }
            });
            waitFor(() -> done[0]);
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 passes of 20 ms make the ten-second limit. Idling the main looper runs the
        // onPostExecute callbacks that finished requests have queued.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a timeout fails the test instead of returning
        // quietly.
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the app as its launcher does. */
    MainActivity start() {
        // setup() takes the activity through create, start and resume, so onCreate has already
        // sent the config request.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Starts the app and logs in as a new user, then waits for the bonus list. */
    void logIn() throws Exception {
        start();
        waitFor(() -> activity.loginForm.getVisibility() == View.VISIBLE);
        // A name that is new on every call gives a fresh account, so bonuses claimed in earlier
        // tests do not carry over.
        activity.userText.setText("user" + System.nanoTime());
        activity.passwordText.setText("secret");
        activity.findViewById(R.id.login_button).performClick();
        waitFor(() -> bonusRows() > 0);
    }

    BonusFragment bonusFragment() {
        return (BonusFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_frame);
    }

    int bonusRows() {
        ListView list = activity.findViewById(R.id.freecoins_list);
        // Gives 0 while the bonus screen or its adapter is not there yet, so waitFor can poll it
        // safely.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /** The row as the bonus adapter draws it now. */
    View row(int position) {
        ListView list = activity.findViewById(R.id.freecoins_list);
        // A null convertView makes the adapter build a new view, which reflects the item's current
        // state.
        return list.getAdapter().getView(position, null, list);
    }

    String award(int position) {
        return ((TextView) row(position).findViewById(R.id.free_item_award)).getText().toString();
    }

    /** A claimed row shows the tick and no text. */
    boolean ticked(int position) {
        TextView award = row(position).findViewById(R.id.free_item_award);
        // Index 2 of getCompoundDrawables is the right-hand drawable.
        return award.getText().length() == 0 && award.getCompoundDrawables()[2] != null;
    }

    void click(int position) {
        ListView list = activity.findViewById(R.id.freecoins_list);
        // The position is passed as the row id as well.
        list.performItemClick(row(position), position, position);
    }

    /** Syncs the balance and waits for the reply, so every earlier request has been answered. */
    void sync() throws InterruptedException {
        boolean[] done = {false};
        // Only success sets done, so a failed sync makes waitFor time out.
        AccountManager.getInstance().syncFollows(new Callback() {
            public void onSuccess() {
                done[0] = true;
            }

            public void onError(int errorCode) {
            }
        });
        waitFor(() -> done[0]);
    }

    static List<String> alertTitles() {
        List<String> titles = new ArrayList<>();
        // Collects the titles of every alert dialog shown so far in the test, in the order they
        // were shown, so the count only grows.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) titles.add(shadowOf((AlertDialog) dialog).getTitle().toString());
        }
        return titles;
    }
}
