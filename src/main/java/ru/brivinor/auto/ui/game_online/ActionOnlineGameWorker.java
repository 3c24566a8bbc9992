/*
 * Tracks one player's progress through the five questions of an online game and shows the
 * right-answer score of both players. The fragment's myInfo and enemyInfo answer lists are the
 * shared state: the callers append answers, then call upWatchedCount, which refreshes the score
 * and, once both lists hold five answers, ends the game a single time. Ending the game shows the
 * result, adds the points to the stored best score, updates the leaderboard and leaves the game
 * screen.
 */
package ru.brivinor.auto.ui.game_online;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import ru.brivinor.auto.R;
import ru.brivinor.auto.phone_managers.SharedPreferencesManager;
import ru.brivinor.auto.ui.StartActivity;
import ru.brivinor.auto.ui.game_online.model.ProgressModel;

/**
 * Keeps the position in the five questions of an online game and ends the game when both players
 * have answered all of them.
 */
public class ActionOnlineGameWorker {

    public static final int COUNT_QUESTIONS = 5;
    /**
     * Points for a right answer, as in the offline game.
     */
    private static final int POINTS_RIGHT = 10;

    /**
     * True after my fifth answer: the game waits for the opponent.
     */
    public boolean isWait = false;

    private OnlineGameFragment mFragment;
    private TextView mTvScore;
    private boolean mIsFinished = false;

    public void registerMenu(OnlineGameFragment fragment, View view) {
        mFragment = fragment;
        mTvScore = (TextView) view.findViewById(R.id.tvScore_SOG);
    }

    /**
     * 1-based index of my current question, capped at 5: with 0 answers it is 1, with 4 it is 5,
     * and with 5 answers it stays 5.
     */
    public int getWatchingPosition() {
        return Math.min(getMyAnswers().size() + 1, COUNT_QUESTIONS);
    }

    public void upWatchedCount(boolean enemy) {
        if (!enemy && getMyAnswers().size() >= COUNT_QUESTIONS) {
            isWait = true;
        }
        updateScore();

        // mIsFinished makes the finish run only once, even though both players' later answers keep
        // calling this method.
        if (!mIsFinished && getMyAnswers().size() >= COUNT_QUESTIONS
                && mFragment.enemyInfo.listEndingAnswer.size() >= COUNT_QUESTIONS) {
            mIsFinished = true;
            finishGame();
        }
    }

    public void updateScore() {
        // Skips the update before registerMenu has run or before my info is set; enemyInfo must
        // already be set when myInfo is.
        if (mTvScore != null && mFragment.myInfo != null) {
            mTvScore.setText(getRightCount(getMyAnswers()) + " : "
                    + getRightCount(mFragment.enemyInfo.listEndingAnswer));
        }
    }

    private void finishGame() {
        StartActivity activity = mFragment.mActivity;
        int myRight = getRightCount(getMyAnswers());
        int enemyRight = getRightCount(mFragment.enemyInfo.listEndingAnswer);

        // Compares right-answer counts, e.g. 3 against 2 picks the win text, formatted with both
        // counts.
        int result;
        if (myRight > enemyRight) {
            result = R.string.online_win;
        } else if (myRight < enemyRight) {
            result = R.string.online_lose;
        } else {
            result = R.string.online_draw;
        }
        Toast.makeText(activity, activity.getString(result, myRight, enemyRight), Toast.LENGTH_LONG).show();

        // Each right answer adds 10 to the stored best score, so 3 right answers add 30.
        SharedPreferencesManager.saveChampionScore(activity,
                SharedPreferencesManager.getChampionScore(activity) + myRight * POINTS_RIGHT);
        activity.upLeaderboard();

        activity.isRunGame = false;
        // Popping the back stack after the activity state is saved would throw, so the screen then
        // stays open.
        if (!activity.getSupportFragmentManager().isStateSaved()) {
            activity.getSupportFragmentManager().popBackStack();
        }
    }

    private ArrayList<ProgressModel> getMyAnswers() {
        return mFragment.myInfo.listEndingAnswer;
    }

    /**
     * Counts the answers whose status is true; an empty list gives 0.
     */
    private static int getRightCount(ArrayList<ProgressModel> answers) {
        int count = 0;
        for (ProgressModel answer : answers) {
            if (answer.status) {
                count++;
            }
        }
        return count;
    }
}
