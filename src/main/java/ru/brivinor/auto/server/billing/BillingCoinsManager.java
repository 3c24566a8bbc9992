/*
 * Sets up the IabHelper at construction and launches purchases through it. On a successful
 * purchase it updates the stored state: the ads-off SKU saves the ads status as true, a coin SKU
 * adds its coins to the stored score, and the listener is told so its screen can refresh.
 * OnDestroy disposes the helper and ends this flow.
 */
package ru.brivinor.auto.server.billing;

import android.app.Activity;
import android.widget.Toast;

import com.android.vending.billing.IabHelper;

import ru.brivinor.auto.R;
import ru.brivinor.auto.phone_managers.SharedPreferencesManager;

/**
 * In-app purchases: coin packs are added to the stored coins, ads off sets the stored ads state.
 */
public class BillingCoinsManager {

    public static final String SKU_COINS_500 = "coins_500";
    public static final String SKU_COINS_1500 = "coins_1500";
    public static final String SKU_ADS_OFF = "ads_off";

    /**
     * Request code passed with each purchase flow.
     */
    private static final int RC_REQUEST = 10001;
    /**
     * The app's licence key from the Play Console.
     */
    private static final String BASE64_PUBLIC_KEY = "";

    public interface IBillingListener {
        void onBillingChanged();
    }

    public IabHelper mHelper;
    private final Activity mActivity;
    private final IBillingListener mListener;
    /**
     * Set asynchronously when setup finishes; until then, or if setup failed, buy only shows the
     * failure toast.
     */
    private boolean mSetupDone;

    public BillingCoinsManager(Activity activity, IBillingListener listener) {
        mActivity = activity;
        mListener = listener;
        mHelper = new IabHelper(activity, BASE64_PUBLIC_KEY);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabHelper.IabResult result) {
                mSetupDone = result.isSuccess();
            }
        });
    }

    public void buy(String sku) {
        if (mHelper == null || !mSetupDone) {
            Toast.makeText(mActivity, R.string.purchase_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        mHelper.launchPurchaseFlow(mActivity, sku, RC_REQUEST, mPurchaseFinishedListener, "");
    }

    /**
     * As a field initializer this is assigned before the constructor body runs, even though it is
     * declared further down.
     */
    private final IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener =
            new IabHelper.OnIabPurchaseFinishedListener() {
                @Override
                public void onIabPurchaseFinished(IabHelper.IabResult result, IabHelper.Purchase purchase) {
                    // Disposed while the purchase screen was open.
                    if (mHelper == null)
                        return;
                    if (result.isFailure() || purchase == null) {
                        Toast.makeText(mActivity, R.string.purchase_failed, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String sku = purchase.getSku();
                    if (SKU_ADS_OFF.equals(sku)) {
                        SharedPreferencesManager.saveADSStatus(mActivity, true);
                    } else {
                        // E.g. coins_1500 adds 1500, coins_500 adds 500, and any other SKU adds 0
                        // while still reporting success.
                        int coins = SKU_COINS_1500.equals(sku) ? 1500 : SKU_COINS_500.equals(sku) ? 500 : 0;
                        SharedPreferencesManager.saveCoinsScore(mActivity,
                                SharedPreferencesManager.getCoinsScore(mActivity) + coins);
                    }
                    Toast.makeText(mActivity, R.string.purchase_done, Toast.LENGTH_SHORT).show();
                    // A null listener is allowed; the purchase is stored either way.
                    if (mListener != null)
                        mListener.onBillingChanged();
                }
            };

    /**
     * After this, buy shows the failure toast, and a purchase result still pending returns early.
     */
    public void OnDestroy() {
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
    }
}
