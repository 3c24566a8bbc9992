// Stand-in for the Play Games SDK's GamesActivityResultCodes: the waiting room's "left room" result.
package com.google.android.gms.games;

public final class GamesActivityResultCodes {

    public static final int RESULT_LEFT_ROOM = 10005;
}
