/*
 * Runs the interstitial for StartActivityNew and shows it as soon as it loads. Once the user
 * dismisses the ad, or if loading fails, HomeActivityNew is started. Every callback except click
 * and impression closes StartActivityNew's static adDialog, so the dialog is gone on both the
 * success path and the failure path.
 */
package app.ads.listener;

import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.veltavel.villagemap.allvillagemap.HomeActivityNew;
import com.veltavel.villagemap.allvillagemap.StartActivityNew;

public class StartInterstitialAdListener implements InterstitialAdListener {

    public final StartActivityNew activity;

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        StartActivityNew.adDialog.dismiss();

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        StartActivityNew.adDialog.dismiss();

        // Navigation happens only here and in onError, not on display, so the home screen opens
        // after the ad closes.
        activity.startActivity(new Intent(activity, HomeActivityNew.class));
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        StartActivityNew.adDialog.dismiss();
        activity.startActivity(new Intent(activity, HomeActivityNew.class));
    }

    @Override
    public void onAdLoaded(Ad ad) {
        StartActivityNew.adDialog.dismiss();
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

    public StartInterstitialAdListener(StartActivityNew activity) {
        this.activity = activity;
    }


}
