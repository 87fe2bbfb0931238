/*
 * ResponseCallbackHandler always passes null to onFailure, so implementations cannot rely on its
 * argument.
 */
package com.cynevan.followersboom;

/**
 * Completion callback that carries the server's reply, or nothing on failure.
 */
public abstract class ResponseCallback {

    public abstract void onSuccess(Object result);
    public abstract void onFailure(Object result);
}
