// Stand-in for the Yandex Mobile Ads SDK: why an ad request failed.
package com.yandex.mobile.ads;

public class AdRequestError {
    public static final int NO_FILL = 4;

    private final int mCode;
    private final String mDescription;

    public AdRequestError(int code, String description) {
        mCode = code;
        mDescription = description;
    }

    @Override
    public String toString() {
        return mCode + ": " + mDescription;
    }
}
