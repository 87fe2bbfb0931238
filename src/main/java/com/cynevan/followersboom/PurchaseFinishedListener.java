/*
 * Logs the outcome of a billing flow. Only a successful purchase is passed on to
 * PurchaseManager.processPurchase, with no callback.
 */
package com.cynevan.followersboom;

import android.util.Log;

import com.cynevan.followersboom.billing.BillingResult;
import com.cynevan.followersboom.billing.Purchase;

/**
 * Hands a finished purchase to the server for verification.
 */
class PurchaseFinishedListener implements com.cynevan.followersboom.billing.PurchaseFinishedListener
{
    PurchaseManager manager;

    PurchaseFinishedListener(PurchaseManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase purchase) {
        if (result.isFailure()) {
            Log.d("boom", "Error purchasing: " + result);
        } else {
            // purchase is read only on this branch; the failure branch never touches it.
            Log.d("boom", "Purchase finished: " + purchase.getSku());
            manager.processPurchase(purchase, null);
        }
    }
}
