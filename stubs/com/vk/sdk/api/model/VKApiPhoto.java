// Stand-in for the VK Android SDK: a photo attachment.
package com.vk.sdk.api.model;

public class VKApiPhoto extends VKAttachments.VKApiAttachment {
    public int id;
    public int owner_id;

    @Override
    public String toAttachmentString() {
        return "photo" + owner_id + "_" + id;
    }
}
