package ru.brivinor.auto.phone_managers;

import android.content.Context;
import android.content.SharedPreferences;

import ru.brivinor.auto.R;

/**
 * Every key lives in one private preferences file named "score_result", because NOTIFICATIONS and
 * SAVED_SCORE hold the same name. Keys must stay unique across the whole class.
 */
public abstract class SharedPreferencesManager {

    /**
     * Key names and defaults are part of stored data. Renaming a key loses the saved value.
     */
    private static final String WATCHED_POS = "watched_pos";
    private static final int DEFAULT_WATCH_POS = 1;
    private static final String COINS = "coins";
    /**
     * A new player starts with 300 coins.
     */
    private static final int DEFAULT_COINS = 300;
    private static final String CHAMPION = "champion";
    private final static int DEFAULT_CHAMPION = 0;
    private final static String SAVED_SCORE = "score_result";
    /**
     * Stored true means ads are turned off. The default false keeps ads on.
     */
    private final static String ADS = "ads";
    private final static boolean DEFAULT_ADS = false;
    /**
     * Same file name as SAVED_SCORE, so notification flags share storage with scores.
     */
    private static final String NOTIFICATIONS = "score_result";
    private static final String FIRST_RUN = "first_run";
    private static final String NOTIFY_INITIALIZE = "notify_initialize";
    private static final String MY_NAME = "iname";
    private static final String NOTIFY_VIDEO = "notify_initialize_VIDEO";
    private static final String NOTIFY_VK = "notify_initialize_VK";

    private static final String VK_USER = "vk_user";
    private static final String VK_USER_PHOTO = "vk_user_photo";

    /**
     * Сохранение монет игрока
     */
    public final static void saveCoinsScore(Context _context, int _score) {
        // apply() updates memory at once and writes to disk in the background, so an immediate
        // read sees the new value.
        SharedPreferences.Editor editor = getPreferenceEditor(_context);
        editor.putInt(COINS, _score);
        editor.apply();
    }

    /**
     * Получение монет игрока
     */
    public static int getCoinsScore(Context _context) {
        SharedPreferences pereferences = _context.getSharedPreferences(SAVED_SCORE, Context.MODE_PRIVATE);
        int score = pereferences.getInt(COINS, DEFAULT_COINS);
        return score;
    }

    /**
     * Сохранение просмотренной позиции
     */
    public final static void saveWatchedPosition(Context _context, int _position) {
        SharedPreferences.Editor editor = getPreferenceEditor(_context);
        editor.putInt(WATCHED_POS, _position);
        editor.apply();
    }

    /**
     * Получение просмотренной позиции
     */
    public static int getWatchedPosition(Context _context) {
        SharedPreferences pereferences = _context.getSharedPreferences(SAVED_SCORE, Context.MODE_PRIVATE);
        // Defaults to position 1, not 0.
        int pos = pereferences.getInt(WATCHED_POS, DEFAULT_WATCH_POS);
        return pos;
    }

    /**
     * Сохранение очков рекорда
     */
    public final static void saveChampionScore(Context _context, int _score) {
        SharedPreferences.Editor editor = getPreferenceEditor(_context);
        editor.putInt(CHAMPION, _score);
        editor.apply();
    }

    /**
     * Получение очков рекорда
     */
    public static int getChampionScore(Context _context) {
        SharedPreferences pereferences = _context.getSharedPreferences(SAVED_SCORE, Context.MODE_PRIVATE);
        int score = pereferences.getInt(CHAMPION, DEFAULT_CHAMPION);
        return score;
    }


    /**
     * Получение редактора SharedPreference
     */
    private static SharedPreferences.Editor getPreferenceEditor(Context _context) {
        SharedPreferences perference = _context.getSharedPreferences(SAVED_SCORE, Context.MODE_PRIVATE);
        return perference.edit();
    }

    /**
     * Первый ли запуск?
     */
    public static boolean isFirstRun(Context _context) {
        SharedPreferences perference = _context.getSharedPreferences(NOTIFICATIONS, Context.MODE_PRIVATE);
        boolean is = perference.getBoolean(FIRST_RUN, true);
        if (is) {
            // The write goes through SAVED_SCORE, which names the same file that was just read.
            SharedPreferences.Editor editor = getPreferenceEditor(_context);
            editor.putBoolean(FIRST_RUN, false);
            editor.apply();
        }
        return is;
    }

