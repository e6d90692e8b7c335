/*
 * Stand-in for the Facebook Audience Network SDK, which is not served here (see README): only the
 * members this app calls. No ad is ever filled and nothing is fetched.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public interface Ad {

    /** What loadAd is given: the listener that hears how the load ends. */
    class LoadConfig {
        private AdListener listener;

        public LoadConfig withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return this;
        }

        /** Ends a load as a service with no reachable network does: onError, on the main thread. */
        void fail(Ad ad) {
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(() ->
                        listener.onError(ad, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill")));
            }
        }
    }
}
