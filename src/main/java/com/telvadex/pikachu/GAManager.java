/*
 * Sends Google Analytics screen views and events. Every hit carries the same five custom
 * dimensions: rooted state, network type, device model, carrier and device ID. The constructor
 * sets up the shared static analytics and tracker objects. It must run before trackEvent, which
 * otherwise dereferences null statics. Each event first records a screen view named after its
 * category, then sends the event itself.
 */
package com.telvadex.pikachu;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

public class GAManager {
    private static GoogleAnalytics mAnalytics;
    private static Tracker mTracker;
    public GAManager(){
        mAnalytics = GoogleAnalytics.getInstance(AppActivity.sharedAppActivity);
        // Queued hits are dispatched every 30 seconds.
        mAnalytics.setLocalDispatchPeriod(30);
        mAnalytics.setDryRun(false);
        mAnalytics.getLogger().setLogLevel(Logger.LogLevel.INFO);
        mAnalytics.setAppOptOut(false);
        // The tracker configuration comes from the tracker XML resource. Name and version are then
        // set on top of it.
        mTracker = mAnalytics.newTracker(R.xml.tracker);
        mTracker.setAppName("Pikachu");
        mTracker.setAppVersion("Ver1.0Android");
    }
    private static void trackScene(String screenName){
        TelephonyManager telephonyManager =
                ((TelephonyManager)AppActivity.sharedAppActivity.getSystemService(Context.TELEPHONY_SERVICE));
        String carrierName = telephonyManager.getNetworkOperatorName();
        // Replacing null with an empty string means the dimension is always sent as a string.
        if (carrierName == null) carrierName = "";
        String deviceID = telephonyManager.getDeviceId();
        if (deviceID == null) deviceID = "";
        // Called on every scene, so each screen view is reported as the activity starting.
        mAnalytics.reportActivityStart(AppActivity.sharedAppActivity);
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.AppViewBuilder()
                                .setCustomDimension(1, (RootSupport.isDeviceRooted()) ? "true" : "false")
                                .setCustomDimension(2, (Connectivity.isConnectedWifi(AppActivity.sharedAppActivity)) ? "wifi" : "3g")
                                .setCustomDimension(3, Build.MODEL)
                                .setCustomDimension(4, carrierName)
                                .setCustomDimension(5, deviceID)
                                .build()
        );
    }

    protected static void trackEvent(String category, String action, String label){
        // The category is sent as a screen view first, so every event comes after a matching
        // screen hit.
        trackScene(category);
        TelephonyManager telephonyManager =
                ((TelephonyManager)AppActivity.sharedAppActivity.getSystemService(Context.TELEPHONY_SERVICE));
        String carrierName = telephonyManager.getNetworkOperatorName();
        if (carrierName == null) carrierName = "";
        String deviceID = telephonyManager.getDeviceId();
        if (deviceID == null) deviceID = "";

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setCustomDimension(1, (RootSupport.isDeviceRooted()) ? "true": "false")
                .setCustomDimension(2, (Connectivity.isConnectedWifi(AppActivity.sharedAppActivity)) ? "wifi" : "3g")
                .setCustomDimension(3, Build.MODEL)
                .setCustomDimension(4, carrierName)
                .setCustomDimension(5, deviceID).build());
    }
}
