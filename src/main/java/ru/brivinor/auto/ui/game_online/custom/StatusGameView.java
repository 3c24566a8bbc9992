/*
 * Draws one player's timer bar and answer marks from a UserProgressInfo and, after startGame,
 * counts that player's time down once a second on the main looper. When my own line reaches 0
 * seconds it records a wrong answer and calls the manager so the game moves on; nextQuestion
 * records an answer, restarts the 30 seconds and, in a room game, sends it to the opponent.
 * Ticking stops after five answers or when the view leaves the window.
 */
package ru.brivinor.auto.ui.game_online.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import ru.brivinor.auto.ui.game_online.ActionOnlineGameWorker;
import ru.brivinor.auto.ui.game_online.OnlineGameFragment;
import ru.brivinor.auto.ui.game_online.model.ProgressModel;
import ru.brivinor.auto.ui.game_online.model.UserProgressInfo;

/**
 * Progress line of one player: the seconds left for the current question and a mark for each
 * answer. Counts down 30 seconds per question; at 0 a wrong answer is recorded and the manager
 * moves the game on.
 */
public class StatusGameView extends View {

    /**
     * Also the full width of the bar: 30 seconds left fills it.
     */
    public static final int SECONDS_PER_QUESTION = 30;

    private UserProgressInfo mInfo;
    private OnlineGameFragment mFragment;
    private OnLineManager mManager;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Returning without a repost ends the countdown.
            if (mInfo == null || mInfo.listEndingAnswer.size() >= ActionOnlineGameWorker.COUNT_QUESTIONS) {
                return;
            }
            // Keeps the opponent's line at 0 instead of going negative while it waits.
            if (mInfo.valueProgress > 0) {
                mInfo.valueProgress--;
            }
            // Only my own line has a manager; the opponent's line waits for his answer at 0.
            if (mInfo.valueProgress == 0 && mManager != null) {
                nextQuestion(false);
                mManager.OnProgramiticalyNext();
            }
            invalidate();
            if (mInfo.listEndingAnswer.size() < ActionOnlineGameWorker.COUNT_QUESTIONS) {
                mHandler.postDelayed(mTick, 1000);
            }
        }
    };

    public StatusGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInfo(UserProgressInfo info) {
        mInfo = info;
        invalidate();
    }

    /**
     * Set only in a room game: my answers are then sent to the opponent.
     */
    public void setFragmentGame(OnlineGameFragment fragment) {
        mFragment = fragment;
    }

    public void startGame(OnLineManager manager) {
        mManager = manager;
        // setInfo must have been called first; the old tick is removed so only one countdown runs.
        mInfo.valueProgress = SECONDS_PER_QUESTION;
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, 1000);
    }

    public void nextQuestion(boolean status) {
        // Answers after the fifth are ignored, so neither the list nor the opponent gets a sixth.
        if (mInfo.listEndingAnswer.size() >= ActionOnlineGameWorker.COUNT_QUESTIONS) {
            return;
        }
        ProgressModel answer = new ProgressModel();
        answer.status = status;
        answer.value = mInfo.valueProgress;
        mInfo.listEndingAnswer.add(answer);
        mInfo.valueProgress = SECONDS_PER_QUESTION;

        if (mFragment != null) {
            // Sends the 0-based index of this answer, so the first answer goes as 0.
            mFragment.mActivity.sendMyResult(status, answer.value, mInfo.listEndingAnswer.size() - 1);
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the pending tick so it does not run for a view that is no longer shown.
        mHandler.removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mInfo == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // The top third is the timer bar; the lower two thirds hold the answer circles.
        int barHeight = height / 3;

        mPaint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, width, barHeight, mPaint);
        mPaint.setColor(Color.rgb(255, 152, 0));
        // Multiplying before dividing keeps precision: width 300 with 12 seconds left gives 120
        // px, while 12 / 30 alone would be 0.
        canvas.drawRect(0, 0, width * mInfo.valueProgress / SECONDS_PER_QUESTION, barHeight, mPaint);

        // One slot per question; e.g. width 500 and height 90 give step 100, radius min(100, 60) /
        // 3 = 20 and center 60.
        float step = width / (float) ActionOnlineGameWorker.COUNT_QUESTIONS;
        float radius = Math.min(step, height - barHeight) / 3f;
        float centerY = barHeight + (height - barHeight) / 2f;
        for (int i = 0; i < ActionOnlineGameWorker.COUNT_QUESTIONS; i++) {
            // Answered questions are green or red by their status; the rest are gray.
            if (i < mInfo.listEndingAnswer.size()) {
                mPaint.setColor(mInfo.listEndingAnswer.get(i).status ? Color.GREEN : Color.RED);
            } else {
                mPaint.setColor(Color.GRAY);
            }
            canvas.drawCircle(step * i + step / 2f, centerY, radius, mPaint);
        }
    }

    /**
     * Implemented by whoever runs my own line, told when my time ran out after the wrong answer is
     * recorded.
     */
    public interface OnLineManager {
        void OnProgramiticalyNext();
    }
}
