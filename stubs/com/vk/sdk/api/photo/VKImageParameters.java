// Stand-in for the VK Android SDK: how an uploaded image is encoded.
package com.vk.sdk.api.photo;

public class VKImageParameters {
    public float jpegQuality;

    public static VKImageParameters jpgImage(float quality) {
        VKImageParameters params = new VKImageParameters();
        params.jpegQuality = quality;
        return params;
    }
}
