// Stand-in for the Facebook Android SDK: one photo with its caption.
package com.facebook.share.model;

import android.graphics.Bitmap;

public class SharePhoto {
    private Bitmap mBitmap;
    private String mCaption;

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public String getCaption() {
        return mCaption;
    }

    public static class Builder {
        private final SharePhoto mPhoto = new SharePhoto();

        public Builder setBitmap(Bitmap bitmap) {
            mPhoto.mBitmap = bitmap;
            return this;
        }

        public Builder setCaption(String caption) {
            mPhoto.mCaption = caption;
            return this;
        }

        /**
         * Returns the same instance on each call, unlike the real builder.
         */
        public SharePhoto build() {
            return mPhoto;
        }
    }
}
