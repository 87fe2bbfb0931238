/*
 * Runs after the config and chooses the next step from the saved session: a stored token leads to
 * a refresh that ends on the bonus screen, and no token leads to the login form.
 */
package com.cynevan.followersboom;

/**
 * After the config, resumes a saved session or shows the login form. A failed config has already
 * shown the connection error.
 */
class ConfigCallback extends Callback {
    MainActivity activity;

    ConfigCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        AccountManager client = AccountManager.getInstance();
        // loadSession sets the token first, so the refresh request already carries it.
        if (client.loadSession()) {
            client.refresh(new SignedInCallback(activity));
        } else {
            activity.showLogin();
        }
    }

    @Override
    public void onError(int errorCode) {

    }
}
