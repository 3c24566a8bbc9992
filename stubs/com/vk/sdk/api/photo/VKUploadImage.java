// Stand-in for the VK Android SDK: an image to upload, encoded as JPEG.
package com.vk.sdk.api.photo;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class VKUploadImage {
    private final Bitmap mImageData;
    private final VKImageParameters mParameters;

    public VKUploadImage(Bitmap data, VKImageParameters params) {
        mImageData = data;
        mParameters = params;
    }

    /** The JPEG bytes, or null without a bitmap. */
    public byte[] getImageBytes() {
        if (mImageData == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        mImageData.compress(Bitmap.CompressFormat.JPEG, (int) (mParameters.jpegQuality * 100), out);
        return out.toByteArray();
    }
}
