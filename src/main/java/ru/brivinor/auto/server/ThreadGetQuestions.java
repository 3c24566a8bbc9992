package ru.brivinor.auto.server;

import android.os.AsyncTask;

import java.util.ArrayList;

import ru.brivinor.auto.parser.JSONDataParser;
import ru.brivinor.auto.parser.models.Question;
import ru.brivinor.auto.ui.game_offline.GameActivity;

/**
 * Parses the questions asset off the main thread and hands the list to the game screen.
 */
public class ThreadGetQuestions extends AsyncTask<Void, Void, ArrayList<Question>> {

    private final GameActivity mActivity;

    public ThreadGetQuestions(GameActivity _activity) {
        mActivity = _activity;
    }

    @Override
    protected ArrayList<Question> doInBackground(Void... params) {
        return JSONDataParser.getParseQuestions(mActivity.getApplicationContext());
    }

    @Override
    protected void onPostExecute(ArrayList<Question> result) {
        // An empty list (asset unreadable) would leave initializeLevel no question to show.
        if (mActivity.isFinishing() || result.isEmpty())
            return;
        mActivity.listQuestions = result;
        mActivity.initializeLevel();
    }
}
