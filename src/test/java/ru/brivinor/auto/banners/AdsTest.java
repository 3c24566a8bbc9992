/*
 * Robolectric tests of the ads shown by StartActivity and GameActivity. The start-screen web ad is
 * loaded only if no ad was shown in the last 24 hours, and the page controls it through alert
 * messages: "complete" attaches it and stamps the show time, "CLOSE" removes it, an address opens
 * that address, and "empty" falls back to a dialog interstitial. The tests also cover page load
 * errors, in-game interstitials, the game banner slot and turning ads off. Shared state is the
 * stored last show date, the static last web view and static banner flags, reset in setUp.
 */
package ru.brivinor.auto.banners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Date;
import java.util.Map;

import ru.brivinor.auto.R;
import ru.brivinor.auto.TestSounds;
import ru.brivinor.auto.TestTasks;
import ru.brivinor.auto.objects.UserSettings;
import ru.brivinor.auto.phone_managers.SharedPreferencesManager;
import ru.brivinor.auto.service.prefs.AppPreferenceManager;
import ru.brivinor.auto.ui.StartActivity;
import ru.brivinor.auto.ui.game_offline.GameActivity;
import ru.norberen.ads.request.AdUrlBuilder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdsTest.RecordingWebView.class)
public class AdsTest {
    /**
     * One hour in milliseconds.
     */
    private static final long HOUR = 3600000L;

