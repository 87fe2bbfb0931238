package com.cynevan.followersboom;

/**
 * Relays a successful sync to the RefreshHandler's callback. A failed sync only shows the
 * connection error.
 */
class RefreshCallback extends Callback {
    RefreshHandler parent;

    RefreshCallback(RefreshHandler parent)
    {
        this.parent = parent;
    }

    public void onSuccess() {
        if (parent.callback != null)
            parent.callback.onSuccess();
    }

    public void onError(int statusCode) {
        parent.client.showConnectionError();
    }
}
