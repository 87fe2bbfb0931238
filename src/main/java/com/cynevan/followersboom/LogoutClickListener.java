package com.cynevan.followersboom;

import android.content.DialogInterface;

/**
 * Runs only for the positive button of the logout dialog.
 */
class LogoutClickListener implements DialogInterface.OnClickListener
{
    BonusFragment fragment;

    LogoutClickListener(BonusFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        AccountManager.getInstance().clearSession();
    }
}
