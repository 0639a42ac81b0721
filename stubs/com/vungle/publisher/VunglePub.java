package com.vungle.publisher;

import android.content.Context;

/** Stand-in for the Vungle SDK: an ad plays through at once; a test may take the fill away. */
public class VunglePub {
    private static final VunglePub instance = new VunglePub();
    public boolean fill = true;
    public boolean paused;
    private EventListener[] listeners = {};

    public static VunglePub getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
    }

    public void setEventListeners(EventListener... listeners) {
        this.listeners = listeners;
    }

    public void playAd() {
        // Plays at once on the caller's thread, telling each listener of a full view or of no
        // fill.
        for (EventListener listener : listeners) {
            if (!fill) {
                listener.onAdUnavailable("No ad available");
                continue;
            }
            listener.onAdStart();
            listener.onVideoView(true, 15000, 15000);
            listener.onAdEnd(false);
        }
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }
}
