// Stand-in for the Play Games SDK's RoomConfig: the listeners and auto-match criteria of a room.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

public class RoomConfig {

    private final RoomUpdateListener mRoomUpdateListener;
    private final RealTimeMessageReceivedListener mMessageReceivedListener;
    private final RoomStatusUpdateListener mRoomStatusUpdateListener;
    private final Bundle mAutoMatchCriteria;

    private RoomConfig(Builder builder) {
        mRoomUpdateListener = builder.mRoomUpdateListener;
        mMessageReceivedListener = builder.mMessageReceivedListener;
        mRoomStatusUpdateListener = builder.mRoomStatusUpdateListener;
        mAutoMatchCriteria = builder.mAutoMatchCriteria;
    }

    public static Builder builder(RoomUpdateListener listener) {
        return new Builder(listener);
    }

    public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers,
                                                 long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt("min_automatch_players", minAutoMatchPlayers);
        criteria.putInt("max_automatch_players", maxAutoMatchPlayers);
        criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
        return criteria;
    }

    public RoomUpdateListener getRoomUpdateListener() {
        return mRoomUpdateListener;
    }

    public RealTimeMessageReceivedListener getMessageReceivedListener() {
        return mMessageReceivedListener;
    }

    public RoomStatusUpdateListener getRoomStatusUpdateListener() {
        return mRoomStatusUpdateListener;
    }

    public Bundle getAutoMatchCriteria() {
        return mAutoMatchCriteria;
    }

    /**
     * Only the two extra listeners and the auto-match criteria can be set here; the real builder
     * also takes invitees, an invitation to accept and a variant.
     */
    public static final class Builder {

        private final RoomUpdateListener mRoomUpdateListener;
        private RealTimeMessageReceivedListener mMessageReceivedListener;
        private RoomStatusUpdateListener mRoomStatusUpdateListener;
        private Bundle mAutoMatchCriteria;

        private Builder(RoomUpdateListener listener) {
            mRoomUpdateListener = listener;
        }

        public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
            mMessageReceivedListener = listener;
            return this;
        }

        public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
            mRoomStatusUpdateListener = listener;
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
            mAutoMatchCriteria = autoMatchCriteria;
            return this;
        }

        public RoomConfig build() {
            return new RoomConfig(this);
        }
    }
}
