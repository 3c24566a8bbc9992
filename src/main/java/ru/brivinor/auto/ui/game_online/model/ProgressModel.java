package ru.brivinor.auto.ui.game_online.model;

/**
 * One answer of a player: right or wrong, and the seconds that were left.
 */
public class ProgressModel {
    public int value;
    public boolean status;
}
