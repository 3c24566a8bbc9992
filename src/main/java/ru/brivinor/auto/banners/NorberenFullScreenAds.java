/*
 * Turns the Norberen interstitial's five callbacks into the two AdsListener events, showing the ad
 * as soon as it loads. The shown, clicked and closed callbacks do nothing.
 */
package ru.brivinor.auto.banners;

import android.app.Activity;

import ru.norberen.ads.InterstitialAd;
import ru.norberen.ads.delegate.InterstitialAdListener;

/**
 * Wraps the Norberen interstitial and exposes only loaded and failed events through AdsListener.
 */
public class NorberenFullScreenAds {

    private final InterstitialAd mInterstitialAd;
    /**
     * Null until setAdsListener is called; callbacks are then dropped.
     */
    AdsListener mAdsListener;

    public NorberenFullScreenAds(Activity _activity) {
        mInterstitialAd = new InterstitialAd(_activity);
    }

    public void showInterstitial() {
        // The listener is attached before load() so that this load's callbacks reach it.
        mInterstitialAd.setInterstitialAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(InterstitialAd interstitialAd) {
                // The ad is shown first and the outer listener is notified after; AdsManager
                // stamps its show date on that notification.
                interstitialAd.show();
                if (mAdsListener != null) mAdsListener.onAdLoaded();
            }

            @Override
            public void onInterstitialShowed() {

            }

            @Override
            public void onInterstitialClicked() {

            }

            @Override
            public void onInterstitialClosed() {

            }

            @Override
            public void onInterstitialError(ru.norberen.ads.Error error) {
                // Every error, including "NO_ADS", is passed on unchanged, so AdsManager can check
                // its message.
                if (mAdsListener != null) mAdsListener.onAdFailedToLoad(error);
            }
        });
        mInterstitialAd.load();
    }

    public void setAdsListener(AdsListener mAdsListener) {
        this.mAdsListener = mAdsListener;
    }
}
