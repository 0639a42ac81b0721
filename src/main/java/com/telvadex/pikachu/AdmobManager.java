/*
 * Shows a Google publisher banner and interstitial ads inside the shared activity, and lets the
 * game show or hide them through static calls. The constructor stores itself in a static
 * singleton, then builds the banner, which is added to the content view and hidden, and then
 * requests the first interstitial. The static methods read that singleton and post their work to
 * the UI thread. After each interstitial is shown, a new one is requested right away, so one can
 * load before the next call. The lifecycle methods pass pause, resume and destroy on to the
 * banner.
 */
package com.telvadex.pikachu;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AdmobManager {
    private static final String INTERSTITIAL_UNIT_ID_PHONE = "YOUR_INTERSTITIAL_AD_UNIT_ID_PHONE";
    private static final String INTERSTITIAL_UNIT_ID_PAD = "YOUR_INTERSTITIAL_AD_UNIT_ID_PAD";
    private static final String AD_UNIT_ID_PHONE = "YOUR_BANNER_AD_UNIT_ID_PHONE";
    private static final String AD_UNIT_ID_PAD = "YOUR_BANNER_AD_UNIT_ID_PAD";
    /**
     * Set by the constructor and read by the static show and hide methods. It is the only link
     * from those static methods to the ad views.
     */
    private static AdmobManager _admobManager;
    private PublisherAdView adView;
    private PublisherInterstitialAd interstitialAd;
    /**
     * Counter sent with each interstitial request, capped at 100. Starting at 99, the first
     * request sends 99 and every later request sends 100.
     */
    protected static int appviewqc = 99;

    /**
     * The size bits of screenLayout rise from small to xlarge, so a large or an xlarge screen
     * counts as a tablet.
     */
    public static boolean isTablet(){
        int screenLayout = AppActivity.sharedAppActivity.getResources().getConfiguration().screenLayout;
        return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    public static boolean isInternetConnected(){
        return Connectivity.isConnected(AppActivity.sharedAppActivity);
    }
    public AdmobManager(){
        // Must be assigned before initBannerAds runs: the hideAd call at the end of that method
        // returns without doing anything while the singleton is still null.
        _admobManager = this;
        adView = null;
        interstitialAd = null;
        initBannerAds();
        initInterstitialAds();
    }
    private Point getDisplaySize(final Display display) {

        // Display.getSize exists only from API 13 (Honeycomb MR2), so older devices take the
        // reflection path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            return getDisplaySizeGE13(display);
        } else {
            return getDisplaySizeLT13(display);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private Point getDisplaySizeGE13(Display display) {
        Point size = new Point(0, 0);
        display.getSize(size);
        return size;
    }

    /**
     * Reads the width and height through reflection instead of calling getSize. Each failure
     * returns its own negative point: -1 when a method is missing, -2 for a bad argument, -3 for
     * an access error and -4 when the invoked method throws.
     */
    private Point getDisplaySizeLT13(Display display) {
        try {
            Method mGetWidth;
            Method mGetHeight;

            mGetWidth = Display.class.getMethod("getWidth");
            mGetHeight = Display.class.getMethod("getHeight");

            return new Point((Integer) mGetWidth.invoke(display),
                    (Integer) mGetHeight.invoke(display));
        } catch (NoSuchMethodException e) {
            return new Point(-1, -1);
        } catch (IllegalArgumentException e) {
            return new Point(-2, -2);
        } catch (IllegalAccessException e) {
            return new Point(-3, -3);
        } catch (InvocationTargetException e) {
            return new Point(-4, -4);
        }
    }

    protected void initBannerAds(){
        Bundle extras = new Bundle();
        extras.putString("appname", "game_pikachu");
        extras.putString("adposition", "bottom");
        extras.putString("appcat", "Games");
        // String concatenation turns the rooted check into the text "true" or "false".
        extras.putString("jb", RootSupport.isDeviceRooted() + "");
        AdMobExtras adExtra = new AdMobExtras(extras);

        adView = new PublisherAdView(AppActivity.sharedAppActivity);
        // Tablets get the leaderboard size and the pad unit, and phones get the standard banner
        // and the phone unit. The size has to be set before getAdSize is read below.
        if(isTablet()) {
            adView.setAdSizes(AdSize.LEADERBOARD);
            adView.setAdUnitId(AD_UNIT_ID_PAD);
        }
        else {
            adView.setAdSizes(AdSize.BANNER);
            adView.setAdUnitId(AD_UNIT_ID_PHONE);
        }

        // Create an ad request. Check logcat output for the hashed device ID to get test ads on a physical device.
        int viewWidth = getDisplaySize(AppActivity.sharedAppActivity.getWindowManager().getDefaultDisplay()).x;
        // Twice the display height minus the ad height in pixels. For example, a 1280 px tall
        // display with a 100 px banner gives 2560 - 100 = 2460.
        int adHeight = (getDisplaySize(AppActivity.sharedAppActivity.getWindowManager().getDefaultDisplay()).y * 2) - adView.getAdSize().getHeightInPixels(AppActivity.sharedAppActivity) ;
        // The third argument is the LinearLayout weight.
        LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(viewWidth, adHeight,-2.0F);
        // The emulator and the listed hashed device IDs receive test ads instead of live ones.
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().
                addNetworkExtras(adExtra).
                addTestDevice(AdRequest.DEVICE_ID_EMULATOR).
                addTestDevice("ED7AD8033F713B506978277D8E9D76B9").
                addTestDevice("3D378F0DA265045240347FF4268CD501").
                addTestDevice("7A78975F66E626E2FFEF02869E634939").
                addTestDevice("78E7262F880C86AE122AB8F5E69F3777").
                addTestDevice("48CE1F4B90B067118BABA2C4A350C2D1").
                build();
        // Start loading the ad.
        adView.loadAd(adRequest);
        adView.setBackgroundColor(Color.BLACK);
        // Only the last call takes effect, so the banner ends up with a transparent background.
        adView.setBackgroundColor(Color.TRANSPARENT);

        // The banner is laid over the existing content and then hidden until showAd is called.
        AppActivity.sharedAppActivity.addContentView(adView, adParams);
        hideAd();

    }

    protected void initInterstitialAds(){
        interstitialAd = new PublisherInterstitialAd(AppActivity.sharedAppActivity);
        // Chooses the pad unit when the root view is at least 768 px tall. A view that has not
        // been laid out yet reports a height of 0, which selects the phone unit.
        if(AppActivity.sharedAppActivity.getWindow().getDecorView().findViewById(android.R.id.content).getRootView().getHeight() >= 768)
            interstitialAd.setAdUnitId(INTERSTITIAL_UNIT_ID_PAD);
        else
            interstitialAd.setAdUnitId(INTERSTITIAL_UNIT_ID_PHONE);
        Bundle extras = new Bundle();
        extras.putString("appname", "game_pikachu");
        extras.putString("appcat", "Games");
        extras.putString("adposition", "bottom");
        extras.putString("jb", RootSupport.isDeviceRooted() + "");
        extras.putString("appviewqc", Math.min(appviewqc, 100) + "");

        // Incremented after each request, so the value keeps counting past the cap that is sent.
        appviewqc++;

        AdMobExtras adExtra = new AdMobExtras(extras);
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().
                addNetworkExtras(adExtra).
                addTestDevice(AdRequest.DEVICE_ID_EMULATOR).
                addTestDevice("ED7AD8033F713B506978277D8E9D76B9").
                addTestDevice("3D378F0DA265045240347FF4268CD501").
                addTestDevice("7A78975F66E626E2FFEF02869E634939").
                addTestDevice("78E7262F880C86AE122AB8F5E69F3777").
                addTestDevice("48CE1F4B90B067118BABA2C4A350C2D1").
                build();
        // Each call replaces interstitialAd with a new object, which then loads on its own.
        interstitialAd.loadAd(adRequest);
    }
    public static void showAd () {
        if(_admobManager != null) {
            AppActivity.sharedAppActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Setting a property only when it differs means repeated calls change nothing.
                    if(!_admobManager.adView.isEnabled()) _admobManager.adView.setEnabled(true);
                    if (_admobManager.adView.getVisibility() == View.INVISIBLE) _admobManager.adView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public static void hideAd(){
        if(_admobManager != null) {
            AppActivity.sharedAppActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(_admobManager.adView.isEnabled()) _admobManager.adView.setEnabled(false);
                    if (_admobManager.adView.getVisibility() != View.INVISIBLE) _admobManager.adView.setVisibility(View.INVISIBLE);
                }
            });
        }
    }
    public static void showInterstitialAds(){
        AppActivity.sharedAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When an ad is not loaded yet, the call does nothing. The player sees no ad and
                // no new request is made.
                if(_admobManager.interstitialAd == null) _admobManager.initInterstitialAds();
                else if(_admobManager.interstitialAd.isLoaded()){
                    _admobManager.interstitialAd.show();
                    // Starts loading the next ad as soon as the current one is shown.
                    _admobManager.initInterstitialAds();
                }
            }
        });
    }
    protected void onResume() {
        // The null checks cover the lifecycle arriving before the banner has been created.
        if(adView != null) adView.resume();
    }

    /** Called when the activity is paused. */
    protected void onPause() {
        if(adView != null) adView.pause();
    }

    /** Called before the activity is destroyed. */
    protected void onDestroy() {
        if(adView != null) adView.destroy();
    }
}  // end AdmobManager
