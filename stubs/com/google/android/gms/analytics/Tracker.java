/*
 * Keeps tracker fields and, on send, merges each hit over them, the hit's entries winning, then
 * queues the result.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Google Analytics' tracker: merges its fields into each hit and queues it. */
public class Tracker {
    private final GoogleAnalytics analytics;
    private final Map<String, String> fields = new HashMap<String, String>();

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        fields.put("&tid", trackingId);
    }

    public void setAppName(String appName) {
        fields.put("&an", appName);
    }

    public void setAppVersion(String appVersion) {
        fields.put("&av", appVersion);
    }

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> merged = new HashMap<String, String>(fields);
        merged.putAll(hit);
        analytics.queue(merged);
    }
}
