/*
 * Provides four typed preference objects that all share one private SharedPreferences file and one
 * Gson setup. getInstance lazily creates a single shared manager from the first context passed.
 * Each ObjectPreference receives the value's class, the Gson, the preferences, its own key and a
 * default value. The three notification defaults use the construction time as the last displayed
 * time, while the user settings default puts the last show date 24 hours earlier.
 */
package ru.brivinor.auto.service.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Calendar;

import ru.brivinor.auto.objects.UserSettings;
import ru.brivinor.auto.service.notifications.CoinsNotification;
import ru.brivinor.auto.service.notifications.VKNotification;
import ru.brivinor.auto.service.notifications.VideoNotification;

public class AppPreferenceManager {

    /**
     * Name of the single preferences file; the four keys below are stored in it.
     */
    public static final String SHARED_PREFS_NAME = "prefs";
    public static final String PREF_COINS = "prefs_coins";
    public static final String PREF_VIDEO = "prefs_video";
    public static final String PREF_VK = "prefs_vk";
    public static final String PREF_USER_SETTINGS="pref_user_settings";


    /**
     * volatile makes a fully built instance written inside the lock visible to threads that read
     * it on the unlocked fast path.
     */
    private static volatile AppPreferenceManager instance = null;

    private ObjectPreference<CoinsNotification> mCoinsNotificationPreference;
    private ObjectPreference<VKNotification> mVKNotificationPreference;
    private ObjectPreference<VideoNotification> mVideoNotificationPreference;
    private ObjectPreference<UserSettings> mUserSettingsPreference;


    /*
    **********************************************************************************************
    *Геттеры
     */

    public ObjectPreference<CoinsNotification> getCoinsNotificationPreference() {
        return mCoinsNotificationPreference;
    }

    public ObjectPreference<VKNotification> getVKNotificationPreference() {
        return mVKNotificationPreference;
    }

    public ObjectPreference<VideoNotification> getVideoNotificationPreference() {
        return mVideoNotificationPreference;
    }

    public ObjectPreference<UserSettings> getUserSettingsPreference() {
        return mUserSettingsPreference;
    }

    /*
     ******************************************************************************************
    *Синглтон
     */
    public static AppPreferenceManager getInstance(Context context) {
        // Reading the volatile field once into a local keeps the fast path to a single volatile
        // read.
        AppPreferenceManager localInstance = instance;
        if (localInstance == null) {
            synchronized (AppPreferenceManager.class) {
                // Read again inside the lock, because another thread may have created the instance
                // between the first check and acquiring the lock.
                localInstance = instance;
                if (localInstance == null) {
                    // Only the first caller's context is used; later calls ignore their context
                    // argument.
                    instance = localInstance = new AppPreferenceManager(context);
                }
            }
        }
        return localInstance;
    }

    /**
     * Being public, calling this directly makes a separate manager rather than returning the
     * shared one.
     */
    public AppPreferenceManager(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);

        // With this policy a field named lastShowDate maps to the JSON key last_show_date, and
        // dates use the given pattern with a literal Z.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                .create();

        initCoinsNotificationPreference(sharedPreferences, gson);
        initVKNotificationPreference(sharedPreferences, gson);
        initVideoNotificationPreference(sharedPreferences, gson);
        initUserSettingsPreference(sharedPreferences, gson);
    }

    private void initCoinsNotificationPreference(final SharedPreferences sharedPreferences,
                                           final Gson gson) {
        // The default value gets the current time in epoch milliseconds, so it is fixed when the
        // manager is constructed.
        final CoinsNotification coinsNotification = new CoinsNotification();
        coinsNotification.setLastDisplayedTime(System.currentTimeMillis());


        // The default's runtime class is passed as the type, together with the key that keeps it
        // apart from the other three.
        mCoinsNotificationPreference =  new ObjectPreference<>(coinsNotification.getClass(),
                gson, sharedPreferences, PREF_COINS, coinsNotification);
    }

    private void initVideoNotificationPreference(final SharedPreferences sharedPreferences,
                                           final Gson gson) {
        final VideoNotification videoNotification = new VideoNotification();
        videoNotification.setLastDisplayedTime(System.currentTimeMillis());


        mVideoNotificationPreference =  new ObjectPreference<>(videoNotification.getClass(),
                gson, sharedPreferences, PREF_VIDEO, videoNotification);
    }

    private void initVKNotificationPreference(final SharedPreferences sharedPreferences,
                                           final Gson gson) {
        final VKNotification vkNotification = new VKNotification();
        vkNotification.setLastDisplayedTime(System.currentTimeMillis());


        mVKNotificationPreference =  new ObjectPreference<>(vkNotification.getClass(),
                gson, sharedPreferences, PREF_VK, vkNotification);
    }

    private void initUserSettingsPreference(final SharedPreferences sharedPreferences,
                                                 final Gson gson) {

        Calendar calendar=Calendar.getInstance();
        // Calendar.add with HOUR shifts by 24 hours, so a manager built at 12:00 Tuesday gets a
        // default of 12:00 Monday.
        calendar.add(Calendar.HOUR,-24);
        final UserSettings userSettings = UserSettings.builder().lastShowDate(calendar.getTime()).build();


        mUserSettingsPreference =  new ObjectPreference<>(userSettings.getClass(),
                gson, sharedPreferences, PREF_USER_SETTINGS, userSettings);
    }
}
