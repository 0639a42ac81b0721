/*
 * Hosts the game: the native library loads when the class is initialised. onCreate publishes the
 * instance through sharedAppActivity, then builds the ad, analytics, billing, video and sharing
 * helpers. Later lifecycle callbacks and activity results are passed on to those helpers. The
 * helpers take no constructor arguments, so any that need the activity reach it through the static
 * field.
 */
package com.telvadex.pikachu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.example.games.basegameutils.GameHelper;

/** The start: loads the game's library, creates the helpers and hands the lifecycle on to them. */
public class AppActivity extends Activity {
    /**
     * Set in onCreate before any helper is built, so the helpers constructed after it can reach
     * this activity; it stays null until the first onCreate.
     */
    static AppActivity sharedAppActivity;
    IABHelper mIABHelper;
    VideoAdHelper mVideoAdsHelper;
    FacebookHelper facebookHelper;
    GameHelper mHelper;
    private AdmobManager mAdmobManager;

    static {
        System.loadLibrary("game");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedAppActivity = this;
        mAdmobManager = new AdmobManager();
        new GAManager();
        mIABHelper = new IABHelper();
        mVideoAdsHelper = new VideoAdHelper();
        facebookHelper = new FacebookHelper();
        if (ConfigUtils.USE_GOOGLE_PLAY_GAME_SERVICES) mHelper = new GameHelper(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdmobManager.onResume();
        mVideoAdsHelper.onResume();
    }

    @Override
    protected void onPause() {
        mAdmobManager.onPause();
        mVideoAdsHelper.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mAdmobManager.onDestroy();
        mIABHelper.onDestroy();
        super.onDestroy();
    }

    /** A purchase's result goes to IABHelper, a share's to FacebookHelper. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper sees each result first. A result that either helper claims stops
        // there, so FacebookHelper never sees a purchase result.
        if (!mIABHelper.onActivityResult(requestCode, resultCode, data)
                && !facebookHelper.onActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }
}
