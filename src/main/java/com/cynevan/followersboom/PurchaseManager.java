package com.cynevan.followersboom;

import android.app.Activity;

import java.util.Vector;

import com.cynevan.followersboom.billing.BillingHelper;
import com.cynevan.followersboom.billing.Purchase;
import com.cynevan.followersboom.billing.SkuDetails;

/**
 * Eagerly created singleton that holds the billing helper and the store items it found.
 */
public class PurchaseManager {
    private static PurchaseManager instance = new PurchaseManager();
    public BillingHelper billingHelper;
    public boolean isSetUp = false;
    public Vector inventory = new Vector();

    /**
     * Their order sets the order of inventory and of the buy list.
     */
    static final String[] productIds = {
            "followersboom.coins1", "followersboom.coins2",
            "followersboom.coins3", "followersboom.coins4",
            "followersboom.coins5", "followersboom.coins6" };

    private Activity activity;
    boolean purchasing = false;

    private PurchaseManager()
    {}

    public static PurchaseManager getInstance()
    {
        return instance;
    }

    public void purchase(int index)
    {
        // Read before the purchasing check, so currentUser must be set even when no purchase
        // starts.
        String userId = AccountManager.getInstance().currentUser.id;

        if (!purchasing) {
            // 10001 is passed as the request code. Index must be a valid inventory position.
            billingHelper.launchPurchaseFlow(this.activity, ((SkuDetails)inventory.elementAt(index)).getSku(), 10001,
                    new PurchaseFinishedListener(this), userId);
        }
    }

    public void setup(Activity activity, Callback callback)
    {
        this.activity = activity;
        billingHelper = new com.cynevan.followersboom.billing.BillingHelper(activity, "YOUR_BASE64_PUBLIC_KEY");

        billingHelper.startSetup(new BillingSetupListener(this));
    }

    /**
     * A null purchase is ignored, and the callback is not called.
     */
    public void processPurchase(Purchase p, final ResponseCallback callback)
    {
        if (p != null) {
            AccountManager.getInstance().submitPurchase(p.getPurchaseData(), p.getSignature(), new PurchaseVerifyCallback(this, p, callback));
        }
    }

}
