// Stand-in for the AppLovin SDK: the rewarded video. There is no ad server: preload succeeds once
// the SDK is initialized (else it fails with -1), show opens a plain placeholder dialog and grants
// the reward amount set by setRewardAmount (25 unless changed), as the string "amount".
package com.applovin.adview;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

public class AppLovinIncentivizedInterstitial {
    public static final int UNSPECIFIED_ERROR = -1;

    private static double sRewardAmount = 25;

    private AppLovinAd mAd;

    public static void setRewardAmount(double amount) {
        sRewardAmount = amount;
    }

    public static AppLovinIncentivizedInterstitial create(Context context) {
        return new AppLovinIncentivizedInterstitial();
    }

    public void preload(final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!AppLovinSdk.isInitialized()) {
                    if (listener != null) listener.failedToReceiveAd(UNSPECIFIED_ERROR);
                    return;
                }
                mAd = new AppLovinAd() {
                };
                if (listener != null) listener.adReceived(mAd);
            }
        });
    }

    public boolean isAdReadyToDisplay() {
        return mAd != null;
    }

    public void show(Context context, final AppLovinAdRewardListener rewardListener) {
        if (mAd == null) return;
        final AppLovinAd ad = mAd;
        mAd = null;
        TextView placeholder = new TextView(context);
        placeholder.setText("AppLovin Video");
        // A plain dialog replaces the real SDK's full-screen video and is left open.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(placeholder);
        dialog.show();
        final Map<String, String> response = new HashMap<String, String>();
        response.put("amount", String.valueOf(sRewardAmount));
        // The reward is verified on the next main-looper pass, with no video watched and none of
        // the real SDK's server validation.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (rewardListener != null) rewardListener.userRewardVerified(ad, response);
            }
        });
    }
}
