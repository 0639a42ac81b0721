package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Google Mobile Ads' interstitial: a load fills at once; show starts the ad's screen
 * with the unit id and the request's extras, once.
 */
public class PublisherInterstitialAd {
    private final Context context;
    private String adUnitId;
    private PublisherAdRequest request;

    public PublisherInterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(PublisherAdRequest request) {
        // Only keeps the request and fetches nothing, so isLoaded turns true at once.
        this.request = request;
    }

    public boolean isLoaded() {
        return request != null;
    }

    public void show() {
        context.startActivity(new Intent("com.google.android.gms.ads.INTERSTITIAL")
                .putExtra("adUnitId", adUnitId).putExtras(request.extras));
        request = null;
    }
}
