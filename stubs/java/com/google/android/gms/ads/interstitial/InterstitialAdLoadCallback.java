/*
 * Stand-in for Google Mobile Ads, which is not served here (see README): only the members this app
 * calls. No ad is ever filled and nothing is fetched.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
