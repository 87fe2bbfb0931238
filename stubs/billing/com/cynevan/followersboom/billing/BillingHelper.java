/*
 * Stand-in for the app store's in-app billing service (not the real store): see README.md.
 */
package com.cynevan.followersboom.billing;

import android.app.Activity;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Sells the six coin packs of its catalogue. It answers unpaid unless a test has called
 * setPaying(true); a paid purchase stays owned until it is consumed.
 */
public class BillingHelper {
    private static final String[][] CATALOGUE = {
            {"followersboom.coins1", "100 Coins (Boom)", "$0.99"},
            {"followersboom.coins2", "250 Coins (Boom)", "$1.99"},
            {"followersboom.coins3", "500 Coins (Boom)", "$3.99"},
            {"followersboom.coins4", "1000 Coins (Boom)", "$6.99"},
            {"followersboom.coins5", "2500 Coins (Boom)", "$14.99"},
            {"followersboom.coins6", "5000 Coins (Boom)", "$24.99"}};

    /** What this device owns and has not consumed, by sku; kept across helpers like the store does. */
    private static final Map<String, Purchase> owned = new HashMap<>();

    private boolean paying = false;

    /**
     * Both arguments are ignored here; the store's own helper keeps the public key to check each
     * purchase's signature.
     */
    public BillingHelper(Activity activity, String publicKey) {
    }

    /** For tests only: whether purchases are paid. */
    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    public void startSetup(SetupListener listener) {
        listener.onSetupFinished(new BillingResult(BillingResult.OK, "Setup successful"));
    }

    public void queryInventory(boolean details, List skus, InventoryQueryListener listener) {
        Inventory inventory = new Inventory();
        for (String[] item : CATALOGUE) {
            if (details && skus.contains(item[0])) {
                inventory.details.put(item[0], new SkuDetails(item[0], item[1], item[2]));
            }
        }
        inventory.purchases.putAll(owned);
        listener.onInventoryQueried(new BillingResult(BillingResult.OK, "Inventory refreshed"), inventory);
    }

    /**
     * Answers at once inside this call and never opens a purchase screen; activity and requestCode
     * go unused, where the store shows its own screen and reports the result later through the
     * activity.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener, String payload) {
        if (!paying) {
            listener.onPurchaseFinished(new BillingResult(BillingResult.UNPAID, "Not paid"), null);
            return;
        }
        String data = "{\"orderId\":\"" + UUID.randomUUID() + "\",\"productId\":\"" + sku
                + "\",\"developerPayload\":\"" + payload + "\"}";
        Purchase purchase = new Purchase(sku, data, sign(data));
        owned.put(sku, purchase);
        listener.onPurchaseFinished(new BillingResult(BillingResult.OK, "Purchased"), purchase);
    }

    public void consume(Purchase purchase, ConsumeListener listener) {
        owned.remove(purchase.getSku(), purchase);
        listener.onConsumeFinished(purchase, new BillingResult(BillingResult.OK, "Consumed"));
    }

    private static String sign(String data) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(data.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
