// Stand-in for the Play Games SDK's Leaderboards API: submitted scores are kept in memory.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards {

    /** Last score submitted to each leaderboard, by leaderboard id. */
    public final Map<String, Long> scores = new HashMap<>();

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        scores.put(leaderboardId, score);
    }
}
