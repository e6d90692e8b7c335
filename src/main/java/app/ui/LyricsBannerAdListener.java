/*
 * Fallback for the lyrics screen's com.facebook.ads banner. When that banner reports an error, a
 * Google AdView is created, added to the activity's ad container and given an anchored adaptive
 * size. The other callbacks do nothing.
 */
package app.ui;

import android.util.DisplayMetrics;
import android.view.Display;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.pellania.mantracollection.LyricsActivity;
import com.pellania.mantracollection.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class LyricsBannerAdListener implements AdListener {
    public final LyricsActivity activity;

    public LyricsBannerAdListener(LyricsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        activity.googleBannerView = new AdView(activity);
        activity.googleBannerView.setAdUnitId(activity.getString(R.string.Banner_ID));
        activity.adContainer.addView(activity.googleBannerView);
        AdRequest adRequest = new AdRequest.Builder().build();
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // The adaptive size takes the width in dp, so pixels are divided by density. For example,
        // 1080 px at density 2.75 gives 392 dp after truncation.
        int adWidth = (int) (widthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
        // The unit id and size are both set before loadAd, which the AdView needs.
        activity.googleBannerView.setAdSize(adSize);

        activity.googleBannerView.loadAd(adRequest);
    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
