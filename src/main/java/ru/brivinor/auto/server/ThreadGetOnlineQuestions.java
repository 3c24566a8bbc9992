/*
 * Parses every question in the background and picks those whose ids arrive as the first int array.
 * On the main thread it hands them to the fragment and starts its level, but only if the fragment
 * is still attached.
 */
package ru.brivinor.auto.server;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import ru.brivinor.auto.parser.JSONDataParser;
import ru.brivinor.auto.parser.models.Question;
import ru.brivinor.auto.ui.game_online.OnlineGameFragment;

/**
 * Loads the questions of a room game: the five ids both players agreed on.
 */
public class ThreadGetOnlineQuestions extends AsyncTask<int[], Void, ArrayList<Question>> {

    private final OnlineGameFragment mFragment;
    private final Context mContext;

    public ThreadGetOnlineQuestions(OnlineGameFragment fragment) {
        mFragment = fragment;
        mContext = fragment.mActivity.getApplicationContext();
    }

    @Override
    protected ArrayList<Question> doInBackground(int[]... params) {
        return pickQuestions(JSONDataParser.getParseQuestions(mContext), params);
    }

    protected ArrayList<Question> pickQuestions(ArrayList<Question> allQuestions, int[]... params) {
        ArrayList<Question> questions = new ArrayList<>();
        // Ids are list indexes, and one outside 0 to size-1 aborts the whole pick with null, so a
        // game never starts short of questions. E.g. ids {3, 7} against 5 questions: 7 fails.
        for (int id : params[0]) {
            if (id < 0 || id >= allQuestions.size()) {
                Log.v("AutoQuiz", "No question " + id);
                return null;
            }
            questions.add(allQuestions.get(id));
        }
        return questions;
    }

    @Override
    protected void onPostExecute(ArrayList<Question> questions) {
        if (questions != null && mFragment.isAdded()) {
            mFragment.onlineGameQuestions = questions;
            mFragment.initializeLevel(true);
        }
    }
}
