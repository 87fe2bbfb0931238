package com.cynevan.followersboom;

import android.os.Handler;

import java.util.Date;

/**
 * Every minute, flips expired countdowns to available and redraws the list.
 */
class BonusRefreshTask implements Runnable
{
    BonusFragment fragment;
    Handler handler;

    BonusRefreshTask(BonusFragment fragment, Handler handler)
    {
        this.fragment = fragment;
        this.handler = handler;
    }

    public void run() {

        if (fragment.bonuses != null) {
            for (int i = 0; i < fragment.bonuses.size(); i++) {
                BonusItem item = (BonusItem) fragment.bonuses.get(i);
                if (item.countingDown) {
                    Date now = new Date();
                    long diff = item.availableAt.getTime() - now.getTime();

                    // Zero counts as expired, matching BonusListCallback.
                    if (diff <= 0) {
                        item.countingDown = false;
                        item.available = true;
                    }
                }
            }
        }

        fragment.listView.invalidateViews();
        // Reposts itself, so the check repeats every minute on this handler.
        handler.postDelayed(this, 60000);
    }
}
