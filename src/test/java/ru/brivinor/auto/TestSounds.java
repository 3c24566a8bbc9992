/*
 * Registers each raw sound's resource address with Robolectric's media player shadow as 200 ms
 * long with no preparation delay, so creating them in tests succeeds.
 */
package ru.brivinor.auto;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Registers the app's sounds so MediaPlayer.create works under Robolectric.
 */
public class TestSounds {
    public static void register() {
        int[] sounds = {R.raw.right_answer, R.raw.error};
        for (int id : sounds) {
            ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource("android.resource://ru.brivinor.auto/" + id),
                    new ShadowMediaPlayer.MediaInfo(200, 0));
        }
    }
}
