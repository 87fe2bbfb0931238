package com.cynevan.followersboom;

import android.util.Log;

import com.cynevan.followersboom.billing.BillingResult;
import com.cynevan.followersboom.billing.Inventory;
import com.cynevan.followersboom.billing.InventoryQueryListener;
import com.cynevan.followersboom.billing.Purchase;
import com.cynevan.followersboom.billing.SkuDetails;

/**
 * Rebuilds the store inventory and resubmits purchases that were never consumed.
 */
class InventoryListener implements InventoryQueryListener
{
    BillingSetupListener parent;

    InventoryListener(BillingSetupListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onInventoryQueried(BillingResult result, final Inventory inventory) {
        Log.d("boom", "Query inventory finished.");

        if (parent.manager.billingHelper != null)
        {
            if (result.isFailure()) {
                Log.d("boom", "Failed to query inventory: " + result);
            } else {
                Log.d("boom", "Query inventory was successful.");

                // Cleared first, so repeated queries do not duplicate entries.
                parent.manager.inventory.clear();

                for (int i = 0; i < parent.manager.productIds.length; i++) {
                    SkuDetails sku = inventory.getSkuDetails(parent.manager.productIds[i]);
                    // Products the store did not return are skipped, so inventory can be shorter
                    // than productIds.
                    if (sku != null) {
                        parent.manager.inventory.add(sku);
                    }
                }

                // purchases that were never consumed are sent for verification again
                for (int i = 0; i < parent.manager.productIds.length; i++) {
                    Purchase p = inventory.getPurchase(parent.manager.productIds[i]);
                    if (p != null) {
                        Log.d("boom", "non-processed: " + p.getSku());
                        // Goes through server verification and consumption again, the same as a
                        // new purchase.
                        parent.manager.processPurchase(p, new PendingPurchaseCallback(this));
                    }
                }
            }
        }
    }
}
