/*
 * Static getters and setters over one private SharedPreferences file for coins, watched position,
 * champion score, name, the ads flag, first-run and notification flags, and two VK_USER strings.
 * Each getter returns a fixed default when its key is absent. Each setter uses apply(), which
 * updates the in-memory copy at once and writes to disk in the background, so a read just after a
 * write sees the new value. Nothing here reports a failed disk write.
 */
package ru.brivinor.auto.phone_managers;

import android.content.Context;
import android.content.SharedPreferences;

import ru.brivinor.auto.R;

public abstract class SharedPreferencesManager {

    private static final String WATCHED_POS = "watched_pos";
    /**
     * getWatchedPosition returns 1 when no position has been saved.
     */
    private static final int DEFAULT_WATCH_POS = 1;
    private static final String COINS = "coins";
    /**
     * A fresh install reports 300 coins until saveCoinsScore is called.
     */
    private static final int DEFAULT_COINS = 300;
    private static final String CHAMPION = "champion";
    private final static int DEFAULT_CHAMPION = 0;
    /**
     * The name of the preferences file used by every method, not a key.
     */
    private final static String SAVED_SCORE = "score_result";
    private final static String ADS = "ads";
    private final static boolean DEFAULT_ADS = false;
    /**
     * Holds the same string as SAVED_SCORE, so the methods that open NOTIFICATIONS use the same
     * file as all the others.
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
        SharedPreferences.Editor editor = getPreferenceEditor(_context);
        editor.putInt(COINS, _score);
        // The stored count is overwritten, not added to, so callers must pass the new total.
        editor.apply();
    }

    /**
     * Получение монет игрока
     */
    public static int getCoinsScore(Context _context) {
        SharedPreferences preferences = _context.getSharedPreferences(SAVED_SCORE, Context.MODE_PRIVATE);
        // Returns 300 when no coin count has been stored.
        return preferences.getInt(COINS, DEFAULT_COINS);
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
        SharedPreferences preferences = _context.getSharedPreferences(SAVED_SCORE, Context.MODE_PRIVATE);
        // Returns 1 when nothing has been stored.
        return preferences.getInt(WATCHED_POS, DEFAULT_WATCH_POS);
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
        SharedPreferences preferences = _context.getSharedPreferences(SAVED_SCORE, Context.MODE_PRIVATE);
        // Returns 0 when nothing has been stored; AppStateManagerUtil submits this value to the
        // leaderboard.
        return preferences.getInt(CHAMPION, DEFAULT_CHAMPION);
    }


    /**
     * Получение редактора SharedPreference
     */
    private static SharedPreferences.Editor getPreferenceEditor(Context _context) {
        // The three int setters and isFirstRun use this helper; the other setters open the same
        // file inline.
        SharedPreferences preferences = _context.getSharedPreferences(SAVED_SCORE, Context.MODE_PRIVATE);
        return preferences.edit();
    }

