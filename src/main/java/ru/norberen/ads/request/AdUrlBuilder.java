/*
 * Turns a DeviceInfo into the ad page request address, reading the base address from the app's
 * manifest meta-data. The query always carries package, app version, OS version, screen size and
 * language, in that order.
 */
package ru.norberen.ads.request;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the ad page address: the server's base address from the manifest's meta-data
 * BASE_URL_KEY, followed by the device facts as query parameters.
 */
public class AdUrlBuilder {
    private static final String BASE_URL_KEY = "ru.norberen.ads.BASE_URL";

    private final DeviceInfo mDeviceInfo;

    public AdUrlBuilder(DeviceInfo deviceInfo) {
        mDeviceInfo = deviceInfo;
    }

    public AdUrlBuilder(Context context) {
        this(new DeviceInfo(context));
    }

    public String build() {
        // The base address is followed directly by '?', so it must not already hold a query.
        StringBuilder url = new StringBuilder(readBaseUrl(mDeviceInfo.getContext())).append('?');
        append(url, "package", mDeviceInfo.getPackageName()).append('&');
        append(url, "app_version", mDeviceInfo.getAppVersion()).append('&');
        append(url, "os_version", mDeviceInfo.getOsVersion()).append('&');
        append(url, "screen", mDeviceInfo.getScreen()).append('&');
        // The last parameter gets no trailing '&'.
        append(url, "lang", mDeviceInfo.getLanguage());
        return url.toString();
    }

    private static StringBuilder append(StringBuilder url, String name, String value) {
        try {
            // Only the value is encoded; a null value becomes an empty parameter such as "lang=",
            // and spaces become '+'.
            url.append(name).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported by Java, so this is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        return url;
    }

    private static String readBaseUrl(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(BASE_URL_KEY);
        } catch (PackageManager.NameNotFoundException e) {
            // Thrown when the app's own package cannot be found.
            throw new IllegalStateException(e);
        }
    }
}
