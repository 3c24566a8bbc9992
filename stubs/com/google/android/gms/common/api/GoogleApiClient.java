// Stand-in for Google Play services' GoogleApiClient: one local player, connected once signed in.
package com.google.android.gms.common.api;

import com.google.android.gms.games.Player;

public class GoogleApiClient {

    private static int sPlayerCount;

    private final Player mPlayer;
    private boolean mConnected;

    public GoogleApiClient() {
        sPlayerCount++;
        mPlayer = new Player("player_" + sPlayerCount, "Игрок " + sPlayerCount);
    }

    public void connect() {
        mConnected = true;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /** The local player of this client (stand-in only). */
    public Player getPlayer() {
        return mPlayer;
    }
}
