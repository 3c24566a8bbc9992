/*
 * Runs a check at creation and then reposts it on a main-thread Handler every hour until the
 * service is destroyed. Each check posts a reminder only when its stored time is at least a period
 * old: a day for coins, a week for VK and video. The time is stamped before posting, so one check
 * shows each reminder at most once.
 */
package ru.brivinor.auto.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.DateUtils;

import ru.brivinor.auto.service.notifications.NotifyManager;
import ru.brivinor.auto.service.notifications.TimedNotification;
import ru.brivinor.auto.service.prefs.AppPreferenceManager;
import ru.brivinor.auto.service.prefs.ObjectPreference;

/**
 * Posts the coins reminder daily and the VK and video reminders weekly, checking every hour.
 */
public class AppNotificationService extends Service {

    private static final long CHECK_INTERVAL = DateUtils.HOUR_IN_MILLIS;

    private Handler mHandler;

    private final Runnable mCheck = new Runnable() {
        @Override
        public void run() {
            checkReminders();
            mHandler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler = new Handler();
        // The first check runs at once rather than an hour after start.
        mCheck.run();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service if it is killed, which restarts the hourly loop
        // through onCreate.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removes the pending repost; without this the check would keep firing after the service
        // ends.
        mHandler.removeCallbacks(mCheck);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void checkReminders() {
        AppPreferenceManager preferences = AppPreferenceManager.getInstance(this);
        if (stampIfDue(preferences.getCoinsNotificationPreference(), DateUtils.DAY_IN_MILLIS)) {
            NotifyManager.showCoinsNotification(this);
        }
        if (stampIfDue(preferences.getVKNotificationPreference(), DateUtils.WEEK_IN_MILLIS)) {
            NotifyManager.showVKNotification(this);
        }
        if (stampIfDue(preferences.getVideoNotificationPreference(), DateUtils.WEEK_IN_MILLIS)) {
            NotifyManager.showVideoNotification(this);
        }
    }

    /**
     * True when the reminder was last shown a period ago or more; its time is then stamped now.
     */
    private static <T extends TimedNotification> boolean stampIfDue(ObjectPreference<T> preference,
                                                                   long period) {
        T notification = preference.getObject();
        long now = System.currentTimeMillis();
        // E.g. last shown at 1,000 ms and now 86,401,000 ms: the gap equals one day rather than
        // being less, so a daily reminder is due.
        if (now - notification.getLastDisplayedTime() < period) {
            return false;
        }
        notification.setLastDisplayedTime(now);
        preference.setObject(notification);
        return true;
    }
}
