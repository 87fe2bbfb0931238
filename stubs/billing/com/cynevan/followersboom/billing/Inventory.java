/*
 * Stand-in for the app store's in-app billing service (not the real store): see README.md.
 */
package com.cynevan.followersboom.billing;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    final Map<String, SkuDetails> details = new HashMap<>();
    final Map<String, Purchase> purchases = new HashMap<>();

    public SkuDetails getSkuDetails(String sku) {
        return details.get(sku);
    }

    /** The owned, not yet consumed purchase of sku, or null. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
