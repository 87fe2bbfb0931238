/*
 * Checks the start path in two ways. With the stub server, the config values must reach
 * AppSettings and AccountManager's client fields. With no reachable server, the connection error
 * must show and the login form must never appear.
 */
package com.cynevan.followersboom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void configReachesTheAccountTheSettingsAndTheApi() throws Exception {
        start();
        waitFor(() -> activity.loginForm.getVisibility() == View.VISIBLE);

        assertEquals(server.key, AppSettings.getInstance().key);
        assertEquals("6.2.0", AppSettings.getInstance().version);
        assertEquals(server.headerCode, AccountManager.getInstance().userCode);
        assertEquals(server.clientKey, AccountManager.getInstance().clientCode);
        assertTrue(AccountManager.getInstance().clientReady);
    }

    @Test
    public void noServerShowsTheConnectionError() throws Exception {
        // Nothing is expected to listen on port 1 of localhost, so the config request fails
        // without an answer.
        ApiService.getInstance().baseUrl = "http://localhost:1/";
        start();
        waitFor(() -> alertTitles().contains("Connection error"));
        // After a failed config, nothing leads on to the login form, so it stays hidden.
        assertEquals(View.GONE, activity.loginForm.getVisibility());
    }
}
