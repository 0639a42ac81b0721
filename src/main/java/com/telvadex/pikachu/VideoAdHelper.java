/*
 * Shows video ads by trying AdColony first and falling back to Vungle when an AdColony attempt
 * shows nothing. Both SDKs are set up in the constructor with the shared app activity. Their
 * listeners report to native code through CppBridge when an ad was watched or when none is
 * available. After every AdColony attempt a new ad object is built for the next showVideoAds call.
 * The activity must forward onPause and onResume, which pass them to both SDKs.
 */
package com.telvadex.pikachu;

import android.util.Log;

import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class VideoAdHelper{
	final VunglePub vunglePub = VunglePub.getInstance();	
	AdColonyAdListener mAdListener;
	EventListener mVungleAdListener;
	AdColonyVideoAd mAdColonyVideo;
	
	VideoAdHelper(){
		vunglePub.init(AppActivity.sharedAppActivity, "YOUR_VUNGLE_APP_ID");
		AdColony.configure(AppActivity.sharedAppActivity, "version:1.0,store:google", "YOUR_ADCOLONY_APP_ID", 
				"YOUR_ADCOLONY_ZONE_ID");
		
		mVungleAdListener = new EventListener(){

			@Override
			public void onVideoView(boolean isCompletedView,
					int watchedMillis, int videoDurationMillis) {
				
			}

			@Override
			public void onAdStart() {
				Log.d("Vungle", "Ads start");
			}

			@Override
			public void onAdUnavailable(String reason) {
				// Only Vungle reports a missing ad to native code; an AdColony miss instead falls
				// through to Vungle.
				CppBridge.onNoAdsAvailabelBridge();
				Log.d("Vungle", "Ads Unavailable");
			}

			@Override
			public void onAdEnd(boolean wasCallToActionClicked) {
				// Reported as watched whether or not the call to action was clicked; completion of
				// the view is not checked here.
				CppBridge.onAdsWatchedBridge();
				Log.d("Vungle", "Ads end");
			}

			@Override
			public void onAdPlayableChanged(boolean isAdPlayable) {
				
			}
		};
		
		mAdListener = new AdColonyAdListener(){
			@Override
			public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
				if(ad.shown()){
					CppBridge.onAdsWatchedBridge();
				}
				else{
					// The fallback's outcome arrives later through mVungleAdListener, not through
					// this method.
					vunglePub.playAd();
				}
				//AdColony video ad status callback
				if ( ad.notShown() ) { };
				if ( ad.skipped() ) { };
				
				if ( ad.canceled() ) { };
				if ( ad.noFill() )	{ };
				
				// Builds a new ad object after each attempt, so the next showVideoAds call does
				// not reuse this one.
				initVideoAds();
			}
			
			@Override
			public void onAdColonyAdStarted(AdColonyAd ad) {
				//Called when the ad starts
			}
		};
		
		vunglePub.setEventListeners(mVungleAdListener);
		
		initVideoAds();
	}
	
	/**
	 * Also called from the constructor, so mAdColonyVideo is set once construction completes.
	 */
	void initVideoAds(){
		mAdColonyVideo = new AdColonyVideoAd("YOUR_ADCOLONY_ZONE_ID").withListener(mAdListener);
	}
	
	void onPause(){
		AdColony.pause();
		vunglePub.onPause();
	}
	
	void onResume(){
		AdColony.resume(AppActivity.sharedAppActivity);
		vunglePub.onResume();
	}
	
	void showVideoAds(){
		Log.d("Ads", "Attemp to show video ads...");
		mAdColonyVideo.show();
	}
	
}
