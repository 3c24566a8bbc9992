/*
 * Wraps a Google Mobile Ads interstitial that is shown the moment it finishes loading, and reports
 * success or failure to an optional AdsListener. showInterstitial only starts a load; the listener
 * registered in the constructor does the showing.
 */
package ru.brivinor.auto.banners;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import ru.brivinor.auto.R;

public class FullScreenAds {

    private Activity mActivity;
    private InterstitialAd googleAd;
    /**
     * Null until setAdsListener is called, in which case events are ignored.
     */
    AdsListener mAdsListener;

    public FullScreenAds(Activity _activity) {
        mActivity = _activity;
        googleAd = new InterstitialAd(_activity);
        googleAd.setAdUnitId(_activity.getString(R.string.google_admob_page_ads));
        googleAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Google's int error code is not forwarded; listeners always receive null here.
                if (mAdsListener != null) mAdsListener.onAdFailedToLoad(null);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad is shown before the listener is notified, so every successful load is
                // displayed.
                googleAd.show();
                if (mAdsListener != null) mAdsListener.onAdLoaded();
            }
        });
    }

    public void showInterstitial() {
        // Every call builds a new request, so repeated calls start repeated loads.
        googleAd.loadAd(new AdRequest.Builder().addTestDevice("00D9A5FC36F049004EB05E3867F14BCE").build());
    }

    public void onPause() {

    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void setAdsListener(AdsListener mAdsListener) {
        this.mAdsListener = mAdsListener;
    }
}
