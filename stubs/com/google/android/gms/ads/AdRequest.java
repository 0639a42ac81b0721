package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdRequest: the emulator's test-device id. */
public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";
}
