// Stand-in for the Play Games SDK's RealTimeMultiplayer: an in-process matchmaker. Clients that
// create auto-match rooms fill one open room (the creator plus the opponents its criteria ask for);
// a full room connects, and reliable messages go to the other participants' listeners. Every
// callback runs on the main looper. No network.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RealTimeMultiplayer {

    public static final int REAL_TIME_MESSAGE_FAILED = -1;

    public interface ReliableMessageSentCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }

    /** One client in one room. */
    private static class Member {
        GoogleApiClient client;
        RoomConfig config;
        Room room;
        Participant participant;
    }

    private final List<Member> mMembers = new ArrayList<>();
    private Room mOpenRoom;
    private int mOpenRoomSize;
    private int mRoomCount;
    private int mParticipantCount;
    private int mTokenCount;

    public void create(GoogleApiClient client, RoomConfig config) {
        // Any config joins the one open room whatever its criteria, and only a client already in
        // that room starts a new one, unlike the real service, which matches players on a server.
        if (mOpenRoom == null || find(client, mOpenRoom.getRoomId()) != null) {
            mRoomCount++;
            mOpenRoom = new Room("room_" + mRoomCount);
            Bundle criteria = config.getAutoMatchCriteria();
            // Only the maximum sizes the room: the minimum and the exclusive bit mask are never
            // read, though the real service matches only players whose masks don't overlap.
            mOpenRoomSize = 1 + (criteria == null ? 0 : criteria.getInt("max_automatch_players"));
        }
        final Room room = mOpenRoom;
        mParticipantCount++;
        Member member = new Member();
        member.client = client;
        member.config = config;
        member.room = room;
        member.participant = new Participant("participant_" + mParticipantCount, client.getPlayer());
        room.getParticipants().add(member.participant);
        mMembers.add(member);

        final RoomUpdateListener creator = config.getRoomUpdateListener();
        post(member, new Runnable() {
            @Override
            public void run() {
                creator.onRoomCreated(GamesStatusCodes.STATUS_OK, room);
            }
        });

        // A full room connects at once with onConnectedToRoom and onRoomConnected alone; no
        // onRoomConnecting, onPeerJoined or onPeersConnected is sent, as the real service does.
        if (room.getParticipants().size() == mOpenRoomSize) {
            mOpenRoom = null;
            for (Member m : mMembers) {
                if (m.room == room) {
                    final RoomStatusUpdateListener status = m.config.getRoomStatusUpdateListener();
                    final RoomUpdateListener update = m.config.getRoomUpdateListener();
                    post(m, new Runnable() {
                        @Override
                        public void run() {
                            if (status != null) {
                                status.onConnectedToRoom(room);
                            }
                            update.onRoomConnected(GamesStatusCodes.STATUS_OK, room);
                        }
                    });
                }
            }
        }
    }

    public void leave(GoogleApiClient client, final RoomUpdateListener listener, final String roomId) {
        Member leaver = find(client, roomId);
        if (leaver != null) {
            mMembers.remove(leaver);
            final Room room = leaver.room;
            if (room == mOpenRoom) {
                room.getParticipants().remove(leaver.participant);
                if (room.getParticipants().isEmpty()) {
                    mOpenRoom = null;
                }
            } else {
                final List<String> left = Collections.singletonList(leaver.participant.getParticipantId());
                final boolean alone = countMembers(room) == 1;
                for (Member m : mMembers) {
                    final RoomStatusUpdateListener status = m.config.getRoomStatusUpdateListener();
                    if (m.room == room && status != null) {
                        post(m, new Runnable() {
                            @Override
                            public void run() {
                                status.onPeerLeft(room, left);
                                if (alone) {
                                    status.onDisconnectedFromRoom(room);
                                }
                            }
                        });
                    }
                }
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId);
            }
        });
    }

    /** The app passes no sent-callback, so none is answered. */
    public int sendReliableMessage(GoogleApiClient client, ReliableMessageSentCallback callback,
                                   byte[] messageData, String roomId, String recipientParticipantId) {
        Member sender = find(client, roomId);
        Member recipient = null;
        for (Member m : mMembers) {
            if (m.room.getRoomId().equals(roomId)
                    && m.participant.getParticipantId().equals(recipientParticipantId)) {
                recipient = m;
            }
        }
        if (sender == null || recipient == null || recipient == sender) {
            return REAL_TIME_MESSAGE_FAILED;
        }
        final RealTimeMessage message = new RealTimeMessage(messageData.clone());
        final RealTimeMessageReceivedListener receiver = recipient.config.getMessageReceivedListener();
        post(recipient, new Runnable() {
            @Override
            public void run() {
                if (receiver != null) {
                    receiver.onRealTimeMessageReceived(message);
                }
            }
        });
        return ++mTokenCount;
    }

    /** The waiting room screen; whoever hosts it returns its result. */
    public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart) {
        Intent intent = new Intent("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM");
        intent.putExtra("room_id", room.getRoomId());
        intent.putExtra("min_participants_to_start", minParticipantsToStart);
        return intent;
    }

    /** Forgets every room (stand-in only, for tests). */
    public void reset() {
        mMembers.clear();
        mOpenRoom = null;
    }

    private Member find(GoogleApiClient client, String roomId) {
        for (Member m : mMembers) {
            if (m.client == client && m.room.getRoomId().equals(roomId)) {
                return m;
            }
        }
        return null;
    }

    private int countMembers(Room room) {
        int count = 0;
        for (Member m : mMembers) {
            if (m.room == room) {
                count++;
            }
        }
        return count;
    }

    /** Runs a callback on the main looper, unless its member has left the room by then. */
    private void post(final Member member, final Runnable callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mMembers.contains(member)) {
                    callback.run();
                }
            }
        });
    }
}
