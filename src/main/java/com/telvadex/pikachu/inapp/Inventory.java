/*
 * Maps sku to Purchase as IabHelper lists owned purchases; a later purchase with the same sku
 * replaces the earlier one, and an unowned sku gives null.
 */
package com.telvadex.pikachu.inapp;

import java.util.HashMap;
import java.util.Map;

/** The owned purchases whose signatures verified, by sku. */
public class Inventory {
    private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }

    void addPurchase(Purchase purchase) {
        mPurchaseMap.put(purchase.getSku(), purchase);
    }
}
