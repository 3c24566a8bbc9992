package ru.brivinor.auto.ui.game_online;

/**
 * Called when the player chooses to play the online game.
 */
public interface RateListener {
    void onChoosed();
}
