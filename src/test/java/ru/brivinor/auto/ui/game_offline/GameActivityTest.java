/*
 * Plays the offline quiz through its real screens. open goes from the menu's play button to
 * GameActivity and waits for questions, and click and tip press views and idle the main looper.
 * The tests cover scoring, coin costs, the saved question position, the hint tip, coin purchases
 * and the site link. Coins start at 300 as on a fresh install, and each amount below is traced
 * from that. IabHelper test purchases are switched back to unpaid after every test.
 */
package ru.brivinor.auto.ui.game_offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.IabHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import ru.brivinor.auto.R;
import ru.brivinor.auto.TestSounds;
import ru.brivinor.auto.TestTasks;
import ru.brivinor.auto.phone_managers.SharedPreferencesManager;
import ru.brivinor.auto.ui.StartActivity;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * Answer buttons by position; posAnswer indexes this array to find the right button.
     */
    private static final int[] ANSWERS = {R.id.btnAnswer1_SG, R.id.btnAnswer2_SG, R.id.btnAnswer3_SG,
            R.id.btnAnswer4_SG};
    private final Context ctx = RuntimeEnvironment.getApplication();
    private GameActivity game;

    @Before
    public void setUp() {
        TestSounds.register();
    }

    @After
    public void tearDown() {
        // buyCoinsCreditsOnlyPaidPurchases turns paid purchases on; resetting keeps every other
        // test on the unpaid path.
        IabHelper.setTestPurchasesPaid(false);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Menu's play button, then the game screen it starts, waiting for the questions. */
    private ActivityController<GameActivity> open() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        start.findViewById(R.id.btnPlay_SM).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        ActivityController<GameActivity> c = Robolectric.buildActivity(GameActivity.class, intent).setup();
        game = c.get();
        // Waits for question loading; the returned controller lets a test destroy the activity
        // later.
        TestTasks.finish();
        assertNotNull(game.currentQuestion);
        return c;
    }

    private void click(int id) {
        game.findViewById(id).performClick();
        idle();
    }

    private void tip(int id) {
        click(R.id.btnTip_SG);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(id).performClick();
        idle();
    }

    private int coins() {
        return SharedPreferencesManager.getCoinsScore(ctx);
    }

    /**
     * Counts answer buttons still visible, which follows how many the hint has hidden.
     */
    private int visibleAnswers() {
        int n = 0;
        for (int id : ANSWERS)
            if (game.findViewById(id).getVisibility() == View.VISIBLE) n++;
        return n;
    }

    @Test
    public void rightAnswerScoresTenAndMovesOn() throws Exception {
        open();
        assertNotNull(((ImageView) game.findViewById(R.id.imPhotoQuestion_SG)).getDrawable());
        HashSet<String> shown = new HashSet<>();
        // The four buttons together show exactly the current question's answers, in any order.
        for (int id : ANSWERS) shown.add(((TextView) game.findViewById(id)).getText().toString());
        assertEquals(new HashSet<>(Arrays.asList(game.currentQuestion.answers)), shown);
        assertEquals("Audi", game.currentQuestion.answers[0]);

        // A right answer adds 10 to the best score, leaves coins at 300 and moves on to 2.jpg.
        click(ANSWERS[game.currentQuestion.posAnswer]);
        assertEquals(10, SharedPreferencesManager.getChampionScore(ctx));
        assertEquals(300, coins());
        assertEquals("2.jpg", game.currentQuestion.pathImg);
        assertEquals(game.getString(R.string.menu_best_score, 10),
                ((TextView) game.findViewById(R.id.tvChampion_SG)).getText().toString());
    }

    @Test
    public void wrongAnswerCostsTenAndZeroCoinsOpensPayment() throws Exception {
        open();
        int right = game.currentQuestion.posAnswer;
        // (right + 1) % 4 is always a wrong button; for example, right at 3 picks 0. A wrong
        // answer costs 10 (300 to 290) and stays on 1.jpg.
        click(ANSWERS[(right + 1) % 4]);
        assertEquals(290, coins());
        assertEquals("1.jpg", game.currentQuestion.pathImg);

        // With zero coins even the right answer scores nothing and stays on 1.jpg; instead, a
        // payment dialog with three items opens.
        SharedPreferencesManager.saveCoinsScore(ctx, 0);
        click(ANSWERS[right]);
        assertEquals(0, SharedPreferencesManager.getChampionScore(ctx));
        assertEquals("1.jpg", game.currentQuestion.pathImg);
        AlertDialog payment = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(payment.isShowing());
        assertEquals(3, shadowOf(payment).getItems().length);
    }

    @Test
    public void positionWrapsAfterLastAndIsKeptWhenLeft() throws Exception {
        // A saved position of 200 opens on 200.jpg.
        SharedPreferencesManager.saveWatchedPosition(ctx, 200);
        ActivityController<GameActivity> c = open();
        assertEquals("200.jpg", game.currentQuestion.pathImg);
        // every 40th question: the Tapjoy offer
        ViewGroup offer = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        assertEquals("Tapjoy: Virtual Good Purchased", ((TextView) offer.getChildAt(0)).getText().toString());

        // A right answer on 200.jpg wraps to 1.jpg; one more reaches 2.jpg before back closes the
        // game.
        click(ANSWERS[game.currentQuestion.posAnswer]);
        assertEquals("1.jpg", game.currentQuestion.pathImg);
        click(ANSWERS[game.currentQuestion.posAnswer]);
        click(R.id.btnBack_SG);
        assertTrue(game.isFinishing());
        // After destroying the finished game, reopening shows 2.jpg, so the position reached was
        // saved.
        c.pause().stop().destroy();

        open();
        assertEquals("2.jpg", game.currentQuestion.pathImg);
    }

    @Test
    public void hintHidesWrongAnswersOnlyForFiveCoins() throws Exception {
        open();
        View right = game.findViewById(ANSWERS[game.currentQuestion.posAnswer]);
        // Each hint costs 5 and hides one wrong answer, with the right one staying visible: 295
        // with 3 shown, 290 with 2, then 285 with 1.
        for (int i = 1; i <= 3; i++) {
            tip(R.id.rlAnswerCoins_DT);
            assertEquals(300 - 5 * i, coins());
            assertEquals(4 - i, visibleAnswers());
            assertEquals(View.VISIBLE, right.getVisibility());
        }
        // A fourth hint, with only the right answer left, charges nothing, so coins stay at 285.
        tip(R.id.rlAnswerCoins_DT);
        assertEquals(285, coins());

        // With 4 coins, below the 5 a hint costs, the next question's hint hides nothing and shows
        // the no_coins toast.
        SharedPreferencesManager.saveCoinsScore(ctx, 4);
        click(ANSWERS[game.currentQuestion.posAnswer]);
        tip(R.id.rlAnswerCoins_DT);
        assertEquals(4, visibleAnswers());
        assertEquals(game.getString(R.string.no_coins), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyCoinsCreditsOnlyPaidPurchases() throws Exception {
        open();
        // Item 0 bought while purchases are unpaid: coins stay 300 and purchase_failed is shown.
        tip(R.id.tvBuyOrFreeCoins_DT);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertEquals(300, coins());
        assertEquals(game.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());

        IabHelper.setTestPurchasesPaid(true);
        click(R.id.btnAddCoins_SG);
        // Paid item 1 adds 1500, so both the store and the label show 1800; the ADS flag stays
        // false until item 2 is bought.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals(1800, coins());
        assertEquals(game.getString(R.string.menu_coins, 1800),
                ((TextView) game.findViewById(R.id.tvCoins_SG)).getText().toString());
        assertFalse(SharedPreferencesManager.getADSState(ctx));
        click(R.id.btnAddCoins_SG);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertTrue(SharedPreferencesManager.getADSState(ctx));
    }

    @Test
    public void siteOpensBrowser() throws Exception {
        open();
        // The site tip starts an ACTION_VIEW intent whose data is the site_tipses string.
        tip(R.id.tvFreeCoinsOnSite_DT);
        Intent browser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(game.getString(R.string.site_tipses), browser.getDataString());
    }
}
