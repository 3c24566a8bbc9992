/*
 * Shows the stored coins and best score in the main menu and changes the stored coins by a given
 * amount, refreshing the text after each change.
 */
package ru.brivinor.auto.ui.menu;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ru.brivinor.auto.R;
import ru.brivinor.auto.phone_managers.SharedPreferencesManager;

/**
 * Score bar of the main menu: coins and best score, both kept in SharedPreferencesManager.
 */
public class ActionMenuWorker {
    private Context mContext;
    private TextView mTvCoins, mTvChampion;

    public void registerMenu(MenuFragment fragment, View view) {
        // Keeps the application context, so the worker holds no reference to the activity.
        mContext = fragment.getActivity().getApplicationContext();
        mTvCoins = (TextView) view.findViewById(R.id.tvCoins_SM);
        mTvChampion = (TextView) view.findViewById(R.id.tvChampion_SM);
        updateScore();
    }

    /**
     * Needs registerMenu first, since the refresh uses the views it finds.
     */
    public void changeScoreCoins(int delta) {
        SharedPreferencesManager.saveCoinsScore(mContext,
                SharedPreferencesManager.getCoinsScore(mContext) + delta);
        updateScore();
    }

    public void updateScore() {
        mTvCoins.setText(mContext.getString(R.string.menu_coins,
                SharedPreferencesManager.getCoinsScore(mContext)));
        mTvChampion.setText(mContext.getString(R.string.menu_best_score,
                SharedPreferencesManager.getChampionScore(mContext)));
    }
}
