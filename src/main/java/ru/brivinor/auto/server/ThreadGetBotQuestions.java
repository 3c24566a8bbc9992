/*
 * Picks questions for a bot game by shuffling the whole parsed list and copying its first
 * COUNT_QUESTIONS entries; the ids in params are ignored.
 */
package ru.brivinor.auto.server;

import java.util.ArrayList;
import java.util.Collections;

import ru.brivinor.auto.parser.models.Question;
import ru.brivinor.auto.ui.game_online.ActionOnlineGameWorker;
import ru.brivinor.auto.ui.game_online.OnlineGameFragment;

/**
 * Loads five distinct random questions for the game with the bot.
 */
public class ThreadGetBotQuestions extends ThreadGetOnlineQuestions {

    public ThreadGetBotQuestions(OnlineGameFragment fragment) {
        super(fragment);
    }

    @Override
    protected ArrayList<Question> pickQuestions(ArrayList<Question> allQuestions, int[]... params) {
        // Too few parsed questions yields null, which the parent's onPostExecute skips.
        if (allQuestions.size() < ActionOnlineGameWorker.COUNT_QUESTIONS) {
            return null;
        }
        Collections.shuffle(allQuestions);
        return new ArrayList<>(allQuestions.subList(0, ActionOnlineGameWorker.COUNT_QUESTIONS));
    }
}
