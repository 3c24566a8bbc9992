// Stand-in for the Google Play in-app billing helper (IabHelper of the billing v3 sample): no Play
// Store here, so setup always succeeds and every purchase answers at once with "not paid", unless
// a test has called setTestPurchasesPaid(true).
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    private static boolean sPurchasesPaid;

    private boolean mDisposed;
    private int mRequestCode = -1;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public static class IabResult {
        private final int mResponse;

        public IabResult(int response) {
            mResponse = response;
        }

        public boolean isSuccess() {
            return mResponse == BILLING_RESPONSE_RESULT_OK;
        }

        public boolean isFailure() {
            return !isSuccess();
        }
    }

    public static class Purchase {
        private final String mSku;

        public Purchase(String sku) {
            mSku = sku;
        }

        public String getSku() {
            return mSku;
        }
    }

    /** For tests only: whether the following purchases are paid. */
    public static void setTestPurchasesPaid(boolean paid) {
        sPurchasesPaid = paid;
    }

    public IabHelper(Context ctx, String base64PublicKey) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        if (listener != null)
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK));
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        if (mDisposed)
            throw new IllegalStateException("IabHelper was disposed of");
        mRequestCode = requestCode;
        if (sPurchasesPaid)
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), new Purchase(sku));
        else
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED), null);
    }

    /** A result with the request code of this helper's purchase flow is billing's own. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return !mDisposed && requestCode == mRequestCode;
    }

    public void dispose() {
        mDisposed = true;
    }
}
