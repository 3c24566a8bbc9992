// Stand-in for the Facebook Android SDK: a click signs in the local user with the asked
// permissions, sets the current token and answers the registered callback on the main thread.
package com.facebook.login.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class LoginButton extends Button {
    public static final String LOCAL_USER_ID = "100001";
    private List<String> mPermissions = Collections.emptyList();
    private FacebookCallback<LoginResult> mCallback;

    public LoginButton(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                logIn();
            }
        });
    }

    public void setPublishPermissions(String... permissions) {
        mPermissions = Arrays.asList(permissions);
    }

    /**
     * The callback manager is ignored; the real button routes the result through it.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }

    /**
     * Unlike the real button, which offers logout when a token is current, every click logs in
     * again.
     */
    private void logIn() {
        final AccessToken token = new AccessToken(UUID.randomUUID().toString(), LOCAL_USER_ID, mPermissions);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AccessToken.setCurrentAccessToken(token);
                if (mCallback != null) {
                    mCallback.onSuccess(new LoginResult(token));
                }
            }
        });
    }
}
