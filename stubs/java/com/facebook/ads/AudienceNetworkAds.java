/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here (see README): only the
 * members this app calls. No ad is ever filled and nothing is fetched.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /** Nothing to set up: no network is reached. */
    public static void initialize(Context context) {
    }
}
