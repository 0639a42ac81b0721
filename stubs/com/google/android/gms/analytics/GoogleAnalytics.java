package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Analytics, short of the network: hits wait in the dispatch queue, where they
 * can be read back. One instance for each application.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private final Context context;
    private boolean appOptOut;
    public final List<Map<String, String>> dispatchQueue = new ArrayList<Map<String, String>>();

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext())
            instance = new GoogleAnalytics(context.getApplicationContext());
        return instance;
    }

    /**
     * Ignored, and nothing ever leaves dispatchQueue, while the SDK dispatches queued hits on this
     * period.
     */
    public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
    }

    public void setDryRun(boolean dryRun) {
    }

    public Logger getLogger() {
        return new Logger();
    }

    public void setAppOptOut(boolean optOut) {
        appOptOut = optOut;
    }

    /** Makes a tracker with the XML resource's ga_trackingId. */
    public Tracker newTracker(int configResId) {
        String trackingId = null;
        try (XmlResourceParser parser = context.getResources().getXml(configResId)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "ga_trackingId".equals(parser.getAttributeValue(null, "name")))
                    trackingId = parser.nextText();
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException(e);
        }
        return new Tracker(this, trackingId);
    }

    public void reportActivityStart(Activity activity) {
    }

    synchronized void queue(Map<String, String> hit) {
        if (!appOptOut) dispatchQueue.add(hit);
    }
}
