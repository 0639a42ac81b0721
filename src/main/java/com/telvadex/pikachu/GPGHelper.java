/*
 * Connects the game to Google Play Games leaderboards and achievements through the activity's
 * sign-in helper. The leaderboard and achievement screens are opened on the UI thread, and only
 * while the user is signed in. Otherwise the call does nothing. increaseScore reads the player's
 * all-time public score asynchronously and submits that value plus one. reportScore submits a
 * given score directly and does not check sign-in first.
 */
package com.telvadex.pikachu;

import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;

public class GPGHelper {
    /**
     * Request codes passed to startActivityForResult so the activity can tell which Games screen
     * returned.
     */
    private static final int REQUEST_ACHIEVEMENTS = 10000;
    private static final int REQUEST_LEADERBOARDS = REQUEST_ACHIEVEMENTS + 1;
    private static final int REQUEST_LEADERBOARD = REQUEST_ACHIEVEMENTS + 2;
    public static boolean moveFirst = false;
    static boolean isSignedIn() {
        return AppActivity.sharedAppActivity.mHelper.isSignedIn();
    }

    /**
     * Starts the interactive sign-in flow, which may show account prompts.
     */
    static void doSignIn() {
        AppActivity.sharedAppActivity.mHelper.beginUserInitiatedSignIn();
    }

    static void showLeaderboard() {
        AppActivity.sharedAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isSignedIn()) {
                    AppActivity.sharedAppActivity.startActivityForResult(
                            Games.Leaderboards.getAllLeaderboardsIntent(AppActivity.sharedAppActivity.mHelper.getApiClient()), REQUEST_LEADERBOARDS);
                }

            }
        });
    }

    static void showAchievements() {
        AppActivity.sharedAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isSignedIn()) {
                    AppActivity.sharedAppActivity.startActivityForResult(
                            Games.Achievements.getAchievementsIntent(AppActivity.sharedAppActivity.mHelper.getApiClient()), REQUEST_ACHIEVEMENTS);
                }
            }
        });
    }

    /**
     * Asynchronous: the score is submitted later in the callback. A failed status or a null result
     * submits nothing.
     */
    static void increaseScore(final String leaderboardId) {
        if(isSignedIn()){
            Games.Leaderboards.loadCurrentPlayerLeaderboardScore(AppActivity.sharedAppActivity.mHelper.getApiClient(), leaderboardId, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC).setResultCallback(
                    new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                        @Override
                        public void onResult(Leaderboards.LoadPlayerScoreResult result) {

                            if (result != null && result.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK) {
                                // Read the current score and submit it incremented by one
                                long rawScore = 0;
                                // A player with no score yet counts as 0, so the first call
                                // submits 1. A stored 41 becomes 42.
                                if(result.getScore() != null)
                                    rawScore = result.getScore().getRawScore();
                                Log.i("Play Games Services", "" + rawScore);
                                Games.Leaderboards.submitScore(AppActivity.sharedAppActivity.mHelper.getApiClient(), leaderboardId,  rawScore + 1);
                            }
                        }
                    }
            );
        }
    }

    static void reportScore(String leaderboardID, int score) {
        Log.i("Play Games Services", "Reporting " + score + " to leaderboard " + leaderboardID);
        // Submits the score exactly as given. Whether a lower score replaces a higher one depends
        // on the leaderboard's own ordering on the Games service.
        Games.Leaderboards.submitScore(AppActivity.sharedAppActivity.mHelper.getApiClient(), leaderboardID, score);
    }
}
