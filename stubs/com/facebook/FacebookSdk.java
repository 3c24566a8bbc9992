// Stand-in for the Facebook Android SDK: keeps the application context; there is no server to set up.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context sContext;

    public static void sdkInitialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return sContext;
    }
}
