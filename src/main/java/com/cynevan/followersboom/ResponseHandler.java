package com.cynevan.followersboom;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses must handle object responses and errors. Array responses are ignored unless
 * onSuccessArray is overridden.
 */
public abstract class ResponseHandler {
    public abstract void onSuccess(JSONObject response);
    public void onSuccessArray(JSONArray response)
    {

    }
    public abstract void onError(int statusCode);
}
