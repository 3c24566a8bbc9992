/*
 * Callbacks for an interstitial's lifecycle. The loaded callback passes the InterstitialAd itself,
 * so the receiver can show it.
 */
package ru.norberen.ads.delegate;

import ru.norberen.ads.InterstitialAd;

public interface InterstitialAdListener {
    void onInterstitialLoaded(InterstitialAd interstitialAd);
    void onInterstitialShowed();
    void onInterstitialClicked();
    void onInterstitialClosed();
    void onInterstitialError(ru.norberen.ads.Error error);
}
