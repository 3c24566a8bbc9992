// Stand-in for the VK Android SDK: authorization signs in the local user of VKLocalAccount (no network)
// and answers the listener on the main thread.
package com.vk.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class VKSdk {
    private static VKSdkListener sListener;
    private static String sAppId;
    private static VKAccessToken sAccessToken;

    public static void initialize(VKSdkListener listener, String appId, VKAccessToken token) {
        sListener = listener;
        sAppId = appId;
        sAccessToken = token;
        if (token != null && token.isExpired()) {
            sAccessToken = null;
            listener.onTokenExpired(token);
        }
    }

    public static void authorize(String[] scope) {
        authorize(scope, false, false);
    }

    /**
     * Scope, revoke and forceOAuth are ignored: no login screen opens, and the new token always
     * has expiresIn 0.
     */
    public static void authorize(String[] scope, boolean revoke, boolean forceOAuth) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                VKAccessToken token = new VKAccessToken();
                token.accessToken = UUID.randomUUID().toString().replace("-", "");
                token.userId = String.valueOf(VKLocalAccount.userId);
                token.created = System.currentTimeMillis();
                sAccessToken = token;
                if (sListener != null) {
                    sListener.onReceiveNewToken(token);
                }
            }
        });
    }

    public static void logout() {
        sAccessToken = null;
    }

    public static VKAccessToken getAccessToken() {
        return sAccessToken;
    }
}
