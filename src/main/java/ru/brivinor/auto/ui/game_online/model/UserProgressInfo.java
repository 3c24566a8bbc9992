package ru.brivinor.auto.ui.game_online.model;

import java.util.ArrayList;

/**
 * Answers given so far and the seconds left for the current question.
 */
public class UserProgressInfo {
    public ArrayList<ProgressModel> listEndingAnswer;
    public int valueProgress;
}
