// Stand-in for the Google Mobile Ads SDK: an ad request. No server is asked and every device gets
// the same placeholder, so the test devices change nothing.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
