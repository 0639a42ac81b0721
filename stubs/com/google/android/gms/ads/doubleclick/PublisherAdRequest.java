package com.google.android.gms.ads.doubleclick;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google Mobile Ads' PublisherAdRequest: keeps the extras and test devices sent. */
public class PublisherAdRequest {
    public final Bundle extras = new Bundle();
    public final List<String> testDevices = new ArrayList<String>();

    public static class Builder {
        private final PublisherAdRequest request = new PublisherAdRequest();

        public Builder addNetworkExtras(AdMobExtras networkExtras) {
            request.extras.putAll(networkExtras.getExtras());
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            request.testDevices.add(deviceId);
            return this;
        }

        public PublisherAdRequest build() {
            // Hands back the very request the builder fills, so later builder calls still change
            // it; the SDK's build makes a new request.
            return request;
        }
    }
}
