package com.cynevan.followersboom;

import org.json.JSONObject;

/**
 * The response body is ignored. Success starts a follow sync, and the caller hears only when that
 * sync succeeds.
 */
class RefreshHandler extends ResponseHandler {
    AccountManager client;
    Callback callback;

    RefreshHandler(AccountManager client, Callback callback)
    {
        this.client = client;
        this.callback = callback;
    }

    public void onError(int statusCode) {
        client.showConnectionError();
    }

    public void onSuccess(JSONObject response) {
        client.syncFollows(new RefreshCallback(this));
    }
}
