/*
 * Two-event callback for a full-screen ad that either loaded or failed, where the failure error
 * may be null.
 */
package ru.brivinor.auto.banners;

public interface AdsListener {
    void onAdLoaded();

    void onAdFailedToLoad(ru.norberen.ads.Error error);
}
