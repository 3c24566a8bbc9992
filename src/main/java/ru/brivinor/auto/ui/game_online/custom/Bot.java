/*
 * Drives a fake opponent: after startBot, each timer tick reports one answer to the fragment and
 * schedules the next, until five answers are recorded in the bot's info or the fragment is gone.
 */
package ru.brivinor.auto.ui.game_online.custom;

import android.os.Handler;
import android.os.Looper;

import java.util.Random;

import ru.brivinor.auto.ui.game_online.ActionOnlineGameWorker;
import ru.brivinor.auto.ui.game_online.OnlineGameFragment;
import ru.brivinor.auto.ui.game_online.model.UserProgressInfo;

/**
 * Opponent of the game without a room: answers the five questions after a few seconds each,
 * right or wrong at random.
 */
public class Bot {

    private final UserProgressInfo mInfo;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Random mRandom = new Random();
    private OnlineGameFragment mFragment;

    private final Runnable mAnswer = new Runnable() {
        @Override
        public void run() {
            if (!mFragment.isAdded() || mInfo.listEndingAnswer.size() >= ActionOnlineGameWorker.COUNT_QUESTIONS) {
                return;
            }
            // nextInt(3) gives 0, 1 or 2, so about two answers in three are right; the index
            // passed is the count of answers already recorded.
            mFragment.onInputRequestMessage(mRandom.nextInt(3) > 0, mInfo.valueProgress,
                    mInfo.listEndingAnswer.size());
            scheduleAnswer();
        }
    };

    public Bot(UserProgressInfo info) {
        mInfo = info;
    }

    public void startBot(OnlineGameFragment fragment) {
        mFragment = fragment;
        // Removes a pending answer first, so starting twice does not run two answer chains.
        mHandler.removeCallbacks(mAnswer);
        scheduleAnswer();
    }

    private void scheduleAnswer() {
        if (mInfo.listEndingAnswer.size() < ActionOnlineGameWorker.COUNT_QUESTIONS) {
            // The delay ranges from 3000 to 8999 ms.
            mHandler.postDelayed(mAnswer, 3000 + mRandom.nextInt(6000));
        }
    }
}
