// Stand-in for the Play Games SDK's Games entry point: local leaderboards, players and an
// in-process real-time matchmaker.
package com.google.android.gms.games;

import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

public final class Games {

    public static final Leaderboards Leaderboards = new Leaderboards();
    public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();
    public static final Players Players = new Players();

    /** Forgets submitted scores, rooms and waiting matches (stand-in only, for tests). */
    public static void reset() {
        Leaderboards.scores.clear();
        RealTimeMultiplayer.reset();
    }
}
