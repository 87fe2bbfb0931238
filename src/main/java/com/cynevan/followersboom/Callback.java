package com.cynevan.followersboom;

/**
 * Completion callback with no result value. The meaning of the code is set by the caller, e.g.
 * ConfigHandler sends 0 for unparsable JSON.
 */
public abstract class Callback {

    public abstract void onSuccess();
    public abstract void onError(int errorCode);
}
