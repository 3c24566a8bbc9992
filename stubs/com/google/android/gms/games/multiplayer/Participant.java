// Stand-in for the Play Games SDK's Participant: a local player's place in a room.
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.games.Player;

public class Participant {

    private final String mParticipantId;
    private final Player mPlayer;

    public Participant(String participantId, Player player) {
        mParticipantId = participantId;
        mPlayer = player;
    }

    public String getParticipantId() {
        return mParticipantId;
    }

    public Player getPlayer() {
        return mPlayer;
    }

    public String getDisplayName() {
        return mPlayer.getDisplayName();
    }

    /** A local player has no picture. */
    public String getIconImageUrl() {
        return null;
    }
}
