// Stand-in for the Play Games BaseGameUtils sign-in helper: each activity is one local player,
// signed in on the device when the user asks, without a network.
package com.google.example.games.basegameutils;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends FragmentActivity {

    private final GoogleApiClient mApiClient = new GoogleApiClient();

    public GoogleApiClient getApiClient() {
        return mApiClient;
    }

    public boolean isSignedIn() {
        return mApiClient.isConnected();
    }

    public void beginUserInitiatedSignIn() {
        mApiClient.connect();
        reportSignIn();
    }

    @Override
    protected void onStart() {
        super.onStart();
        reportSignIn();
    }

    private void reportSignIn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (isSignedIn()) {
                    onSignInSucceeded();
                } else {
                    onSignInFailed();
                }
            }
        });
    }

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();
}
