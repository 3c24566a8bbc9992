// Stand-in for the Play Games SDK's Room: a room of the in-process matchmaker.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public class Room {

    private final String mRoomId;
    private final ArrayList<Participant> mParticipants = new ArrayList<>();

    Room(String roomId) {
        mRoomId = roomId;
    }

    public String getRoomId() {
        return mRoomId;
    }

    /** The participant who created the room (the first one in it). */
    public String getCreatorId() {
        return mParticipants.get(0).getParticipantId();
    }

    public ArrayList<Participant> getParticipants() {
        return mParticipants;
    }
}
