package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

/** Stand-in for Google Mobile Ads' AdMobExtras: the extras that go with a request. */
public class AdMobExtras {
    private final Bundle extras;

    public AdMobExtras(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }
}
