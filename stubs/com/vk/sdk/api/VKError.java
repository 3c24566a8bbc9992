// Stand-in for the VK Android SDK: an API error.
package com.vk.sdk.api;

public class VKError {
    public int errorCode;
    public String errorMessage;

    public VKError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
