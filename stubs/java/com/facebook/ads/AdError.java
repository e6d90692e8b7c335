/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here (see README): only the
 * members this app calls. No ad is ever filled and nothing is fetched.
 */
package com.facebook.ads;

public class AdError {
    public static final int NO_FILL_ERROR_CODE = 1001;

    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
