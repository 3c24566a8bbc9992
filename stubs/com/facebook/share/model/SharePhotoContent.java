// Stand-in for the Facebook Android SDK: photos to share.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> mPhotos = new ArrayList<>();

    public List<SharePhoto> getPhotos() {
        return mPhotos;
    }

    public static class Builder {
        private final SharePhotoContent mContent = new SharePhotoContent();

        public Builder addPhoto(SharePhoto photo) {
            mContent.mPhotos.add(photo);
            return this;
        }

        /**
         * Returns one shared instance; the real builder makes a new one.
         */
        public SharePhotoContent build() {
            return mContent;
        }
    }
}
