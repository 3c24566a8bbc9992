// Stand-in for the Facebook Android SDK: the result callback of login and sharing.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