    /** Keeps the last WebView that loaded a page: the own ad's web view is nowhere else to reach. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static, so setUp clears it before each test.
         */
        static WebView sLast;
        @RealObject
        WebView mReal;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // The super call keeps the shadow's record of the loaded address, which tests read
            // with getLastLoadedUrl.
            super.loadUrl(url);
            sLast = mReal;
        }
    }

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        RecordingWebView.sLast = null;
        // These flags are static and would otherwise carry over between tests.
        GlobalBannerConstatnts.isShowChartBoost = false;
        GlobalBannerConstatnts.isAfterShowTapJoy = false;
        // The screens create sound players, which need the registered media info.
        TestSounds.register();
    }

    /**
     * Stores a last show date the given milliseconds in the past: 25 hours is outside the 24-hour
     * window, 1 hour inside it.
     */
    private void lastShown(long ago) {
        AppPreferenceManager.getInstance(mApp).getUserSettingsPreference()
                .setObject(new UserSettings(new Date(System.currentTimeMillis() - ago)));
    }

    /**
     * Under an hour means the show time was just stamped.
     */
    private long lastShownAgo() {
        return System.currentTimeMillis() - AppPreferenceManager.getInstance(mApp)
                .getUserSettingsPreference().getObject().getLastShowDate().getTime();
    }

    private static void idle() {
        // Runs the main-looper tasks due within the next second, such as posted ad callbacks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // The sign-in result at start asks AdsManager for a full-screen ad.
    private StartActivity start() {
        // setup drives the activity through create, start and resume.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void alert(String message) {
        // Needs a web view loaded earlier; the alert is handed to the chrome client the ad
        // installed, and the result receiver ignores the reply.
        WebView ad = RecordingWebView.sLast;
        shadowOf(ad).getWebChromeClient().onJsAlert(ad, ad.getUrl(), message,
                new JsResult(new JsResult.ResultReceiver() {
                    @Override
                    public void onJsResultComplete(JsResult result) {
                    }
                }));
        idle();
    }

    private static boolean googleShown() {
        // A showing dialog is taken as the fallback interstitial being on screen.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void ownAdWhenNoneIn24Hours_showsOnCompleteAndCloses() {
        lastShown(25 * HOUR);
        StartActivity activity = start();
        WebView ad = RecordingWebView.sLast;
        assertNotNull(ad);
        String url = shadowOf(ad).getLastLoadedUrl();
        // The loaded address must be exactly what AdUrlBuilder builds for this device.
        assertEquals(new AdUrlBuilder(activity).build(), url);
        // The prefix fixes the order: base address, then package and app version.
        assertTrue(url, url.startsWith("http://localhost:8080/ads?package=ru.brivinor.auto&app_version=1.0&"));
        assertTrue(url, url.contains("&screen=") && url.contains("&lang="));
        // The ad is not attached before the page reports it is complete.
        assertNull(ad.getParent());

        alert("complete");
        // After "complete" the ad is attached to the content view, the show time is stamped and no
        // dialog appears.
        assertSame(activity.findViewById(android.R.id.content), ad.getParent());
        assertTrue(lastShownAgo() < HOUR);
        assertTrue(!googleShown());

        alert("CLOSE");
        assertNull(ad.getParent());
    }

    @Test
    public void ownAdClick_opensItsAddress() {
        lastShown(25 * HOUR);
        StartActivity activity = start();
        alert("complete");
        // An alert holding an address opens it with ACTION_VIEW and removes the ad.
        alert("http://localhost:8080/ads/click?id=7");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://localhost:8080/ads/click?id=7", intent.getDataString());
        assertNull(RecordingWebView.sLast.getParent());
    }

    @Test
    public void ownAdEmpty_isNoAdsAndFallsBackToGoogle() {
        lastShown(25 * HOUR);
        start();
        assertTrue(!googleShown());
        alert("empty");
        assertTrue(googleShown());
        // An empty ad does not stamp the show time, so the next start may try it again.
        assertTrue(lastShownAgo() > 24 * HOUR);
    }

    private static void loadFails(final boolean mainFrame) {
        WebView ad = RecordingWebView.sLast;
        // The failed request is for a picture, either as the main frame or as a sub-resource
        // depending on mainFrame.
        shadowOf(ad).getWebViewClient().onReceivedError(ad, new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse("http://localhost:8080/ads/picture.png");
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        }, new WebResourceError() {
            public int getErrorCode() {
                return -2;
            }

            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        idle();
    }

    @Test
    public void ownAdPictureFails_noFallback_pageFails_googleInstead() {
        lastShown(25 * HOUR);
        start();
        // A failed sub-resource keeps the ad; only a main frame failure falls back to the dialog.
        loadFails(false);
        assertTrue(!googleShown());
        loadFails(true);
        assertTrue(googleShown());
    }

    @Test
    public void ownAdShownWithin24Hours_googleInstead() {
        lastShown(HOUR);
        start();
        // Within 24 hours no web ad is loaded at all.
        assertNull(RecordingWebView.sLast);
        assertTrue(googleShown());
    }

    @Test
    public void comingBackToGame_showsInterstitial() {
        lastShown(HOUR);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        idle();
        assertTrue(!googleShown());
        // Leaving the game and coming back triggers the interstitial.
        game.pause().stop().start().resume();
        idle();
        assertTrue(googleShown());
    }

    @Test
    public void question23_showsInterstitial() throws Exception {
        lastShown(HOUR);
        // The stored watched position 23 makes the game load the question whose image is "23.jpg".
        SharedPreferencesManager.saveWatchedPosition(mApp, 23);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Waits for the background tasks that load the question, then runs their results on the
        // main looper.
        TestTasks.finish();
        assertEquals("23.jpg", game.currentQuestion.pathImg);
        assertTrue(googleShown());
    }

    @Test
    public void gameBanner_yandexNoFill_googleTakesSlot() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle();
        ViewGroup slot = (ViewGroup) game.findViewById(R.id.reklama);
        // The slot holds one AdView, which itself holds one child.
        assertEquals(1, slot.getChildCount());
        assertTrue(slot.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertEquals(1, ((ViewGroup) slot.getChildAt(0)).getChildCount());
    }

    @Test
    public void adsOff_noInterstitialNoBanner() {
        // Storing true for the ads status turns off both interstitials and the banner.
        SharedPreferencesManager.saveADSStatus(mApp, true);
        lastShown(25 * HOUR);
        start();
        assertNull(RecordingWebView.sLast);
        assertTrue(!googleShown());
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle();
        assertEquals(0, ((ViewGroup) game.findViewById(R.id.reklama)).getChildCount());
    }
}
