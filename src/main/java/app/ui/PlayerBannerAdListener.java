/*
 * Fallback for the player screen's com.facebook.ads banner. On an error it creates a Google
 * AdView, adds it to the player's ad container, and loads it at the size returned by
 * player.getAdSize(). The remaining callbacks do nothing.
 */
package app.ui;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.pellania.mantracollection.Player;
import com.pellania.mantracollection.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class PlayerBannerAdListener implements AdListener {
    public final Player player;

    public PlayerBannerAdListener(Player player) {
        this.player = player;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        player.googleBannerView = new AdView(player);
        player.googleBannerView.setAdUnitId(player.getString(R.string.Banner_ID));
        player.adContainer.addView(player.googleBannerView);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = player.getAdSize();
        // The size must be set before loadAd, so it is applied first.
        player.googleBannerView.setAdSize(adSize);
        player.googleBannerView.loadAd(adRequest);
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
