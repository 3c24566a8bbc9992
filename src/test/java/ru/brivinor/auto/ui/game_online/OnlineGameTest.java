/*
 * Plays the online duel with two StartActivity instances in one test, and Games.reset clears the
 * Games state before each test. A player enters through onChoosed or through the menu's online
 * dialog, and closeWaitingRoom closes the waiting room by hand. The agreed question set then
 * starts an OnlineGameFragment tagged ONLINE_GAME that loads five questions. Answers and results
 * travel between players as room messages, and idleSeconds moves the main looper's clock to drive
 * the 30 s answer countdown and the 20 s waiting-room timer. send injects raw messages to check
 * how incoming question sets and answers are accepted or dropped.
 */
package ru.brivinor.auto.ui.game_online;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Participant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import ru.brivinor.auto.R;
import ru.brivinor.auto.TestSounds;
import ru.brivinor.auto.TestTasks;
import ru.brivinor.auto.phone_managers.SharedPreferencesManager;
import ru.brivinor.auto.ui.StartActivity;
import ru.brivinor.auto.ui.game_online.model.ProgressModel;
import ru.brivinor.auto.ui.menu.MenuFragment;

@RunWith(RobolectricTestRunner.class)
public class OnlineGameTest {

    /**
     * Answer buttons in screen order; answer searches them by label.
     */
    private static final int[] BUTTONS = {R.id.btnAnswer1_SOG, R.id.btnAnswer2_SOG,
            R.id.btnAnswer3_SOG, R.id.btnAnswer4_SOG};

