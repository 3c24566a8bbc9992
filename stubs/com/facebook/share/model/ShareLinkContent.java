// Stand-in for the Facebook Android SDK: a link to share.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent extends ShareContent {
    private Uri mImageUrl;
    private Uri mContentUrl;
    private String mContentTitle;
    private String mContentDescription;

    public Uri getImageUrl() {
        return mImageUrl;
    }

    public Uri getContentUrl() {
        return mContentUrl;
    }

    public String getContentTitle() {
        return mContentTitle;
    }

    public String getContentDescription() {
        return mContentDescription;
    }

    public static class Builder {
        private final ShareLinkContent mContent = new ShareLinkContent();

        public Builder setImageUrl(Uri imageUrl) {
            mContent.mImageUrl = imageUrl;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            mContent.mContentUrl = contentUrl;
            return this;
        }

        public Builder setContentTitle(String title) {
            mContent.mContentTitle = title;
            return this;
        }

        public Builder setContentDescription(String description) {
            mContent.mContentDescription = description;
            return this;
        }

        /**
         * Returns the builder's one instance, so later setter calls change content already built;
         * the real builder makes a new object.
         */
        public ShareLinkContent build() {
            return mContent;
        }
    }
}
