/*
 * Stand-in for the app store's in-app billing service (not the real store): see README.md.
 */
package com.cynevan.followersboom.billing;

public class Purchase {
    private final String sku;
    private final String purchaseData;
    private final String signature;

    public Purchase(String sku, String purchaseData, String signature) {
        this.sku = sku;
        this.purchaseData = purchaseData;
        this.signature = signature;
    }

    public String getSku() {
        return sku;
    }

    /** A JSON text with orderId, productId and developerPayload. */
    public String getPurchaseData() {
        return purchaseData;
    }

    /** Base64 of the SHA-256 of the purchase data. */
    public String getSignature() {
        return signature;
    }
}
