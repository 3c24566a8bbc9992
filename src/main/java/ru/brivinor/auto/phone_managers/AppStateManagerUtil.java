/*
 * Holds a static GoogleApiClient and Activity, both set by init, and submits the stored champion
 * score to the leaderboard named by a string resource. Calls made before init, or made with a null
 * client, do nothing. Any exception from submitScore is printed and swallowed.
 */
package ru.brivinor.auto.phone_managers;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import ru.brivinor.auto.R;

public final class AppStateManagerUtil {

    private static GoogleApiClient googleApiClient;
    /**
     * Kept statically until init is called again.
     */
    private static Activity activity;

    public static void init(GoogleApiClient _googleApiClient, Activity _activity) {
        googleApiClient = _googleApiClient;
        activity = _activity;
    }

    /**
     * Отправляем рекорд в таблицу лидеров
     */
    public static void updateOlineProgressAppState() {
        if (googleApiClient != null) {
            try {
                int score = SharedPreferencesManager.getChampionScore(activity.getApplicationContext());
                Games.Leaderboards.submitScore(googleApiClient, activity.getString(R.string.leaderboard_key), score);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
