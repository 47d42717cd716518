/*
 * Closes DisActivityNew's static adDialog when its interstitial loads, fails, is displayed or is
 * dismissed, and shows the ad as soon as it has loaded. The click and impression callbacks do
 * nothing.
 */
package app.ads.listener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.veltavel.villagemap.allvillagemap.DisActivityNew;

public class DisActivityAdListener implements InterstitialAdListener {

    /**
     * This is the owning screen whose interstitialAd is shown, set once in the constructor.
     */
    public final DisActivityNew activity;

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        DisActivityNew.adDialog.dismiss();

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        DisActivityNew.adDialog.dismiss();

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        DisActivityNew.adDialog.dismiss();

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The dialog is closed before showing, and isAdLoaded is checked again. If it reports
        // false, nothing is shown and only the dialog closes.
        DisActivityNew.adDialog.dismiss();
        if (this.activity.interstitialAd.isAdLoaded()) {
            this.activity.interstitialAd.show();
        }

    }


    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    public DisActivityAdListener(DisActivityNew activity) {
        this.activity = activity;
    }


}
