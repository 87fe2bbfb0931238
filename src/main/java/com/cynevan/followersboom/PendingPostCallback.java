/*
 * Reads pendingIndex from the fragment when the reply arrives; a negative index means no post is
 * waiting, and nothing changes.
 */
package com.cynevan.followersboom;

/**
 * After a post succeeds, marks the pending bonus row as claimed. Errors are ignored.
 */
class PendingPostCallback extends Callback {
    BonusFragment fragment;

    PendingPostCallback(BonusFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onSuccess() {

        if (this.fragment.pendingIndex >= 0)
        {
            this.fragment.markClaimed(fragment.pendingIndex, 1);
        }
    }

    public void onError(int statusCode) {

    }
}
