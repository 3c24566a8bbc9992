// Stand-in for the VK Android SDK: the captcha prompt. The local account never asks for a captcha,
// so this only shows the error on the top activity.
package com.vk.sdk.dialogs;

import android.app.Activity;
import android.app.AlertDialog;

import com.vk.sdk.VKUIHelper;
import com.vk.sdk.api.VKError;

public class VKCaptchaDialog {
    private final VKError mError;

    public VKCaptchaDialog(VKError error) {
        mError = error;
    }

    public void show() {
        Activity activity = VKUIHelper.getTopActivity();
        if (activity != null) {
            new AlertDialog.Builder(activity).setMessage(mError.errorMessage)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }
}
