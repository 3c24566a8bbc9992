package ru.brivinor.auto.ui.game_offline;

import android.view.View;
import android.widget.TextView;

import ru.brivinor.auto.R;
import ru.brivinor.auto.phone_managers.SharedPreferencesManager;
import ru.brivinor.auto.server.billing.BillingCoinsManager;
import ru.brivinor.auto.ui.dialogs.DialogPaymentCoins;

/**
 * The score bar of the game screen and the stored coins, best score and question position.
 */
public class ActionGameWorker implements View.OnClickListener {

    private GameActivity mActivity;
    private BillingCoinsManager mBillingManager;
    private TextView tvCoins, tvChampion;
    public View addCoins;

    public void registerMenu(GameActivity activity, BillingCoinsManager billingManager) {
        mActivity = activity;
        mBillingManager = billingManager;
        tvCoins = (TextView) activity.findViewById(R.id.tvCoins_SG);
        tvChampion = (TextView) activity.findViewById(R.id.tvChampion_SG);
        addCoins = activity.findViewById(R.id.btnAddCoins_SG);
        addCoins.setOnClickListener(this);
        activity.findViewById(R.id.btnBack_SG).setOnClickListener(this);
        updateScore();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddCoins_SG:
                new DialogPaymentCoins(mActivity, mBillingManager).show();
                break;
            case R.id.btnBack_SG:
                mActivity.showMenuActivity();
                break;
            default:
                break;
        }
    }

    public void changeScoreChampion(int delta) {
        SharedPreferencesManager.saveChampionScore(mActivity,
                SharedPreferencesManager.getChampionScore(mActivity) + delta);
        updateScore();
    }

    /**
     * The balance never goes below 0, the value at which GameActivity offers the purchases.
     */
    public void changeScoreCoins(int delta) {
        SharedPreferencesManager.saveCoinsScore(mActivity, Math.max(0, getCoins() + delta));
        updateScore();
    }

    public int getCoins() {
        return SharedPreferencesManager.getCoinsScore(mActivity);
    }

    /**
     * 1-based. A stored position outside the loaded list starts the list again; before the list
     * is loaded the stored value is returned as it is.
     */
    public int getWatchingPosition() {
        int pos = SharedPreferencesManager.getWatchedPosition(mActivity);
        int size = mActivity.listQuestions == null ? 0 : mActivity.listQuestions.size();
        if (size > 0 && (pos < 1 || pos > size))
            pos = 1;
        return pos;
    }

    /**
     * After the last question the first comes again.
     */
    public void upWatchedCount() {
        int pos = getWatchingPosition() + 1;
        if (mActivity.listQuestions != null && pos > mActivity.listQuestions.size())
            pos = 1;
        SharedPreferencesManager.saveWatchedPosition(mActivity, pos);
    }

    public void updateScore() {
        tvCoins.setText(mActivity.getString(R.string.menu_coins, getCoins()));
        tvChampion.setText(mActivity.getString(R.string.menu_best_score,
                SharedPreferencesManager.getChampionScore(mActivity)));
    }
}
