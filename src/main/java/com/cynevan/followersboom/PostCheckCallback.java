/*
 * Keeps the fragment, row and list position from the moment of the click, so the reply acts on
 * that same row.
 */
package com.cynevan.followersboom;

import android.content.Intent;

/**
 * Once the server notes the post, remembers the row and opens the share sheet with the post text.
 * The row is marked claimed when the user comes back, in PendingPostCallback. A reply that comes
 * after the user has left the bonus screen is dropped.
 */
class PostCheckCallback extends Callback {
    BonusFragment fragment;
    BonusItem item;
    int position;

    PostCheckCallback(BonusFragment fragment, BonusItem item, int position)
    {
        this.fragment = fragment;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onSuccess() {
        // getActivity is null once the fragment is detached, and startActivity would then throw,
        // so the reply stops here.
        if (fragment.getActivity() == null) return;
        // Set before the share sheet opens, so PendingPostCallback knows which row to mark when
        // the user returns.
        fragment.pendingIndex = position;
        FollowersBOOM.showAlertDialog(item.popTitle, item.popMessage);

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, item.message);
        fragment.startActivity(sendIntent);
    }

    @Override
    public void onError(int errorCode) {
        // The alert goes to the front activity, so it shows even when the bonus screen is gone.
        FollowersBOOM.showAlertDialog("Problem", "There was a problem with the bonus, please try again.");
    }
}
