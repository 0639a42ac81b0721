package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for Google Mobile Ads' banner view: a plain View that fills at once and keeps its unit
 * id and last request.
 */
public class PublisherAdView extends View {
    private AdSize adSize;
    private String adUnitId;
    public PublisherAdRequest lastRequest;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        adSize = adSizes[0];
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void loadAd(PublisherAdRequest request) {
        // Only keeps the request, so nothing is fetched or drawn, unlike the SDK, which loads an
        // ad.
        lastRequest = request;
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
