/*
 * Callbacks for a custom ad's close, load, click (with its link) and error events.
 */
package ru.norberen.ads.delegate;

public interface CustomAdEventListener {
    void onEventClosed();
    void onEventLoaded();
    void onEventClicked(String link);
    void onEventError(ru.norberen.ads.Error error);
}
