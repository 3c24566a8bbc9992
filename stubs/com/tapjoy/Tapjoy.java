// Stand-in for the Tapjoy SDK: session tracking, which has nothing to report to here.
package com.tapjoy;

import android.app.Activity;

public class Tapjoy {

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }
}
