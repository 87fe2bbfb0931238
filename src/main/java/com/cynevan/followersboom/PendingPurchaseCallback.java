/*
 * Handles the server's answer for a resubmitted purchase: success fetches the balance again with
 * no callback, and failure only writes a debug log line.
 */
package com.cynevan.followersboom;

import android.util.Log;

/**
 * Ends the resubmission of a purchase found unconsumed in the inventory.
 */
class PendingPurchaseCallback extends ResponseCallback {
    InventoryListener parent;

    PendingPurchaseCallback(InventoryListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onSuccess(Object result) {
        // The coins were added on the server, so the balance is synced.
        AccountManager.getInstance().syncFollows(null);
    }

    @Override
    public void onFailure(Object result) {
        Log.d("boom", "Pending purchase was not processed; it is sent again at the next setup.");
    }
}
