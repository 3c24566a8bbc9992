/*
 * Three string tags for notifications that open the app.
 */
package ru.brivinor.auto.parser;

public abstract class Constants {

    public static final String OPEN_APP_GET_COINS_NOTIFY = "get_coins";
    public static final String OPEN_APP_VIDEO_NOTIFY = "video_week";
    public static final String OPEN_APP_VK_NOTIFY = "vk_week";
}
