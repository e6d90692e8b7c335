/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here (see README): only the
 * members this app calls. No ad is ever filled and nothing is fetched.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
