/*
 * Relays interstitial ad events back to a DisAdapter. Every load outcome (loaded, shown, closed or
 * failed) dismisses the adapter's static waiting dialog, and a finished load also shows the ad.
 * The callbacks read the adapter's current interstitialAd field, not the Ad passed in.
 */
package app.ui.adapter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

public class DisAdListener implements InterstitialAdListener {

    /**
     * Adapter whose static dialog and current ad field the callbacks act on.
     */
    public final DisAdapter adapter;

    public DisAdListener(DisAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        adapter.adDialog.dismiss();
    }


    @Override
    public void onInterstitialDismissed(Ad ad) {
        adapter.adDialog.dismiss();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        adapter.adDialog.dismiss();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The dialog is closed before show() so it is not left over the interstitial. isAdLoaded
        // guards show() because a later click may already have put a newer, still-loading ad in
        // the field.
        adapter.adDialog.dismiss();
        if (adapter.interstitialAd.isAdLoaded()) {
            adapter.interstitialAd.show();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback
    }
}