    @Before
    public void setUp() {
        TestSounds.register();
        Games.reset();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private static void idleSeconds(int seconds) {
        shadowOf(getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    private static StartActivity start() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void clickDialog() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The menu's online button and the dialog's play button. */
    private static void playOnline(StartActivity activity) {
        activity.findViewById(R.id.btnOnline_SM).performClick();
        idle();
        clickDialog();
    }

    /** The host closes the waiting room with this result. */
    private static void closeWaitingRoom(StartActivity activity, int resultCode) {
        ShadowActivity.IntentForResult room = shadowOf(activity).getNextStartedActivityForResult();
        // Checks by request code that the started activity is the waiting room, then feeds the
        // result back to the activity.
        assertEquals(10002, room.requestCode);
        shadowOf(activity).receiveResult(room.intent, resultCode, null);
    }

    private static OnlineGameFragment game(StartActivity activity) {
        return (OnlineGameFragment) activity.getSupportFragmentManager().findFragmentByTag("ONLINE_GAME");
    }

    private static OnlineGameFragment waitQuestions(StartActivity activity) throws Exception {
        OnlineGameFragment fragment = game(activity);
        TestTasks.finish();
        // Every online game is expected to hold five questions.
        assertEquals(5, fragment.onlineGameQuestions.size());
        return fragment;
    }

    private static void answer(OnlineGameFragment fragment, boolean right) {
        // getWatchingPosition is one past the current question, and answers[0] is its right
        // answer. The first button whose label match equals right is clicked, so right = false
        // clicks a wrong one.
        String rightText = fragment.onlineGameQuestions.get(
                fragment.mOnlineGameWorker.getWatchingPosition() - 1).answers[0];
        for (int id : BUTTONS) {
            TextView button = (TextView) fragment.getView().findViewById(id);
            if (rightText.equals(button.getText().toString()) == right) {
                button.performClick();
                idle();
                return;
            }
        }
    }

    private static void assertAnswers(int count, boolean status, OnlineGameFragment fragment) {
        // listEndingAnswer holds the opponent's answers as this player has received them.
        assertEquals(count, fragment.enemyInfo.listEndingAnswer.size());
        for (ProgressModel answer : fragment.enemyInfo.listEndingAnswer) {
            assertEquals(status, answer.status);
        }
    }

    private static void assertBackAtMenu(StartActivity activity, int score) {
        assertFalse(activity.isRunGame);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.flContent_SSF) instanceof MenuFragment);
        assertEquals(score, SharedPreferencesManager.getChampionScore(activity));
        // The final score must also reach the leaderboard under leaderboard_key.
        assertEquals(Long.valueOf(score), Games.Leaderboards.scores.get(activity.getString(R.string.leaderboard_key)));
    }

    /** The screen shows its own player under "me" and the other one under the enemy. */
    private static void assertNames(OnlineGameFragment fragment, StartActivity me, StartActivity enemy) {
        assertEquals(me.getApiClient().getPlayer().getDisplayName(),
                ((TextView) fragment.getView().findViewById(R.id.tvMyName_SOG)).getText().toString());
        assertEquals(enemy.getApiClient().getPlayer().getDisplayName(),
                ((TextView) fragment.getView().findViewById(R.id.tvEnemeyName_SOG)).getText().toString());
    }

    @Test
    public void twoPlayersPlayOneGame() throws Exception {
        StartActivity a = start();
        StartActivity b = start();
        playOnline(a);
        // b joins directly through onChoosed, without the menu dialog.
        b.onChoosed();
        idle();
        closeWaitingRoom(a, Activity.RESULT_OK);
        closeWaitingRoom(b, Activity.RESULT_OK);
        idle();
        // Both sides must hold the same question set once both rooms are closed.
        assertArrayEquals(a.startQuestions, b.startQuestions);
        OnlineGameFragment fa = waitQuestions(a);
        OnlineGameFragment fb = waitQuestions(b);
        assertNames(fa, a, b);
        assertNames(fb, b, a);

        // A answers all five right, after which A waits at position 5 and B has received five
        // right answers.
        for (int i = 0; i < 5; i++) {
            answer(fa, true);
        }
        assertTrue(fa.mOnlineGameWorker.isWait);
        assertEquals(5, fa.mOnlineGameWorker.getWatchingPosition());
        assertAnswers(5, true, fb);
        assertTrue(a.isRunGame);

        // B does not answer: each 30 s countdown runs out and counts as a wrong answer.
        idleSeconds(29);
        // At 29 s nothing has come from B; at 30 s the first countdown expires, A records one
        // wrong answer and B moves to question 2.
        assertAnswers(0, false, fa);
        idleSeconds(1);
        assertAnswers(1, false, fa);
        assertEquals(2, fb.mOnlineGameWorker.getWatchingPosition());
        // Four more 30 s countdowns use up B's remaining questions, so the game ends 5 to 0 for A.
        idleSeconds(4 * 30);
        assertAnswers(5, false, fa);

        assertTrue(ShadowToast.showedToast(a.getString(R.string.online_win, 5, 0)));
        assertTrue(ShadowToast.showedToast(b.getString(R.string.online_lose, 0, 5)));
        // A's five right answers at 10 each make 50; b's check expects the same stored and
        // leaderboard value.
        assertBackAtMenu(a, 50);
        assertBackAtMenu(b, 50);
    }

    /** A's set reaches B before B's own waiting room closes; B still holds a set from an earlier game. */
    @Test
    public void setArrivesBeforeOwnWaitingRoomCloses_sameQuestions() throws Exception {
        StartActivity a = start();
        StartActivity b = start();
        // B carries a set from an earlier game; the test checks that both players still end up
        // with the same pictures.
        b.startQuestions = new int[]{199, 198, 197, 196, 195};
        a.onChoosed();
        b.onChoosed();
        idle();
        closeWaitingRoom(a, Activity.RESULT_OK);
        idle();
        // A's room closing sends its set to B, but B must not start a game until its own room
        // closes.
        assertNull(game(b));
        closeWaitingRoom(b, Activity.RESULT_OK);
        idle();
        OnlineGameFragment fa = waitQuestions(a);
        OnlineGameFragment fb = waitQuestions(b);
        for (int i = 0; i < 5; i++) {
            assertEquals(fa.onlineGameQuestions.get(i).pathImg, fb.onlineGameQuestions.get(i).pathImg);
        }
    }

    /** A waiting room left early: its 20 s timer must not end the next room or offer the bot. */
    @Test
    public void leftWaitingRoomEarly_nextRoomKeepsItsOwnTimer() {
        StartActivity a = start();
        a.onChoosed();
        idle();
        // Trace: the first room opens and is cancelled at 0 s, and the second opens at 10 s and is
        // cancelled at 25 s. The first room's 20 s mark passes at 20 s, inside the second room,
        // yet no alert dialog may appear.
        closeWaitingRoom(a, Activity.RESULT_CANCELED);
        idleSeconds(10);
        a.onChoosed();
        idle();
        idleSeconds(15);
        closeWaitingRoom(a, Activity.RESULT_CANCELED);
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void botGameAfterWaitingRoomTimesOut() throws Exception {
        StartActivity a = start();
        playOnline(a);
        // After the 20 s waiting-room timer, cancelling the room brings up a dialog whose positive
        // button starts the bot game.
        idleSeconds(20);
        closeWaitingRoom(a, Activity.RESULT_CANCELED);
        idle();
        clickDialog();
        OnlineGameFragment f = waitQuestions(a);
        for (int i = 0; i < 5; i++) {
            // Three right answers, then two wrong ones.
            answer(f, i < 3);
        }
        assertTrue(f.mOnlineGameWorker.isWait);
        assertTrue(a.isRunGame);
        // After 45 s the bot must have given all five answers.
        idleSeconds(45);
        assertEquals(5, f.enemyInfo.listEndingAnswer.size());
        int botRight = 0;
        for (ProgressModel answer : f.enemyInfo.listEndingAnswer) {
            botRight += answer.status ? 1 : 0;
        }
        // The test counts the bot's right answers instead of fixing them: fewer than A's 3 is a
        // win, more is a loss, and equal is a draw.
        int result = botRight < 3 ? R.string.online_win : botRight > 3 ? R.string.online_lose : R.string.online_draw;
        assertEquals(a.getString(result, 3, botRight), ShadowToast.getTextOfLatestToast());
        // Three right answers at 10 each give 30.
        assertBackAtMenu(a, 30);
    }

    @Test
    public void withoutNetworkShowsNoInternet() {
        StartActivity a = start();
        // With no active network, the online button shows no_internet and no waiting room is
        // started.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        playOnline(a);
        assertEquals(a.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    /** B sends A a raw message through the room. */
    private static void send(StartActivity b, StartActivity a, String text) {
        String to = null;
        // Finds A's own participant id by matching each participant's player object to A's player.
        for (Participant p : a.mRoom.getParticipants()) {
            if (p.getPlayer() == a.getApiClient().getPlayer()) {
                to = p.getParticipantId();
            }
        }
        Games.RealTimeMultiplayer.sendReliableMessage(b.getApiClient(), null, text.getBytes(),
                a.mRoom.getRoomId(), to);
        idle();
    }

    @Test
    public void questionSetRuleAndResultMessages() {
        StartActivity a = start();
        StartActivity b = start();
        a.onChoosed();
        b.onChoosed();
        idle();
        int[] mine = {0, 1, 2, 3, 4};
        a.startQuestions = mine;
        // A message with three fields, one with a non-numeric field and one containing 200 are all
        // expected to be dropped: A keeps its set and starts no game.
        send(b, a, "1_2_3");
        send(b, a, "1_2_x_4_5");
        send(b, a, "0_1_2_3_200");
        assertSame(mine, a.startQuestions);
        assertNull(game(a));
        // A tie: A sends a fresh set and waits for the reply.
        send(b, a, "4_3_2_1_0");
        // A has replaced its set with a fresh one and still has no game.
        assertNotSame(mine, a.startQuestions);
        assertNull(game(a));

        a.startQuestions = mine;
        // A different set from B is adopted as it stands and starts the game fragment.
        send(b, a, "10_11_12_13_14");
        assertArrayEquals(new int[]{10, 11, 12, 13, 14}, a.startQuestions);
        OnlineGameFragment f = game(a);
        assertTrue(f.isAdded());

        // Of these three answer messages, only one yields an entry.
        send(b, a, "true_7_0");
        send(b, a, "false_x_1");
        send(b, a, "true_3");
        assertEquals(1, f.enemyInfo.listEndingAnswer.size());
        // Two more messages bring the list to two entries, the first holding false with 4 and the
        // second 9, so a message can replace an earlier entry instead of appending.
        send(b, a, "false_4_0");
        send(b, a, "true_9_1");
        assertEquals(2, f.enemyInfo.listEndingAnswer.size());
        assertFalse(f.enemyInfo.listEndingAnswer.get(0).status);
        assertEquals(4, f.enemyInfo.listEndingAnswer.get(0).value);
        assertEquals(9, f.enemyInfo.listEndingAnswer.get(1).value);
    }
}
