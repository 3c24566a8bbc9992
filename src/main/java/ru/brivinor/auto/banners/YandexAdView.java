/*
 * Wraps one Yandex banner whose AdView is built and starts loading on the first getView and is
 * reused after that. The pause, resume and destroy calls pass through to it only when it exists,
 * and destroy drops it, so the next getView builds and loads a fresh one.
 */
package ru.brivinor.auto.banners;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.yandex.mobile.ads.AdEventListener;
import com.yandex.mobile.ads.AdRequest;
import com.yandex.mobile.ads.AdSize;
import com.yandex.mobile.ads.AdView;

import ru.brivinor.auto.R;

/**
 * The Yandex banner. Its load results, a failure too, go to the listener given at construction.
 */
public class YandexAdView {

    private final AdEventListener mAdEventListener;
    private AdView mAdView;

    public YandexAdView(AdEventListener adEventListener) {
        mAdEventListener = adEventListener;
    }

    public View getView(Activity activity) {
        // On later calls the same view is detached from its old parent, since a view can sit in
        // only one parent at a time.
        if (mAdView == null) {
            mAdView = new AdView(activity);
            mAdView.setBlockId(activity.getString(R.string.yandex_banner_block_id));
            mAdView.setAdSize(AdSize.BANNER_320x50);
            mAdView.setAdEventListener(mAdEventListener);
            mAdView.loadAd(AdRequest.builder().build());
        } else if (mAdView.getParent() != null) {
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        }
        return mAdView;
    }

    public void resume() {
        if (mAdView != null) mAdView.resume();
    }

    public void pause() {
        if (mAdView != null) mAdView.pause();
    }

    public void destroy() {
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
    }
}
