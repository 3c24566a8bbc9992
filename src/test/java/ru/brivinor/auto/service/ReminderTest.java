/*
 * Exercises the reminder notifications end to end under Robolectric. The start screen starts
 * AppNotificationService, which posts whichever of the three reminders are due and stamps their
 * last-shown times. Tapping a posted reminder reopens StartActivity with the notification's own
 * intent. setAgo writes those stamps through AppPreferenceManager before the service runs, and tap
 * relies on launch draining the main looper so the activity has handled the intent before any
 * assertion. Ids 1, 2 and 3 are the coins, VK and video reminders, matching the NotifyManager
 * calls that post them, and the last test checks how ObjectPreference falls back to its default.
 */
package ru.brivinor.auto.service;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.format.DateUtils;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

import ru.brivinor.auto.R;
import ru.brivinor.auto.phone_managers.SharedPreferencesManager;
import ru.brivinor.auto.service.notifications.CoinsNotification;
import ru.brivinor.auto.service.notifications.NotifyManager;
import ru.brivinor.auto.service.notifications.VKNotification;
import ru.brivinor.auto.service.notifications.VideoNotification;
import ru.brivinor.auto.service.prefs.AppPreferenceManager;
import ru.brivinor.auto.service.prefs.ObjectPreference;
import ru.brivinor.auto.ui.StartActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private Context mContext;
    private AppPreferenceManager mPrefs;
    /**
     * The manager is used to clear notifications; its shadow, set in setUp, is what the tests read
     * posted notifications from.
     */
    private NotificationManager mManager;
    private ShadowNotificationManager mNotifications;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        mPrefs = AppPreferenceManager.getInstance(mContext);
        mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifications = shadowOf(mManager);
    }

    /**
     * Back-dates each reminder's last-shown stamp by the given milliseconds from one shared now,
     * reading, changing and writing back each stored object. Example: coins = 2 * DAY_IN_MILLIS
     * makes the coins reminder look shown two days ago.
     */
    private void setAgo(long coins, long vk, long video) {
        long now = System.currentTimeMillis();
        CoinsNotification c = mPrefs.getCoinsNotificationPreference().getObject();
        c.setLastDisplayedTime(now - coins);
        mPrefs.getCoinsNotificationPreference().setObject(c);
        VKNotification v = mPrefs.getVKNotificationPreference().getObject();
        v.setLastDisplayedTime(now - vk);
        mPrefs.getVKNotificationPreference().setObject(v);
        VideoNotification d = mPrefs.getVideoNotificationPreference().getObject();
        d.setLastDisplayedTime(now - video);
        mPrefs.getVideoNotificationPreference().setObject(d);
    }

    private ActivityController<StartActivity> launch(Intent intent) {
        // setup runs the activity to resumed; idling the main looper then runs whatever the
        // activity posted there before the caller asserts.
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Taps reminder id as the user would: starts StartActivity with its PendingIntent's intent. */
    private ActivityController<StartActivity> tap(int id) {
        Notification n = mNotifications.getNotification(id);
        // A PendingIntent can hold several intents and the last is the one whose activity ends up
        // on top, so that is the one launched.
        Intent[] saved = shadowOf(n.contentIntent).getSavedIntents();
        // Clearing first means later getNotification calls see only what the launch itself posts,
        // none of the old reminders.
        mManager.cancelAll();
        return launch(saved[saved.length - 1]);
    }

    private String menuCoins(StartActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvCoins_SM)).getText().toString();
    }

    @Test
    public void startActivityStartsServiceThatPostsDueRemindersAndStamps() {
        launch(new Intent(mContext, StartActivity.class));
        // The first service the launch started must be AppNotificationService; its intent is
        // reused below so the service runs with what the activity sent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AppNotificationService.class.getName(), started.getComponent().getClassName());

        // Coins last shown 2 days ago and VK and video 8 days ago: all three are expected to be
        // due.
        setAgo(2 * DateUtils.DAY_IN_MILLIS, 8 * DateUtils.DAY_IN_MILLIS, 8 * DateUtils.DAY_IN_MILLIS);
        long before = System.currentTimeMillis();
        // Creating the service and delivering one start command posts the due reminders; before
        // bounds the new stamps from below.
        Robolectric.buildService(AppNotificationService.class, started).create().startCommand(0, 1);

        assertNotNull(mNotifications.getNotification(1));
        assertNotNull(mNotifications.getNotification(2));
        assertNotNull(mNotifications.getNotification(3));
        assertTrue(mPrefs.getCoinsNotificationPreference().getObject().getLastDisplayedTime() >= before);
        assertTrue(mPrefs.getVKNotificationPreference().getObject().getLastDisplayedTime() >= before);
        assertTrue(mPrefs.getVideoNotificationPreference().getObject().getLastDisplayedTime() >= before);
    }

    @Test
    public void reminderNotYetDueIsNotPostedUntilItsPeriodPasses() {
        // 23 hours for coins and 6 days for the others: none is due yet, so creating the service
        // alone posts nothing.
        setAgo(23 * DateUtils.HOUR_IN_MILLIS, 6 * DateUtils.DAY_IN_MILLIS, 6 * DateUtils.DAY_IN_MILLIS);
        Robolectric.buildService(AppNotificationService.class).create();
        assertTrue(mNotifications.getAllNotifications().isEmpty());

        // The service checks again an hour later by itself; by then the daily reminder is due.
        setAgo(25 * DateUtils.HOUR_IN_MILLIS, 6 * DateUtils.DAY_IN_MILLIS, 6 * DateUtils.DAY_IN_MILLIS);
        // Moving the looper clock on one hour reaches that recheck; with coins now 25 hours back
        // only id 1 is posted, while 6 days is still too soon for ids 2 and 3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        assertNotNull(mNotifications.getNotification(1));
        assertNull(mNotifications.getNotification(2));
        assertNull(mNotifications.getNotification(3));
    }

    @Test
    public void tappingCoinsReminderCreditsHundredCoinsOnce() {
        NotifyManager.showCoinsNotification(mContext);
        // The score is read after posting but before the tap, so the expected 100 comes from the
        // tap alone.
        int before = SharedPreferencesManager.getCoinsScore(mContext);
        ActivityController<StartActivity> controller = tap(1);

        assertEquals(before + 100, SharedPreferencesManager.getCoinsScore(mContext));
        // The menu's coins label must already show the new total, not only the stored score.
        assertTrue(menuCoins(controller.get()).contains(String.valueOf(before + 100)));
        // A recreated activity (e.g. after rotation) gets the same intent and credits nothing.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 100, SharedPreferencesManager.getCoinsScore(mContext));
    }

    @Test
    public void tappingVKReminderOpensVKDialog() {
        NotifyManager.showVKNotification(mContext);
        tap(2);

        // The VK dialog is the latest dialog shown; its share button identifies it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.btnShare_DVK));
    }

    @Test
    public void tappingVideoReminderPlaysVideoAndCreditsReward() {
        NotifyManager.showVideoNotification(mContext);
        int before = SharedPreferencesManager.getCoinsScore(mContext);
        StartActivity activity = tap(3).get();
        // An extra idle runs work posted during the launch's own idle before the 25-coin reward is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before + 25, SharedPreferencesManager.getCoinsScore(mContext));
        assertTrue(menuCoins(activity).contains(String.valueOf(before + 25)));
    }

    @Test
    public void objectPreferenceGivesDefaultThenStoredAndDefaultForUnreadableJson() {
        // A separate preferences file keeps this test away from the app's own reminder stamps.
        SharedPreferences sp = mContext.getSharedPreferences("reminder_test", Context.MODE_PRIVATE);
        CoinsNotification def = new CoinsNotification();
        ObjectPreference<CoinsNotification> pref =
                new ObjectPreference<>(CoinsNotification.class, new Gson(), sp, "k", def);
        // With nothing stored under key k, the very default instance passed in comes back.
        assertSame(def, pref.getObject());

        CoinsNotification stored = new CoinsNotification();
        stored.setLastDisplayedTime(42);
        pref.setObject(stored);
        // A fresh ObjectPreference over the same file reads 42, so setObject wrote the value to
        // the preferences.
        assertEquals(42, new ObjectPreference<>(CoinsNotification.class, new Gson(), sp, "k", def)
                .getObject().getLastDisplayedTime());

        // Unparseable JSON under k makes getObject return the default instance again.
        sp.edit().putString("k", "{broken").apply();
        assertSame(def, pref.getObject());
    }
}
