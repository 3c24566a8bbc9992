package ru.brivinor.auto.server;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;

import ru.brivinor.auto.parser.JSONDataParser;
import ru.brivinor.auto.parser.models.Question;
import ru.brivinor.auto.ui.game_online.OnlineGameFragment;

/**
 * Loads five distinct random questions for the game with the bot.
 */
public class ThreadGetBotQuestions extends AsyncTask<Void, Void, ArrayList<Question>> {

    private static final int COUNT_QUESTIONS = 5;

    private final OnlineGameFragment mFragment;
    private final Context mContext;

    public ThreadGetBotQuestions(OnlineGameFragment fragment) {
        mFragment = fragment;
        mContext = fragment.mActivity.getApplicationContext();
    }

    @Override
    protected ArrayList<Question> doInBackground(Void... params) {
        ArrayList<Question> allQuestions = JSONDataParser.getParseQuestions(mContext);
        if (allQuestions.size() < COUNT_QUESTIONS) {
            return null;
        }
        Collections.shuffle(allQuestions);
        return new ArrayList<>(allQuestions.subList(0, COUNT_QUESTIONS));
    }

    @Override
    protected void onPostExecute(ArrayList<Question> questions) {
        if (questions != null && mFragment.isAdded()) {
            mFragment.onlineGameQuestions = questions;
            mFragment.initializeLevel(true);
        }
    }
}
