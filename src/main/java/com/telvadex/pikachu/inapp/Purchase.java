/*
 * Parses the purchase JSON once, keeping productId as the sku and purchaseToken for consuming; a
 * missing key or unreadable JSON throws JSONException, which IabHelper treats as unverified.
 */
package com.telvadex.pikachu.inapp;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase as the billing service describes it in its purchase data (JSON). */
public class Purchase {
    private final String mSku;
    private final String mToken;

    Purchase(String purchaseData) throws JSONException {
        JSONObject o = new JSONObject(purchaseData);
        mSku = o.getString("productId");
        mToken = o.getString("purchaseToken");
    }

    public String getSku() {
        return mSku;
    }

    String getToken() {
        return mToken;
    }
}
