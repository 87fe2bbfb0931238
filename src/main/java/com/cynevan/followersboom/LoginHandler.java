package com.cynevan.followersboom;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a login response into a signed-in session.
 */
class LoginHandler extends ResponseHandler {
    AccountManager client;
    Callback callback;

    LoginHandler(AccountManager client, Callback callback)
    {
        this.client = client;
        this.callback = callback;
    }

    /**
     * Every transport error reaches the callback as code 1, whatever the status was.
     */
    public void onError(int statusCode) {

        client.showConnectionError();

        if (this.callback != null) {
            this.callback.onError(1);
        }
    }

    public void onSuccess(JSONObject response) {

        try {
            Log.d("boom", "success");

            // token and userValidate are required, and a missing one reports code 0. A missing
            // userID becomes an empty string.
            String token = response.getString("token");
            String userValidate = response.getString("userValidate");
            String userId = response.optString("userID");

            client.signIn(token, userValidate, userId);

            // The callback fires only after signIn has stored the session.
            if (callback != null) callback.onSuccess();

        } catch (JSONException e) {
            if (callback != null) callback.onError(0);
        }
    }
}
