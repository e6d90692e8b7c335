/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here (see README): only the
 * members this app calls. No ad is ever filled and nothing is fetched.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50(50);

    /** The banner's height in dp. */
    final int height;

    AdSize(int height) {
        this.height = height;
    }
}