    /**
     * Первый ли запуск?
     */
    public static boolean isFirstRun(Context _context) {
        SharedPreferences preferences = _context.getSharedPreferences(NOTIFICATIONS, Context.MODE_PRIVATE);
        // Reading the flag also clears it. On the first call the key is absent, so true is
        // returned and false is written; every later call returns false.
        boolean is = preferences.getBoolean(FIRST_RUN, true);
        if (is) {
            // This editor comes from SAVED_SCORE, which is the same file as NOTIFICATIONS, so the
            // flag cleared is the one just read.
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
        SharedPreferences.Editor editor = _context.getSharedPreferences(NOTIFICATIONS, Context.MODE_PRIVATE).edit();
        editor.putBoolean(NOTIFY_INITIALIZE, show);
        editor.apply();
    }

    /**
     * Отображать ли Инициализация или отображена
     */
    public static boolean isInitializeShow(Context _context) {
        SharedPreferences preferences = _context.getSharedPreferences(NOTIFICATIONS, Context.MODE_PRIVATE);
        // False until saveInitializeShow stores true.
        return preferences.getBoolean(NOTIFY_INITIALIZE, false);
    }
    /**
     * Запись имени текущего пользователя
     */
    public static void saveMyName(Context _context, String name) {
        SharedPreferences.Editor editor = _context.getSharedPreferences(SAVED_SCORE, Context.MODE_PRIVATE).edit();
        editor.putString(MY_NAME, name);
        editor.apply();
    }
    /**
     * Получение имени текущего пользователя
     */
    public static String getMyName(Context _context) {
        SharedPreferences preferences = _context.getSharedPreferences(SAVED_SCORE, Context.MODE_PRIVATE);
        // Falls back to the i_am string resource when no name is stored.
        return preferences.getString(MY_NAME, _context.getString(R.string.i_am));
    }

    /**
     * Отключить рекламу?
     */
    public static void saveADSStatus(Context _context, boolean state) {
        SharedPreferences.Editor editor = _context.getSharedPreferences(SAVED_SCORE, Context.MODE_PRIVATE).edit();
        // true means ads are disabled; AdsManager.isShowAds negates the value read back.
        editor.putBoolean(ADS, state);
        editor.apply();
    }
    /**
     * Отключить рекламу?
     */
    public static boolean getADSState(Context _context) {
        SharedPreferences preferences = _context.getSharedPreferences(SAVED_SCORE, Context.MODE_PRIVATE);
        // Defaults to false, so ads are shown until the flag is set.
        return preferences.getBoolean(ADS, DEFAULT_ADS);
    }

    /**
     * Запись флага показа инициализации видео
     */
    public static void saveInitializeVideoShow(Context _context, boolean show) {
        SharedPreferences.Editor editor = _context.getSharedPreferences(SAVED_SCORE, Context.MODE_PRIVATE).edit();
        editor.putBoolean(NOTIFY_VIDEO, show);
        editor.apply();
    }
    /**
     * Отображать ли Инициализация или отображена видео
     */
    public static boolean isInitializeVideoShow(Context _context) {
        SharedPreferences preferences = _context.getSharedPreferences(SAVED_SCORE, Context.MODE_PRIVATE);
        // False until saveInitializeVideoShow stores true.
        return preferences.getBoolean(NOTIFY_VIDEO, false);
    }

    /**
     * Запись флага показа инициализации VK
     */
    public static void saveInitializeVKShow(Context _context, boolean show) {
        SharedPreferences.Editor editor = _context.getSharedPreferences(SAVED_SCORE, Context.MODE_PRIVATE).edit();
        editor.putBoolean(NOTIFY_VK, show);
        editor.apply();
    }
    /**
     * Отображать ли Инициализация или отображена VK
     */
    public static boolean isInitializeVKShow(Context _context) {
        SharedPreferences preferences = _context.getSharedPreferences(SAVED_SCORE, Context.MODE_PRIVATE);
        // False until saveInitializeVKShow stores true.
        return preferences.getBoolean(NOTIFY_VK, false);
    }

    /**
     * Both strings go through one editor and are applied together; passing null for either value
     * removes that key.
     */
    public static void saveUserData(Context _context, String username, String imageUrl) {
        SharedPreferences.Editor editor = _context.getSharedPreferences(SAVED_SCORE, Context.MODE_PRIVATE).edit();
        editor.putString(VK_USER, username);
        editor.putString(VK_USER_PHOTO, imageUrl);
        editor.apply();
    }
    public static String getUserName(Context _context) {
        SharedPreferences preferences = _context.getSharedPreferences(SAVED_SCORE, Context.MODE_PRIVATE);
        // Returns an empty string rather than null when nothing is stored; getUserPhoto does the
        // same.
        return preferences.getString(VK_USER,"");
    }
    public static String getUserPhoto(Context _context) {
        SharedPreferences preferences = _context.getSharedPreferences(SAVED_SCORE, Context.MODE_PRIVATE);
        return preferences.getString(VK_USER_PHOTO,"");
    }
}
