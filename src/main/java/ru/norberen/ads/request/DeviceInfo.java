/*
 * Reads the device and app facts once, at construction, and returns them unchanged afterwards.
 */
package ru.norberen.ads.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * The device facts an ad request sends.
 */
public class DeviceInfo {
    private final Context mContext;
    private final String mPackageName;
    private final String mAppVersion;
    private final String mOsVersion;
    private final String mScreen;
    private final String mLanguage;

    public DeviceInfo(Context context) {
        // Keeps the application context, so this object holds no activity.
        mContext = context.getApplicationContext();
        mPackageName = context.getPackageName();
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(mPackageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found the version stays the empty string.
            e.printStackTrace();
        }
        mAppVersion = version;
        mOsVersion = Build.VERSION.RELEASE;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Physical pixels for the orientation at construction, e.g. "1080x1920".
        mScreen = metrics.widthPixels + "x" + metrics.heightPixels;
        // The language code of the default locale, e.g. "en".
        mLanguage = Locale.getDefault().getLanguage();
    }

    public Context getContext() {
        return mContext;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public String getOsVersion() {
        return mOsVersion;
    }

    public String getScreen() {
        return mScreen;
    }

    public String getLanguage() {
        return mLanguage;
    }
}
