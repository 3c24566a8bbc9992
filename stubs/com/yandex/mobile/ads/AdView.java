// Stand-in for the Yandex Mobile Ads SDK: the banner view. There is no Yandex ad server here, so
// every load answers "no fill" through onAdFailedToLoad, posted on the main looper.
package com.yandex.mobile.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String mBlockId;
    private AdEventListener mAdEventListener;
    private boolean mDestroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setBlockId(String blockId) {
        mBlockId = blockId;
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdEventListener(AdEventListener adEventListener) {
        mAdEventListener = adEventListener;
    }

    public void loadAd(AdRequest request) {
        if (mBlockId == null) {
            throw new IllegalArgumentException("Block id is not set");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mAdEventListener != null) {
                    mAdEventListener.onAdFailedToLoad(new AdRequestError(AdRequestError.NO_FILL, "Ad request completed successfully, but there are no ads available."));
                }
            }
        });
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        mDestroyed = true;
    }
}
