/*
 * Shows StateActivityNew's interstitial as soon as it loads. It closes that activity's static
 * adDialog on load, failure, display and dismissal, so the dialog does not stay open whatever the
 * outcome. Unlike the start screen's listener, no navigation follows, and the click and impression
 * callbacks do nothing.
 */
package app.ads.listener;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.veltavel.villagemap.allvillagemap.StateActivityNew;

public class StateInterstitialAdListener implements InterstitialAdListener {

    public final StateActivityNew activity;


    @Override
    public void onError(Ad ad, AdError adError) {
        StateActivityNew.adDialog.dismiss();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        StateActivityNew.adDialog.dismiss();
        // Checked again before showing. If it reports false, nothing is shown and the dialog is
        // already closed.
        if (activity.interstitialAd.isAdLoaded()) {
            // Show the ad
            activity.interstitialAd.show();
        }
    }


    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }


    @Override
    public void onInterstitialDisplayed(Ad ad) {
        StateActivityNew.adDialog.dismiss();

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        StateActivityNew.adDialog.dismiss();

    }
    public StateInterstitialAdListener(StateActivityNew activity) {
        this.activity = activity;
    }
}
