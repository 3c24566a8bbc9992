package ru.brivinor.auto.service.notifications;

import android.content.Intent;
import android.os.Handler;

import ru.brivinor.auto.parser.Constants;
import ru.brivinor.auto.phone_managers.SharedPreferencesManager;
import ru.brivinor.auto.service.prefs.AppPreferenceManager;
import ru.brivinor.auto.service.prefs.ObjectPreference;
import ru.brivinor.auto.ui.StartActivity;

/**
 * Acts on the reminder that opened StartActivity and stamps each reminder's time once, on the
 * first start, so its first showing comes a full period later.
 */
public abstract class HandleNotifyManager {

    /**
     * The coins that the get_my_100_coins reminder promises.
     */
    private static final int NOTIFY_COINS = 100;

    public static void handleIntentAndConfigCoinsNotification(StartActivity activity) {
        if (takeAction(activity, Constants.OPEN_APP_GET_COINS_NOTIFY)) {
            // The menu is not up yet; it reads the stored coins when it shows.
            SharedPreferencesManager.saveCoinsScore(activity,
                    SharedPreferencesManager.getCoinsScore(activity) + NOTIFY_COINS);
        }
        if (!SharedPreferencesManager.isInitializeShow(activity)) {
            stampNow(AppPreferenceManager.getInstance(activity).getCoinsNotificationPreference());
            SharedPreferencesManager.saveInitializeShow(activity, true);
        }
    }

    public static void handleIntentAndConfigVKNotification(final StartActivity activity) {
        if (takeAction(activity, Constants.OPEN_APP_VK_NOTIFY)) {
            // Called from onCreate: the dialog needs the menu fragment, which is up only later.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        activity.showVKDialog();
                    }
                }
            });
        }
        if (!SharedPreferencesManager.isInitializeVKShow(activity)) {
            stampNow(AppPreferenceManager.getInstance(activity).getVKNotificationPreference());
            SharedPreferencesManager.saveInitializeVKShow(activity, true);
        }
    }

    public static void handleIntentAndConfigVideoNotification(final StartActivity activity) {
        if (takeAction(activity, Constants.OPEN_APP_VIDEO_NOTIFY)) {
            // The reward goes to the menu's worker, so this too waits for the menu fragment.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        activity.showVideoinApp();
                    }
                }
            });
        }
        if (!SharedPreferencesManager.isInitializeVideoShow(activity)) {
            stampNow(AppPreferenceManager.getInstance(activity).getVideoNotificationPreference());
            SharedPreferencesManager.saveInitializeVideoShow(activity, true);
        }
    }

    private static <T extends TimedNotification> void stampNow(ObjectPreference<T> preference) {
        T notification = preference.getObject();
        notification.setLastDisplayedTime(System.currentTimeMillis());
        preference.setObject(notification);
    }

    /**
     * True once for an intent with the given action: the action is cleared so a recreated
     * activity does not act again, and a launch from recents replays nothing.
     */
    private static boolean takeAction(StartActivity activity, String action) {
        Intent intent = activity.getIntent();
        if (intent == null || !action.equals(intent.getAction())
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            return false;
        }
        intent.setAction(null);
        return true;
    }
}
