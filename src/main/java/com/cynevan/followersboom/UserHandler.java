/*
 * Stores the entry before the callback runs, so the callback can already read it from
 * AccountManager.users. A repeated lookup of the same name replaces the earlier reply.
 */
package com.cynevan.followersboom;

import org.json.JSONObject;

/**
 * Keeps a looked-up user's reply under its name, then tells the callback.
 */
class UserHandler extends CallbackHandler {
    AccountManager client;
    String user;

    UserHandler(AccountManager client, String user, Callback callback)
    {
        super(callback);
        this.client = client;
        this.user = user;
    }

    public void onSuccess(JSONObject response) {
        client.users.put(user, response);
        super.onSuccess(response);
    }
}
