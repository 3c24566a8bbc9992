// Stand-in for the VK Android SDK: a post's attachments.
package com.vk.sdk.api.model;

import java.util.ArrayList;

public class VKAttachments extends ArrayList<VKAttachments.VKApiAttachment> {
    public String toAttachmentsString() {
        StringBuilder sb = new StringBuilder();
        for (VKApiAttachment attachment : this) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(attachment.toAttachmentString());
        }
        return sb.toString();
    }

    public abstract static class VKApiAttachment {
        public abstract String toAttachmentString();
    }
}
