/*
 * Loads an ad page into a JavaScript-enabled WebView and turns what the page does into listener
 * events. setupWebView configures settings and both clients, then posts loadAd 100 ms later, which
 * builds the request URL from the DeviceInfo given to setBaseParams or, if none was given, from
 * the Context. The page reports back through alert(): onJsAlert maps "CLOSE", "complete" and
 * "empty" to closed, loaded and error events and treats any other text as a clicked link.
 * Main-frame load errors and a page whose body has no child nodes both become a NO_ADS error.
 * Events that arrive before setEventListener is called are dropped.
 */
package ru.norberen.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.norberen.ads.request.AdUrlBuilder;
import ru.norberen.ads.request.DeviceInfo;
import ru.norberen.ads.delegate.CustomAdEventListener;

public class AdWebView extends WebView {
    private CustomAdEventListener eventListener;
    private Context context;
    /**
     * Optional; while it is null, loadAd builds the request from the Context instead.
     */
    private DeviceInfo baseParams = null;

    AdWebView(Context context) {
        super(context);
        this.context = context;
        setClickable(true);
    }

    void setEventListener(CustomAdEventListener listener) {
        this.eventListener = listener;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public void setupWebView() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Caching is off, and history, form data and cached files are cleared, so each load
        // fetches the ad rather than a stored copy.
        getSettings().setAppCacheEnabled(false);
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        clearHistory();
        clearFormData();
        clearCache(true);

        disableScrollbars();
        disableFileAccess();

        this.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, final String url) {
                // If document.body has no child nodes, the script calls alert('empty'), which
                // onJsAlert turns into a NO_ADS error. A page that has content raises nothing
                // here.
                view.loadUrl("javascript: var count = document.body.childNodes; if (count.length == 0) alert('empty');");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only the ad page itself failing means no ad. Its error is reported here alone:
                // super would pass it on to the overload below as well.
                if (eventListener != null && request.isForMainFrame())
                    eventListener.onEventError(new Error("NO_ADS"));
            }

            // This older overload reports each error it receives as NO_ADS, with no main-frame
            // check.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (eventListener != null)
                    eventListener.onEventError(new Error("NO_ADS"));
            }
        });
        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // Returning true marks page console messages as handled, so they skip default
                // handling.
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Each case cancels the JsResult so no dialog is shown, and returning true marks
                // the alert as handled.
                switch (message) {
                    case "CLOSE":
                        result.cancel();
                        if (eventListener != null)
                            eventListener.onEventClosed();
                        break;
                    case "complete":
                        result.cancel();
                        if (eventListener != null)
                            eventListener.onEventLoaded();
                        break;
                    case "empty":
                        result.cancel();
                        if (eventListener != null)
                            eventListener.onEventError(new Error("NO_ADS"));
                        break;
                    // Any other text is taken as the click target, for example a "market..." or
                    // web URL, which the listener is expected to open.
                    default:
                        result.cancel();
                        if (eventListener != null)
                            eventListener.onEventClicked(message);
                        break;
                }
                return true;
            }
        });

        // Loading happens on a later pass of the calling thread's Looper, so setupWebView returns
        // before any request starts. new Handler() requires a Looper on the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        }, 100);
    }

    /**
     * Each call loads a newly built URL. clearView blanks the old content first.
     */
    void loadAd() {
        if (baseParams != null) {
            clearView();
            loadUrl(new AdUrlBuilder(baseParams)
                    .build());
        } else {
            clearView();
            loadUrl(new AdUrlBuilder(context)
                    .build());
        }
    }

    void setBaseParams(DeviceInfo baseParams) {
        this.baseParams = baseParams;
    }

    private void disableScrollbars() {
        setHorizontalScrollBarEnabled(false);
        setHorizontalScrollbarOverlay(false);
        setVerticalScrollBarEnabled(false);
        setVerticalScrollbarOverlay(false);
        getSettings().setSupportZoom(false);
    }

    private void disableFileAccess() {
        getSettings().setAllowFileAccess(false);
        getSettings().setAllowContentAccess(false);
    }
}
