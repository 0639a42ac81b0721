package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.leaderboard.Leaderboards;

/** Stand-in for Play Games' entry points: leaderboards and the achievements screen. */
public final class Games {
    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final Achievements Achievements = new Achievements();

    public static class Achievements {
        public Intent getAchievementsIntent(GoogleApiClient apiClient) {
            // The client is not checked, so an intent comes back even without sign-in, where Play
            // Games needs a connected client.
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }
    }
}
