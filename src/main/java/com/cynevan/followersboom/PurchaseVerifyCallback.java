package com.cynevan.followersboom;

import android.util.Log;

import org.json.JSONObject;

import com.cynevan.followersboom.billing.Purchase;

/**
 * After the server replies, consumes the purchase so it can be bought again.
 */
class PurchaseVerifyCallback extends ResponseCallback {
    PurchaseManager manager;
    Purchase purchase;
    ResponseCallback callback;

    PurchaseVerifyCallback(PurchaseManager manager, Purchase purchase, ResponseCallback callback)
    {
        this.manager = manager;
        this.purchase = purchase;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {

        JSONObject jsonObject = (JSONObject)result;
        // "process" is only logged. Consumption happens on any successful reply.
        Log.d("boom", "Did process: " + jsonObject.optBoolean("process"));

        manager.billingHelper.consume(purchase, new PurchaseListener(this, jsonObject));
    }

    /**
     * Without consumption, the purchase stays owned and is sent again on the next inventory query.
     */
    @Override
    public void onFailure(Object result) {
        if (callback != null) callback.onFailure(null);
    }
}
