/*
 * Interstitial load callback that keeps the player's interstitialAd field matching the latest
 * load: the loaded ad on success, or null on failure, so null means there is no ad to show.
 */
package app.ui;

import com.pellania.mantracollection.Player;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class PlayerCallback extends InterstitialAdLoadCallback {
    public final Player player;

    public PlayerCallback(Player player) {
        this.player = player;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        player.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        player.interstitialAd = interstitialAd;
    }
}
