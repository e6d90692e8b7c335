/*
 * Stand-in for Google Mobile Ads, which is not served here (see README): only the members this app
 * calls. No ad is ever filled and nothing is fetched.
 */
package com.google.android.gms.ads;

public class LoadAdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    private final String message;

    public LoadAdError(int code, String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
