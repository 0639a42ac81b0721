/*
 * Declares native entry points, implemented in a loaded native library, through which Java reports
 * purchase, ad and sharing outcomes.
 */
package com.telvadex.pikachu;

public class CppBridge {
    public static native void onPurchaseCompletedBridge(String sku);
    public static native void onPurchaseCanceledBridge(String sku);
    public static native void onAdsWatchedBridge();
    public static native void onNoAdsAvailabelBridge();
    public static native void onSharingSuccess();
}
