package com.cynevan.followersboom;

import org.json.JSONObject;

/**
 * Applies a status response to the account. Failures only show the connection error; the callback
 * is not told.
 */
class StatusHandler extends ResponseHandler {
    AccountManager client;
    Callback callback;

    StatusHandler(AccountManager client, Callback callback)
    {
        this.client = client;
        this.callback = callback;
    }

    public void onError(int statusCode) {
        client.showConnectionError();
    }

    public void onSuccess(JSONObject response) {
        // The sequence only moves forward. A missing value reads as 0 and cannot lower it.
        long seq = response.optLong("sequence");
        if (seq > client.sequence) {
            client.sequence = seq;
        }

        // Credits overwrite the balance, and a missing value sets it to 0.
        client.coins = response.optLong("credits");
        client.updateCoinsDisplay();
        client.activeState = response.optBoolean("active");
        // Saved after credits and active state are set, so the session holds the new values.
        client.saveSession();

        if (response.optBoolean("award", false)) {

            String title = response.optString("awardTitle");
            String msg = response.optString("awardMsg");

            FollowersBOOM.showAlertDialog(title, msg);
        }

        if (client.cachedList != null) {
            for (int i = 0; i < client.cachedList.length(); i++) {
                String user = client.cachedList.optString(i);
                // Each cached user is looked up with no callback, so results are not awaited.
                client.lookupUser(user, null);
            }
        }

        if (callback != null) callback.onSuccess();
    }
}
