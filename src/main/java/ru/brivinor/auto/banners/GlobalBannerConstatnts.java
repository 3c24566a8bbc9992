package ru.brivinor.auto.banners;

/**
 * Flags shared by the screens that decide when a full-screen ad may show.
 */
public class GlobalBannerConstatnts {
    // Set when the user comes back from an offer or a share, so the next resume shows no ad.
    public static boolean isAfterShowTapJoy;
    // Set on pause, so the next resume of the game shows a full-screen ad.
    public static boolean isShowChartBoost;
}
