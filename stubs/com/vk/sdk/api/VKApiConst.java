// Stand-in for the VK Android SDK: request parameter names.
package com.vk.sdk.api;

public class VKApiConst {
    public static final String GROUP_ID = "group_id";
    public static final String OWNER_ID = "owner_id";
    public static final String MESSAGE = "message";
    public static final String ATTACHMENTS = "attachments";
}
