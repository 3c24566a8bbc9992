/*
 * Checks the start screen on launch: the menu fragment shows the stored coin count and best score,
 * and the rating library's prompt appears only under its conditions. rateState writes the
 * library's install date and launch count into its preferences file so each test sets those
 * conditions, and resetRatePrompt clears the library singleton around every test.
 */
package ru.brivinor.auto.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.text.format.DateUtils;
import android.widget.TextView;

import hotchemi.android.rate.AppRate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import ru.brivinor.auto.R;
import ru.brivinor.auto.phone_managers.SharedPreferencesManager;
import ru.brivinor.auto.ui.menu.MenuFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    // AppRate keeps the first Application it saw; each Robolectric test has a new one.
    @Before
    @After
    public void resetRatePrompt() {
        ReflectionHelpers.setStaticField(AppRate.class, "singleton", null);
    }

    private StartActivity start() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void startShowsMenuWithCoinsAndBestScore() {
        // Only the best score is saved before launch; coins are left alone, so the 300 shown is
        // the fresh-install amount.
        SharedPreferencesManager.saveChampionScore(RuntimeEnvironment.getApplication(), 120);
        StartActivity activity = start();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flContent_SSF) instanceof MenuFragment);
        assertEquals("Монеты: 300", ((TextView) activity.findViewById(R.id.tvCoins_SM)).getText().toString());
        assertEquals("Рекорд: 120", ((TextView) activity.findViewById(R.id.tvChampion_SM)).getText().toString());
        // First launch: the rate prompt's conditions are not met.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private Context rateState(int installedDaysAgo) {
        Context context = RuntimeEnvironment.getApplication();
        // Writes straight into the rating library's preferences file with commit, so the values
        // are stored before the activity reads them; ten launches are always stored, so the tests
        // vary only the install age.
        context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE).edit()
                .putLong("android_rate_install_date",
                        System.currentTimeMillis() - installedDaysAgo * DateUtils.DAY_IN_MILLIS)
                .putInt("android_rate_launch_times", 10)
                .commit();
        return context;
    }

    @Test
    public void ratePromptShowsOnceConditionsAreMet() {
        // Installed four days ago with ten launches: the prompt shows, recognised by the library's
        // own title string.
        Context context = rateState(4);
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(hotchemi.android.rate.R.string.rate_dialog_title),
                shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void ratePromptWaitsThreeDaysAfterInstall() {
        // One day since install is too soon, so no alert dialog exists at all.
        rateState(1);
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
