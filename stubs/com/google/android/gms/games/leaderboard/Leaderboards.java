package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;

/** Stand-in for Play Games' leaderboards: the player's scores live in the GoogleApiClient. */
public class Leaderboards {
    public Intent getAllLeaderboardsIntent(GoogleApiClient apiClient) {
        return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
    }

    /** Answers STATUS_OK with the stored score, or with no score when none was submitted. */
    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient apiClient,
            String leaderboardId, int span, int leaderboardCollection) {
        // Span and collection are ignored, so each leaderboard id holds one score.
        Long score = apiClient.leaderboardScores.get(leaderboardId);
        return new PendingResult<LoadPlayerScoreResult>(
                new LoadPlayerScoreResult(score == null ? null : new LeaderboardScore(score)));
    }

    public void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
        // Overwrites the stored score even with a lower one, while Play Games keeps the player's
        // best score.
        apiClient.leaderboardScores.put(leaderboardId, score);
    }

    public static class LoadPlayerScoreResult {
        private final LeaderboardScore score;

        LoadPlayerScoreResult(LeaderboardScore score) {
            this.score = score;
        }

        public Status getStatus() {
            return new Status(GamesStatusCodes.STATUS_OK);
        }

        public LeaderboardScore getScore() {
            return score;
        }
    }

    public static class LeaderboardScore {
        private final long rawScore;

        LeaderboardScore(long rawScore) {
            this.rawScore = rawScore;
        }

        public long getRawScore() {
            return rawScore;
        }
    }
}
