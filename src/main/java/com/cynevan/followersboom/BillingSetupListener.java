package com.cynevan.followersboom;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import com.cynevan.followersboom.billing.BillingResult;
import com.cynevan.followersboom.billing.SetupListener;

/**
 * Records whether billing started and, on success, asks for details of every product id.
 */
class BillingSetupListener implements SetupListener
{
    PurchaseManager manager;

    BillingSetupListener(PurchaseManager manager)
    {
        this.manager = manager;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        if (!result.isSuccess())
        {
            Log.d("boom", "In-app Billing setup failed: " + result);
            // Inventory is not queried when setup fails, so the buy list stays empty.
            manager.isSetUp = false;

        } else {
            Log.d("boom", "In-app Billing is set up OK");
            manager.isSetUp = true;

            if (manager.billingHelper != null) {

                List additionalSkuList = new ArrayList();

                for (int i = 0; i < manager.productIds.length; i++) {
                    additionalSkuList.add(manager.productIds[i]);
                }
                Log.d("boom", "Setup successful. Querying inventory.");
                // true requests full product details, which the buy list uses for titles and
                // prices.
                manager.billingHelper.queryInventory(true, additionalSkuList, new InventoryListener(this));

            }
        }
    }
}
