/*
 * Shows a full-screen interstitial ad over an Activity by acting as the event listener of an
 * AdWebView. load() tears down any earlier view, registers itself as listener and starts the page.
 * Only the page's "complete" event (onEventLoaded) sets mIsLoaded, and show() requires it before
 * making the window full screen, hiding action bars and adding the view over the content. Closing
 * undoes those changes. A close can come from the page, from a click, or from the back key after a
 * 3-second hold-off. A close with destroy set, or a link that opens successfully, drops the
 * Activity, after which load only reports an error.
 */
package ru.norberen.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import ru.norberen.ads.request.DeviceInfo;
import ru.norberen.ads.delegate.CustomAdEventListener;
import ru.norberen.ads.delegate.InterstitialAdListener;

public class InterstitialAd implements CustomAdEventListener, KeyEvent.Callback {
	/**
	 * Set only when show hid an action bar, so close shows only bars this class hid.
	 */
	private boolean mIsActionBarHidden = false;
	private boolean mIsLoaded = false;
	private boolean isHoldOffOver = false;
	private AdWebView mAdWebView = null;
	private Activity mActivity;
	private InterstitialAdListener mInterstitialAdListener = null;
	private DeviceInfo mDeviceInfo;
	/**
	 * Window flags as captured at construction. close adds them back after clearing
	 * FLAG_FULLSCREEN.
	 */
	private int mFlags;

	public InterstitialAd(Activity activity) {
		mActivity = activity;
		mDeviceInfo = new DeviceInfo(mActivity);
		mFlags = activity.getWindow().getAttributes().flags;
	}


	public void setInterstitialAdListener(InterstitialAdListener interstitialAdListener) {
		mInterstitialAdListener = interstitialAdListener;
	}

	/**
	 * A second load first removes the old view with close(false), which keeps the Activity for the
	 * new view.
	 */
	public void load() {
		if (mActivity != null) {
			if (mAdWebView != null) {
				close(false);
			}
			mAdWebView = new AdWebView(mActivity);
			mAdWebView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT
			));
			mAdWebView.setEventListener(this);
			if (mDeviceInfo != null) {
				mAdWebView.setBaseParams(mDeviceInfo);
			}
			mAdWebView.setupWebView();
		} else {
			if (mInterstitialAdListener != null)
				mInterstitialAdListener.onInterstitialError(new Error("Activity not exists"));
		}
	}

	public void show() {
		// Nothing happens until onEventLoaded has fired, and nothing happens while no listener is
		// set.
		if (mIsLoaded) {
			if (mInterstitialAdListener != null) {
				if (mActivity == null) {
					mInterstitialAdListener.onInterstitialError(new Error("Activity not exists"));
				}
				if (!(mActivity instanceof Activity) && !(mActivity instanceof AppCompatActivity)) {
					mInterstitialAdListener.onInterstitialError(new Error("Activity not exists"));
				}

				// The back key may close the ad only after this delay
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isHoldOffOver = true;
					}
				}, 3000);

				try {
					mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					if (mActivity.getActionBar() != null && mActivity.getActionBar().isShowing()) {
						mActivity.getActionBar().hide();
						mIsActionBarHidden = true;
					}
					// The support action bar is checked separately because an AppCompatActivity
					// can have one in place of the framework bar.
					if (mActivity instanceof AppCompatActivity && ((AppCompatActivity) mActivity).getSupportActionBar() != null) {
						try {
							if (((AppCompatActivity) mActivity).getSupportActionBar().isShowing()) {
								((AppCompatActivity) mActivity).getSupportActionBar().hide();
								mIsActionBarHidden = true;
							}
						} catch (NullPointerException e) {
						}
					}
					// The view is laid full size over the existing content. close later removes it
					// through its parent.
					mActivity.addContentView(mAdWebView, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT
					));
					mInterstitialAdListener.onInterstitialShowed();
				} catch (Exception e) {
					// Any failure in the window or view changes reaches the listener as an Error
					// that carries the exception text.
					mInterstitialAdListener.onInterstitialError(new Error(e.toString()));
				}
			}
		}

	}

	@Override
	public void onEventLoaded() {
		// show and the back key take effect only after this point.
		mIsLoaded = true;
		if (mInterstitialAdListener != null)
			mInterstitialAdListener.onInterstitialLoaded(this);
	}

	@Override
	public void onEventClicked(String link) {
		if (mInterstitialAdListener != null)
			mInterstitialAdListener.onInterstitialClicked();
		// The listener hears about the click before the view closes and the link opens.
		click(link);
	}

	@Override
	public void onEventClosed() {
		if (mInterstitialAdListener != null)
			mInterstitialAdListener.onInterstitialClosed();
		close(true);
	}

	@Override
	public void onEventError(Error e) {
		if (mInterstitialAdListener != null)
			mInterstitialAdListener.onInterstitialError(e);
	}

	/**
	 * destroy=false keeps mActivity for a reload or a link launch, and destroy=true releases it.
	 * mIsLoaded is reset first, so show and back handling stop even when the view or Activity is
	 * already gone. Exceptions during teardown are swallowed.
	 */
	private void close(boolean destroy) {
		mIsLoaded = false;
		if (mActivity != null && mAdWebView != null) {
			try {
				mAdWebView.setVisibility(View.GONE);
				mAdWebView.clearCache(true);
				mAdWebView.destroy();
				if (mActivity.getActionBar() != null && mIsActionBarHidden) {
					mActivity.getActionBar().show();
				}
				if (mActivity instanceof AppCompatActivity && ((AppCompatActivity) mActivity).getSupportActionBar() != null) {
					try {
						if (mIsActionBarHidden)
							((AppCompatActivity) mActivity).getSupportActionBar().show();
					} catch (NullPointerException e) {
					}
				}
				((ViewGroup) mAdWebView.getParent()).removeView(mAdWebView);
				// Example: if the window was already full screen at construction, mFlags contains
				// FLAG_FULLSCREEN and addFlags sets it again, so only fullscreen added by show is
				// undone.
				mActivity.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				mActivity.getWindow().addFlags(mFlags);
				if (destroy) {
					mActivity = null;
				}
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Closes the ad, then opens the link with a browsable ACTION_VIEW Intent. After a successful
	 * start, mActivity is dropped. If the start fails, the trace is printed and the Activity is
	 * kept.
	 */
	private void click(String link) {
		close(false);
		Intent i;
		if (link.startsWith("market")) {
			i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(link));
			i.addCategory(Intent.CATEGORY_BROWSABLE);
			try {
				mActivity.startActivity(i);
				mActivity = null;
			} catch (Exception e) {
				i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(link));
				i.addCategory(Intent.CATEGORY_BROWSABLE);
				try {
					mActivity.startActivity(i);
					mActivity = null;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		} else {
			i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(link));
			i.addCategory(Intent.CATEGORY_BROWSABLE);
			try {
				mActivity.startActivity(i);
				mActivity = null;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the ad and releases the Activity only while an ad is loaded and the hold-off
		// has passed. Returning false leaves the key to normal handling as well.
		if (mIsLoaded) {
			if (isHoldOffOver) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					close(true);
				}
			}
		}
		return false;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		// This and the other key callbacks below never consume events.
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
		return false;
	}
}
