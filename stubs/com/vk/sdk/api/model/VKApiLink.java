// Stand-in for the VK Android SDK: a link attachment.
package com.vk.sdk.api.model;

public class VKApiLink extends VKAttachments.VKApiAttachment {
    public String url;
    public String image_src;

    @Override
    public String toAttachmentString() {
        return url;
    }
}
