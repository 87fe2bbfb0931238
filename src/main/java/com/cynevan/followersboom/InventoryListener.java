package com.cynevan.followersboom;

import android.util.Log;

/**
 * Rebuilds the store inventory and resubmits purchases that were never consumed.
 */
class InventoryListener implements com.cynevan.followersboom.billing.InventoryQueryListener
{
    BillingSetupListener parent;

    InventoryListener(BillingSetupListener parent)
    {
        this.parent = parent;
    }

    @Override
    public void onInventoryQueried(com.cynevan.followersboom.billing.BillingResult result, final com.cynevan.followersboom.billing.Inventory inventory) {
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
                    com.cynevan.followersboom.billing.SkuDetails sku = inventory.getSkuDetails(parent.manager.productIds[i]);
                    // Products the store did not return are skipped, so inventory can be shorter
                    // than productIds.
                    if (sku != null) {
                        parent.manager.inventory.add(sku);
                    }
                }

                // purchases that were never consumed are sent for verification again
                for (int i = 0; i < parent.manager.productIds.length; i++) {
                    com.cynevan.followersboom.billing.Purchase p = inventory.getPurchase(parent.manager.productIds[i]);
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
