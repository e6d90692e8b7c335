/*
 * Stand-in for Google Mobile Ads, which is not served here (see README): only the members this app
 * calls. No ad is ever filled and nothing is fetched.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
