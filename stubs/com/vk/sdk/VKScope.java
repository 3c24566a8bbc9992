// Stand-in for the VK Android SDK: the permission names passed to authorize.
package com.vk.sdk;

public class VKScope {
    public static final String WALL = "wall";
    public static final String GROUPS = "groups";
    public static final String PHOTOS = "photos";
}
