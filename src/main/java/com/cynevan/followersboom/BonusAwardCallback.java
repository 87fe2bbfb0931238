package com.cynevan.followersboom;

/**
 * The row index is resolved against whatever list bonuses holds when the reply arrives.
 */
class BonusAwardCallback extends Callback {
    BonusFragment fragment;
    int position;

    BonusAwardCallback(BonusFragment fragment, int position)
    {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onSuccess() {

        fragment.markClaimed(position, 1);
        // Sync after claiming so the award is reflected.
        AccountManager.getInstance().syncFollows(null);
    }

    @Override
    public void onError(int errorCode) {
        FollowersBOOM.showAlertDialog("Problem", "There was a problem with the bonus, please try again.");
    }
}
