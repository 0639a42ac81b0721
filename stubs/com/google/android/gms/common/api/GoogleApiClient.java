package com.google.android.gms.common.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Play Games connection: the game's server is not rebuilt, so the player's
 * leaderboard scores are kept here, in memory.
 */
public class GoogleApiClient {
    public final Map<String, Long> leaderboardScores = new HashMap<String, Long>();
}
