// Stand-in for the AppLovin SDK: start-up. Ads load only after initializeSdk has run.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static boolean sInitialized;

    public static void initializeSdk(Context context) {
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
