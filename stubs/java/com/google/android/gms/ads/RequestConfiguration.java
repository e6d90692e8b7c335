/*
 * Stand-in for Google Mobile Ads, which is not served here (see README): only the members this app
 * calls. No ad is ever filled and nothing is fetched.
 */
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {

    public static class Builder {
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
