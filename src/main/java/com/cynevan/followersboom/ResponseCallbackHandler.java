/*
 * Unlike CallbackHandler, passes the parsed JSON object to the callback, and drops the HTTP status
 * of an error.
 */
package com.cynevan.followersboom;

import org.json.JSONObject;

/**
 * Passes a reply on to a ResponseCallback: the reply on success, nothing on failure.
 */
class ResponseCallbackHandler extends ResponseHandler {
    ResponseCallback callback;

    ResponseCallbackHandler(ResponseCallback callback)
    {
        this.callback = callback;
    }

    public void onSuccess(JSONObject response) {
        if (callback != null) callback.onSuccess(response);
    }

    public void onError(int statusCode) {
        if (callback != null) callback.onFailure(null);
    }
}
