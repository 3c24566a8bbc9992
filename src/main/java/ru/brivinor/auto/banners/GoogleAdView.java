package ru.brivinor.auto.banners;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import ru.brivinor.auto.R;

/**
 * The Google banner. It is made and loaded on the first getView; later calls hand back the same
 * view, taken out of its old slot.
 */
public class GoogleAdView {

    private AdView mAdView;

    public View getView(Activity activity) {
        if (mAdView == null) {
            mAdView = new AdView(activity);
            mAdView.setAdSize(AdSize.BANNER);
            mAdView.setAdUnitId(activity.getString(R.string.google_admob_banner_ads));
            mAdView.loadAd(new AdRequest.Builder().build());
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
