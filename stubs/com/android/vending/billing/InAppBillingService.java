package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Play Store's in-app billing service: billing is not rebuilt. It answers unpaid:
 * it sells nothing (a buy answers that the user canceled) and owns nothing, until a test's own call
 * puts an item on sale or makes one owned.
 */
public class InAppBillingService extends IInAppBillingService.Stub {
    private static final int OK = 0, USER_CANCELED = 1, ITEM_NOT_OWNED = 8;
    public final Set<String> onSale = new HashSet<String>();
    /** By purchase token: the purchase data (JSON) and its signature. */
    public final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();
    private final Context context;

    public InAppBillingService(Context context) {
        this.context = context;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Always answers OK, whatever the version or type, while the Play Store can answer that
        // billing is unavailable.
        return OK;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", onSale.contains(sku) ? OK : USER_CANCELED);
        if (onSale.contains(sku)) bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0,
                new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku), PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // The type and continuation token are ignored, so every owned item comes back in one page.
        ArrayList<String> data = new ArrayList<String>(), signatures = new ArrayList<String>();
        for (String[] purchase : owned.values()) {
            data.add(purchase[0]);
            signatures.add(purchase[1]);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", OK);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? OK : ITEM_NOT_OWNED;
    }
}
