/*
 * Decides which interstitial network to request on each showFullScreenAds call and relays the
 * result to one optional AdsListener. When the stored ads flag is set, nothing is requested.
 * Otherwise Norberen is tried if its last recorded load is more than a day old, and Google is
 * tried if not. The last show date lives in the UserSettings object preference, which is read on
 * every call and rewritten whenever a Norberen ad loads.
 */
package ru.brivinor.auto.banners;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Date;

import ru.brivinor.auto.objects.UserSettings;
import ru.brivinor.auto.phone_managers.SharedPreferencesManager;
import ru.brivinor.auto.service.prefs.AppPreferenceManager;
import ru.brivinor.auto.service.prefs.ObjectPreference;

/**
 * Routes interstitials between the Norberen network and Google, showing at most one Norberen ad
 * per rolling 24 hours.
 */
public class AdsManager {

    private final Activity mActivity;
    private final FullScreenAds mFullScreenAds;
    private final ObjectPreference<UserSettings> mUserSettingsPreference;
    private final NorberenFullScreenAds mNorberenFullScreenAds;
    /**
     * Package-private and null until setAdsListener is called; until then, results are dropped.
     */
    AdsListener mAdsListener;



    public AdsManager(Activity _activity) {
        mActivity = _activity;
        mFullScreenAds = new FullScreenAds(_activity);
        mUserSettingsPreference = AppPreferenceManager.getInstance(_activity).getUserSettingsPreference();
        mNorberenFullScreenAds = new NorberenFullScreenAds(_activity);
        // Norberen is tried first. A successful load stamps the show date, so for the next 24
        // hours showFullScreenAds goes straight to Google.
        mNorberenFullScreenAds.setAdsListener(new AdsListener() {
            @Override
            public void onAdLoaded() {
                UserSettings userSettings = mUserSettingsPreference.getObject();
                userSettings.setLastShowDate(Calendar.getInstance().getTime());
                mUserSettingsPreference.setObject(userSettings);
                AdsManager.this.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(ru.norberen.ads.Error error) {
                // Only the "NO_ADS" error falls back to Google. Any other Norberen error is not
                // forwarded to mAdsListener at all.
                if (error != null && error.getMessage().equals("NO_ADS")) {
                    // Only the Google load starts here; its result reaches mAdsListener through
                    // the second wrapper listener below.
                    mFullScreenAds.showInterstitial();
                }
            }
        });
        // Google events pass through unchanged; its failures arrive with a null error, as
        // FullScreenAds reports them.
        mFullScreenAds.setAdsListener(new AdsListener() {
            @Override
            public void onAdLoaded() {
                AdsManager.this.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(ru.norberen.ads.Error error) {
                AdsManager.this.onAdFailedToLoad(error);
            }
        });
    }

    public void setAdsListener(AdsListener mAdsListener) {
        this.mAdsListener = mAdsListener;
    }

    private void onAdLoaded() {
        if (mAdsListener != null) {
            mAdsListener.onAdLoaded();
        }
    }

    /**
     * error is null for Google failures, because FullScreenAds does not pass on Google's int code.
     */
    private void onAdFailedToLoad(@Nullable ru.norberen.ads.Error error) {
        if (mAdsListener != null) {
            mAdsListener.onAdFailedToLoad(error);
        }
    }

    /**
     * Each call starts a fresh load, and the wrapper shows the ad as soon as it loads, so this
     * method never shows anything itself.
     */
    public void showFullScreenAds() {
        if (isShowAds()) {
            if (isNotDisplayedToday())
                mNorberenFullScreenAds.showInterstitial();
            else
                mFullScreenAds.showInterstitial();
        }
    }

    /**
     * Expects the stored settings to hold a last show date. Last load at 10:00 on day 1: at 09:59
     * on day 2 the difference is under 86,400,000 ms, so this returns false and Google is used; at
     * 10:01 it returns true. Exactly 24 hours also gives false, because the comparison is strict.
     */
    private boolean isNotDisplayedToday() {
        Date lastShowDate =  mUserSettingsPreference.getObject().getLastShowDate();
        Calendar calendar = Calendar.getInstance();
        Date currentTime = calendar.getTime();
        return (currentTime.getTime() > (lastShowDate.getTime() + DateUtils.DAY_IN_MILLIS));
    }

    /**
     * The stored flag means "ads disabled" and defaults to false, so ads show until saveADSStatus
     * is called with true.
     */
    private boolean isShowAds() {
        boolean adsDisabled = SharedPreferencesManager.getADSState(mActivity);
        return !adsDisabled;
    }
}