    /**
     * Запись флага показа инициализации
     */
    public static void saveInitializeShow(Context _context, boolean show) {
        SharedPreferences.Editor preferences = _context.getSharedPreferences(NOTIFICATIONS, Context.MODE_PRIVATE).edit();
        preferences.putBoolean(NOTIFY_INITIALIZE, show);
        preferences.apply();
    }

    /**
     * Отображать ли Инициализация или отображена
     */
    public static boolean isInitializeShow(Context _context) {
        SharedPreferences pereferences = _context.getSharedPreferences(NOTIFICATIONS, Context.MODE_PRIVATE);
        boolean time = pereferences.getBoolean(NOTIFY_INITIALIZE, false);
        return time;
    }
    /**
     * Запись имени текущего пользователя
     */
    public static void saveMyName(Context _context, String name) {
        SharedPreferences.Editor preferences = _context.getSharedPreferences(SAVED_SCORE, Context.MODE_PRIVATE).edit();
        preferences.putString(MY_NAME, name);
        preferences.apply();
    }
    /**
     * Получение имени текущего пользователя
     */
    public static String getMyName(Context _context) {
        SharedPreferences pereferences = _context.getSharedPreferences(SAVED_SCORE, Context.MODE_PRIVATE);
        // With no saved name, a localized default from resources is used.
        String name = pereferences.getString(MY_NAME, _context.getString(R.string.i_am));
        return name;
    }

    /**
     * Отключить рекламу?
     */
    public static void saveADSStatus(Context _context, boolean state) {
        SharedPreferences.Editor preferences = _context.getSharedPreferences(SAVED_SCORE, Context.MODE_PRIVATE).edit();
        preferences.putBoolean(ADS, state);
        preferences.apply();
    }
    /**
     * Отключить рекламу?
     */
    public static boolean getADSState(Context _context) {
        // Read by AdsManager.isShowAds, so true hides all interstitials.
        SharedPreferences perference = _context.getSharedPreferences(SAVED_SCORE, Context.MODE_PRIVATE);
        boolean state = perference.getBoolean(ADS, DEFAULT_ADS);
        return state;
    }

    /**
     * Запись флага показа инициализации видео
     */
    public static void saveInitializeVideoShow(Context _context, boolean show) {
        SharedPreferences.Editor preferences = _context.getSharedPreferences(SAVED_SCORE, Context.MODE_PRIVATE).edit();
        preferences.putBoolean(NOTIFY_VIDEO, show);
        preferences.apply();
    }
    /**
     * Отображать ли Инициализация или отображена видео
     */
    public static boolean isInitializeVideoShow(Context _context) {
        SharedPreferences pereferences = _context.getSharedPreferences(SAVED_SCORE, Context.MODE_PRIVATE);
        boolean time = pereferences.getBoolean(NOTIFY_VIDEO, false);
        return time;
    }

    /**
     * Запись флага показа инициализации VK
     */
    public static void saveInitializeVKShow(Context _context, boolean show) {
        SharedPreferences.Editor preferences = _context.getSharedPreferences(SAVED_SCORE, Context.MODE_PRIVATE).edit();
        preferences.putBoolean(NOTIFY_VK, show);
        preferences.apply();
    }
    /**
     * Отображать ли Инициализация или отображена VK
     */
    public static boolean isInitializeVKShow(Context _context) {
        SharedPreferences pereferences = _context.getSharedPreferences(SAVED_SCORE, Context.MODE_PRIVATE);
        boolean time = pereferences.getBoolean(NOTIFY_VK, false);
        return time;
    }

    public static void saveUserData(Context _context, String username, String imageUrl) {
        SharedPreferences.Editor preferences = _context.getSharedPreferences(SAVED_SCORE, Context.MODE_PRIVATE).edit();
        // Both values are committed in a single apply, so they change together.
        preferences.putString(VK_USER, username);
        preferences.putString(VK_USER_PHOTO, imageUrl);
        preferences.apply();
    }
    public static String getUserName(Context _context) {
        SharedPreferences pereferences = _context.getSharedPreferences(SAVED_SCORE, Context.MODE_PRIVATE);
        // Returns an empty string when no user has been saved.
        return pereferences.getString(VK_USER,"");
    }
    public static String getUserPhoto(Context _context) {
        SharedPreferences pereferences = _context.getSharedPreferences(SAVED_SCORE, Context.MODE_PRIVATE);
        return pereferences.getString(VK_USER_PHOTO,"");
    }
}
