// Stand-in for Play Billing's Purchase (the store cannot be had here): read from its JSON form.
// Only a test builds one; the Adapty stand-in never does by itself.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        json = new JSONObject(jsonPurchaseInfo);
    }

    /** 0 unspecified, 1 purchased, 2 pending. */
    public int getPurchaseState() {
        return json.optInt("purchaseState", 0);
    }
}
