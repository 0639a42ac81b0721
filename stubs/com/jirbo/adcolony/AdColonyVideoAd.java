package com.jirbo.adcolony;

/** Stand-in for AdColony's video ad: show plays it through, or finds no fill, and reports. */
public class AdColonyVideoAd extends AdColonyAd {
    private AdColonyAdListener listener;

    public AdColonyVideoAd(String zoneId) {
    }

    public AdColonyVideoAd withListener(AdColonyAdListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        // Plays nothing: the outcome follows AdColony.fill, and the listener is called at once on
        // this thread.
        shown = AdColony.fill;
        if (shown) listener.onAdColonyAdStarted(this);
        listener.onAdColonyAdAttemptFinished(this);
    }
}
