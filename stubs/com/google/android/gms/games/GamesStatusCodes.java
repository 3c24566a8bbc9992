// Stand-in for the Play Games SDK's GamesStatusCodes: the status code the local matchmaker uses.
package com.google.android.gms.games;

public final class GamesStatusCodes {

    public static final int STATUS_OK = 0;
}
