package app.map.main;

import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.veltavel.villagemap.New_MainActivity;
import com.veltavel.villagemap.New_Third_Activity;

/**
 * After the home screen's interstitial is dismissed or fails, the map tools (New_MainActivity)
 * open, so the user reaches them either way. Loading or displaying the ad does not navigate.
 */
public class InterstitialAdLoadListener implements InterstitialAdListener {

    public final New_Third_Activity activity;

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        New_Third_Activity.adDialog.dismiss();

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        New_Third_Activity.adDialog.dismiss();

        activity.startActivity(new Intent(activity, New_MainActivity.class));
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        New_Third_Activity.adDialog.dismiss();
        activity.startActivity(new Intent(activity, New_MainActivity.class));
    }

    @Override
    public void onAdLoaded(Ad ad) {
        New_Third_Activity.adDialog.dismiss();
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

    public InterstitialAdLoadListener(New_Third_Activity activity) {
        this.activity = activity;
    }
}
