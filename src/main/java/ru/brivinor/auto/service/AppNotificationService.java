package ru.brivinor.auto.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.DateUtils;

import ru.brivinor.auto.service.notifications.CoinsNotification;
import ru.brivinor.auto.service.notifications.NotifyManager;
import ru.brivinor.auto.service.notifications.VKNotification;
import ru.brivinor.auto.service.notifications.VideoNotification;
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
        mCheck.run();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mCheck);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void checkReminders() {
        AppPreferenceManager preferences = AppPreferenceManager.getInstance(this);
        long now = System.currentTimeMillis();

        ObjectPreference<CoinsNotification> coins = preferences.getCoinsNotificationPreference();
        CoinsNotification coinsNotification = coins.getObject();
        if (now - coinsNotification.getLastDisplayedTime() >= DateUtils.DAY_IN_MILLIS) {
            NotifyManager.showCoinsNotification(this);
            coinsNotification.setLastDisplayedTime(now);
            coins.setObject(coinsNotification);
        }

        ObjectPreference<VKNotification> vk = preferences.getVKNotificationPreference();
        VKNotification vkNotification = vk.getObject();
        if (now - vkNotification.getLastDisplayedTime() >= DateUtils.WEEK_IN_MILLIS) {
            NotifyManager.showVKNotification(this);
            vkNotification.setLastDisplayedTime(now);
            vk.setObject(vkNotification);
        }

        ObjectPreference<VideoNotification> video = preferences.getVideoNotificationPreference();
        VideoNotification videoNotification = video.getObject();
        if (now - videoNotification.getLastDisplayedTime() >= DateUtils.WEEK_IN_MILLIS) {
            NotifyManager.showVideoNotification(this);
            videoNotification.setLastDisplayedTime(now);
            video.setObject(videoNotification);
        }
    }
}
