// Stand-in for the VK Android SDK: an access token, stored in the default SharedPreferences under a key.
package com.vk.sdk;

import android.content.Context;
import android.preference.PreferenceManager;

public class VKAccessToken {
    public String accessToken;
    public String userId;
    /** Seconds the token lives; 0 means it never expires. */
    public int expiresIn;
    public long created;

    public boolean isExpired() {
        return expiresIn > 0 && created + expiresIn * 1000L < System.currentTimeMillis();
    }

    public void saveTokenToSharedPreferences(Context context, String tokenKey) {
        // Stored as four fields joined by '|', not the real SDK's parameter string, so reading
        // back needs exactly four parts or gives null.
        String value = accessToken + "|" + userId + "|" + expiresIn + "|" + created;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(tokenKey, value).apply();
    }

    public static VKAccessToken tokenFromSharedPreferences(Context context, String tokenKey) {
        String value = PreferenceManager.getDefaultSharedPreferences(context).getString(tokenKey, null);
        if (value == null) {
            return null;
        }
        String[] parts = value.split("\\|");
        if (parts.length != 4) {
            return null;
        }
        VKAccessToken token = new VKAccessToken();
        token.accessToken = parts[0];
        token.userId = parts[1];
        token.expiresIn = Integer.parseInt(parts[2]);
        token.created = Long.parseLong(parts[3]);
        return token;
    }

    public static void removeTokenAtKey(Context context, String tokenKey) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(tokenKey).apply();
    }
}
