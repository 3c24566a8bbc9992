// Stand-in for the Google Mobile Ads SDK: the full-screen ad. There is no ad server, so a load
// always succeeds (onAdLoaded posted on the main looper) and show opens a plain placeholder dialog.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class InterstitialAd {
    private final Context mContext;
    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (mAdUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set before loadAd is called.");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
                if (mAdListener != null) mAdListener.onAdLoaded();
            }
        });
    }

    public void show() {
        // An interstitial shows once per load.
        if (!mLoaded) return;
        mLoaded = false;
        TextView placeholder = new TextView(mContext);
        placeholder.setText("Google Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setMinHeight(400);
        Dialog dialog = new Dialog(mContext);
        dialog.setContentView(placeholder);
        dialog.show();
    }
}
