/*
 * Robolectric tests for the ads: the banner's unit, size, request extras and visibility, the
 * interstitial's running counter, and the video fallback from AdColony to Vungle. Each test starts
 * AppActivity through AppActivityTest. Results are read from the banner view, from the started
 * intents and from the CppBridge log. AdColony and Vungle expose static fill switches that the
 * tests flip.
 */
package com.telvadex.pikachu;

import static com.telvadex.pikachu.AppActivityTest.lastBridgeCall;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.vungle.publisher.VunglePub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The banner is expected as the first child of the activity's content view.
     */
    private static PublisherAdView banner() {
        ViewGroup content = AppActivityTest.start().findViewById(android.R.id.content);
        return (PublisherAdView) content.getChildAt(0);
    }

    /**
     * fill is static, so a test that turns it off would otherwise leave every later test without
     * ads.
     */
    @After
    public void restoreFill() {
        AdColony.fill = true;
        VunglePub.getInstance().fill = true;
    }

    @Test
    public void bannerStartsHiddenAndToggles() {
        PublisherAdView banner = banner();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertFalse(banner.isEnabled());
        // A phone-sized screen, Robolectric's default, gets the phone unit id and the BANNER size.
        assertEquals("YOUR_BANNER_AD_UNIT_ID_PHONE", banner.getAdUnitId());
        assertSame(AdSize.BANNER, banner.getAdSize());
        Bundle extras = banner.lastRequest.extras;
        // The four request extras are joined into one string, so a single assertion checks all of
        // them.
        assertEquals("game_pikachu bottom Games false", extras.getString("appname") + " " + extras.getString("adposition")
                + " " + extras.getString("appcat") + " " + extras.getString("jb"));
        assertTrue(banner.lastRequest.testDevices.contains(AdRequest.DEVICE_ID_EMULATOR));
        // showAd and hideAd change visibility and enabled state together.
        AdmobManager.showAd();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.isEnabled());
        AdmobManager.hideAd();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertFalse(banner.isEnabled());
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletGetsTheLeaderboardBanner() {
        PublisherAdView banner = banner();
        assertTrue(AdmobManager.isTablet());
        assertEquals("YOUR_BANNER_AD_UNIT_ID_PAD", banner.getAdUnitId());
        assertSame(AdSize.LEADERBOARD, banner.getAdSize());
    }

    @Test
    public void interstitialIsShownAndTheNextLoaded() {
        // Set before the activity starts. Each shown interstitial carries the current count, 99
        // and then 100, so the counter rises by one per show.
        AdmobManager.appviewqc = 99;
        AppActivity activity = AppActivityTest.start();
        AdmobManager.showInterstitialAds();
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertEquals("YOUR_INTERSTITIAL_AD_UNIT_ID_PHONE", shown.getStringExtra("adUnitId"));
        assertEquals("99", shown.getStringExtra("appviewqc"));
        AdmobManager.showInterstitialAds();
        assertEquals("100", shadowOf(activity).getNextStartedActivity().getStringExtra("appviewqc"));
    }

    @Test
    public void videoFallsBackFromAdColonyToVungle() {
        VideoAdHelper videos = AppActivityTest.start().mVideoAdsHelper;
        // Kept so the test can show that a watched AdColony video is replaced by a freshly
        // prepared one.
        AdColonyVideoAd prepared = videos.mAdColonyVideo;
        BHUtils.showVideoAds();
        assertEquals("onAdsWatchedBridge", lastBridgeCall());
        assertNotSame(prepared, videos.mAdColonyVideo);

        // With AdColony empty the video is still watched, this time through Vungle.
        AdColony.fill = false;
        // Clearing the log means the next assertion sees only what this call reported, not the
        // previous watched message.
        ShadowLog.clear();
        BHUtils.showVideoAds();
        assertEquals("onAdsWatchedBridge", lastBridgeCall());

        // With both networks empty, the game is told that no ads are available.
        VunglePub.getInstance().fill = false;
        BHUtils.showVideoAds();
        assertEquals("onNoAdsAvailabelBridge", lastBridgeCall());
    }
}
