/*
 * Offers three purchases in a list dialog and passes the chosen SKU to the given
 * BillingCoinsManager. showTapjoy separately requests a Tapjoy placement, shows it once its
 * content is ready, and sets the banner flag when it appears.
 */
package ru.brivinor.auto.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

import ru.brivinor.auto.R;
import ru.brivinor.auto.banners.GlobalBannerConstatnts;
import ru.brivinor.auto.server.billing.BillingCoinsManager;
import ru.brivinor.auto.ui.game_offline.GameActivity;

/**
 * The purchases (coin packs, ads off) and the Tapjoy offer.
 */
public class DialogPaymentCoins {

    /**
     * The order must match the titles in show, since the tapped index picks the SKU: 0 is 500
     * coins, 1 is 1500, 2 is ads off.
     */
    private static final String[] SKUS = {BillingCoinsManager.SKU_COINS_500,
            BillingCoinsManager.SKU_COINS_1500, BillingCoinsManager.SKU_ADS_OFF};

    private final Activity mActivity;
    private final BillingCoinsManager mBillingManager;

    public DialogPaymentCoins(Activity activity, BillingCoinsManager billingManager) {
        mActivity = activity;
        mBillingManager = billingManager;
    }

    public void show() {
        String[] titles = {mActivity.getString(R.string.buy_coins_500),
                mActivity.getString(R.string.buy_coins_1500), mActivity.getString(R.string.buy_ads_off)};
        new AlertDialog.Builder(mActivity)
                .setTitle(R.string.menu_buy_coins)
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This only starts the purchase flow; the coins are credited later, in
                        // BillingCoinsManager, when the purchase finishes.
                        mBillingManager.buy(SKUS[which]);
                        // The game's billing manager has no listener: its score bar is refreshed here.
                        if (mActivity instanceof GameActivity)
                            ((GameActivity) mActivity).actionGameWorker.updateScore();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void showTapjoy(String placement) {
        // Request success and failure are ignored, so a failed request just shows nothing.
        TJPlacement tjPlacement = new TJPlacement(mActivity, placement, new TJPlacementListener() {
            @Override
            public void onRequestSuccess(TJPlacement tjPlacement) {
            }

            @Override
            public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
            }

            @Override
            public void onContentReady(TJPlacement tjPlacement) {
                // Only content reported ready is shown; otherwise nothing appears.
                if (tjPlacement.isContentReady())
                    tjPlacement.showContent();
            }

            @Override
            public void onContentShow(TJPlacement tjPlacement) {
                // The offer leaves the screen: the next onResume skips one full-screen ad.
                GlobalBannerConstatnts.isAfterShowTapJoy = true;
            }

            @Override
            public void onContentDismiss(TJPlacement tjPlacement) {
            }
        });
        // Starts the asynchronous request; everything after happens in the listener above.
        tjPlacement.requestContent();
    }
}
