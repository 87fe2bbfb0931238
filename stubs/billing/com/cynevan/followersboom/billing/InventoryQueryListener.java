/*
 * Stand-in for the app store's in-app billing service (not the real store): see README.md.
 */
package com.cynevan.followersboom.billing;

public interface InventoryQueryListener {
    void onInventoryQueried(BillingResult result, Inventory inventory);
}
