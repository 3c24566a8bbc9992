// Stand-in for the VK Android SDK: a request answered by VKLocalAccount (no network), on the main thread.
package com.vk.sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.VKLocalAccount;
import com.vk.sdk.api.model.VKPhotoArray;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VKRequest {
    private final String mMethod;
    private final VKParameters mParameters;

    public VKRequest(String method, VKParameters parameters) {
        mMethod = method;
        mParameters = parameters == null ? new VKParameters() : parameters;
    }

    public void executeWithListener(final VKRequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = VKLocalAccount.answer(mMethod, mParameters);
                    if (json.has("error")) {
                        JSONObject error = json.getJSONObject("error");
                        listener.onError(new VKError(error.getInt("error_code"), error.getString("error_msg")));
                        return;
                    }
                    VKResponse response = new VKResponse();
                    response.json = json;
                    if (mMethod.equals("photos.saveWallPhoto")) {
                        // Only this method gets a parsedModel; the others, such as users.get,
                        // which the SDK parses into a list of users, leave it null.
                        response.parsedModel = new VKPhotoArray((JSONArray) json.get("response"));
                    }
                    listener.onComplete(response);
                } catch (JSONException e) {
                    listener.onError(new VKError(-2, e.getMessage()));
                }
            }
        });
    }

    public abstract static class VKRequestListener {
        public void onComplete(VKResponse response) {
        }

        public void onError(VKError error) {
        }
    }
}
