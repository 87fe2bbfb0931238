package com.cynevan.followersboom;

import org.json.JSONObject;

import com.cynevan.followersboom.billing.BillingResult;
import com.cynevan.followersboom.billing.ConsumeListener;
import com.cynevan.followersboom.billing.Purchase;

/**
 * Reports the server's verdict once consumption finishes.
 */
class PurchaseListener implements ConsumeListener
{
    PurchaseVerifyCallback parent;
    JSONObject response;

    PurchaseListener(PurchaseVerifyCallback parent, JSONObject response)
    {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, BillingResult result) {
        // The consume result is not checked here.
        if (parent.manager.billingHelper != null)
        {
            int added = response.optInt("added");

            // The message depends only on the server's badSig flag. "added" defaults to 0.
            if (response.optBoolean("badSig", false))
            {
                FollowersBOOM.showAlertDialog("Bad Signature", "The purchase could not be validated.");

            } else {
                FollowersBOOM.showAlertDialog("Coins Purchased", added + " coins added.");
            }

            // The caller receives true for a bad signature as well.
            if (parent.callback != null) {
                parent.callback.onSuccess(true);
            }
        }
    }
}
