// Stand-in for the Facebook Android SDK: posts without UI for the current user. The post is kept
// here in memory (lastSharedContent, postCount), no network; answers on the main thread.
package com.facebook.share;

import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public class ShareApi {
    public static ShareContent lastSharedContent;
    public static int postCount;

    public static void share(final ShareContent content, final FacebookCallback<Sharer.Result> callback) {
        final String error = check(content);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onError(new FacebookException(error));
                } else {
                    callback.onSuccess(post(content));
                }
            }
        });
    }

    private static String check(ShareContent content) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null || !token.getPermissions().contains("publish_actions")) {
            return "publish_actions permission is missing";
        }
        if (content instanceof SharePhotoContent) {
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                if (photo.getBitmap() == null) {
                    return "the photo has no bitmap";
                }
            }
        }
        return null;
    }

    /** Keeps the content as the user's newest post. */
    public static Sharer.Result post(ShareContent content) {
        lastSharedContent = content;
        postCount++;
        return new Sharer.Result(String.valueOf(postCount));
    }
}
