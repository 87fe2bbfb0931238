/*
 * Used both after a login request and after a session refresh, so both paths end on a new bonus
 * screen.
 */
package com.cynevan.followersboom;

/**
 * Shows the bonus screen once a login or a resumed session is through. Errors have already been
 * shown by the handlers.
 */
class SignedInCallback extends Callback {
    MainActivity activity;

    SignedInCallback(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.showScreen(BonusFragment.newInstance());
    }

    @Override
    public void onError(int errorCode) {

    }
}
