/*
 * Fills in and shows a native ad on StartActivityNew once it loads, and shows the splash image
 * instead when loading fails. The listener works directly on the activity's public fields. It
 * checks nativeAd, toggles nativeAdContainer and splashImage, and stores the inflated
 * nativeAdLayout and adLayout back on the activity. On a matching load, the ad unit is inflated
 * and its text views are filled from nativeAd. The views are then registered with nativeAd so the
 * SDK handles clicks and impressions.
 */
package app.ads.listener;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.veltavel.villagemap.R;
import com.veltavel.villagemap.allvillagemap.StartActivityNew;

import java.util.ArrayList;

public class StartNativeAdListener implements NativeAdListener {

    public final StartActivityNew activity;


    @Override
    public void onMediaDownloaded(Ad ad) {


    }

    @Override
    public void onError(Ad ad, AdError adError) {

        // On failure only the splash image is made visible, and the ad container is left as it
        // was.
        this.activity.splashImage.setVisibility(View.VISIBLE);


    }

    @Override
    public void onAdLoaded(Ad ad) {
        // A load for any ad object other than the activity's current nativeAd, or a load when none
        // is set, hides the container and stops.
        if (this.activity.nativeAd == null || this.activity.nativeAd != ad) {
            this.activity.nativeAdContainer.setVisibility(View.GONE);
            return;
        }

        // Show the native ad container
        this.activity.nativeAdContainer.setVisibility(View.VISIBLE);


        // Clears any earlier view registration before the views are registered again below.
        this.activity.nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        this.activity.nativeAdLayout = (NativeAdLayout) this.activity
                .findViewById(R.id.native_ad_containerstart);
        LayoutInflater inflater = LayoutInflater.from(StartActivityNew.activity);
        // Inflate the Ad view.

        this.activity.adLayout = (LinearLayout) inflater.inflate(R.layout.native_ad_unit, this.activity.nativeAdLayout, false);
        // The unit was inflated with attachToRoot false, so it is attached here explicitly.
        this.activity.nativeAdLayout.addView(this.activity.adLayout);

        LinearLayout adChoicesContainer = this.activity.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(StartActivityNew.activity, this.activity.nativeAd, this.activity.nativeAdLayout);
        // Old children are removed first, so the container holds a single AdOptionsView at index
        // 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        MediaView nativeAdIcon = this.activity.adLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = this.activity.adLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = this.activity.adLayout.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = this.activity.adLayout.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = this.activity.adLayout.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = this.activity.adLayout.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(this.activity.nativeAd.getAdvertiserName());
        TextView nativeAdBody = this.activity.adLayout.findViewById(R.id.native_ad_body);
        nativeAdBody.setText(this.activity.nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(this.activity.nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(this.activity.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(this.activity.nativeAd.getAdCallToAction());
        sponsoredLabel.setText(this.activity.nativeAd.getSponsoredTranslation());

        // Register the Title and Call to Action views to allow them to respond to clicks.
        ArrayList<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are clickable. The media and icon views are
        // passed separately to registerViewForInteraction.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        this.activity.nativeAd.registerViewForInteraction(
                this.activity.adLayout, nativeAdMedia, nativeAdIcon, clickableViews);
        // The splash image is hidden only after the ad views are filled and registered.
        this.activity.splashImage.setVisibility(View.GONE);


    }


    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    public StartNativeAdListener(StartActivityNew activity) {
        this.activity = activity;
    }


}
