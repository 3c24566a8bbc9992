// Stand-in for the Play Games SDK's RealTimeMessage: the bytes one participant sent another.
package com.google.android.gms.games.multiplayer.realtime;

public class RealTimeMessage {

    private final byte[] mMessageData;

    RealTimeMessage(byte[] messageData) {
        mMessageData = messageData;
    }

    public byte[] getMessageData() {
        return mMessageData;
    }
}
