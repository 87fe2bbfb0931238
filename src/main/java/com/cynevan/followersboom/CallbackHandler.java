/*
 * Adapts a ResponseHandler to a plain Callback and drops the reply body. With a null callback the
 * request is fire-and-forget, as in syncFollows(null).
 */
package com.cynevan.followersboom;

import org.json.JSONObject;

/**
 * Passes a reply on to a Callback: success, or the error status.
 */
class CallbackHandler extends ResponseHandler {
    Callback callback;

    CallbackHandler(Callback callback)
    {
        this.callback = callback;
    }

    public void onSuccess(JSONObject response) {
        if (callback != null) callback.onSuccess();
    }

    public void onError(int statusCode) {
        if (callback != null) callback.onError(statusCode);
    }
}
