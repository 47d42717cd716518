/*
 * Receives the Facebook ads SDK callbacks for the home screen's native ad and builds the ad view
 * inside New_Third_Activity's own fields. On load it checks that the ad is the activity's current
 * nativeAd, inflates a native_ad_unit into native_ad_container, fills its texts, adds the
 * AdChoices view and registers the clickable views before hiding img. onError only brings img
 * back, and the remaining callbacks do nothing. All state lives on the activity (nativeAd,
 * adsThirdLayout, nativeAdLayout, contentLayout, img), so the listener keeps none of its own.
 */
package app.map.main;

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
import com.veltavel.villagemap.New_Third_Activity;
import com.veltavel.villagemap.R;

import java.util.ArrayList;

/**
 * Fills the home screen's native ad slot. The header image stays visible until an ad is fully
 * bound and is shown again on error.
 */
public class NativeAdLoadListener implements NativeAdListener {

    /**
     * Owns every view and the nativeAd that this listener reads and writes.
     */
    public final New_Third_Activity activity;

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Only img changes here; adsThirdLayout keeps whatever visibility it already had.
        this.activity.img.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Only the current nativeAd is bound; any other callback hides the slot.
        if (this.activity.nativeAd == null || this.activity.nativeAd != ad) {
            // A callback for any other ad, or one that arrives after nativeAd was cleared,
            // collapses the container with GONE so that no empty slot takes space.
            this.activity.adsThirdLayout.setVisibility(View.GONE);
            return;
        }
        this.activity.adsThirdLayout.setVisibility(View.VISIBLE);
        // Detaches views bound earlier to this ad, so that the registerViewForInteraction call
        // below starts from a fresh binding.
        this.activity.nativeAd.unregisterView();

        this.activity.nativeAdLayout = this.activity.findViewById(R.id.native_ad_container);
        // The unit is inflated against nativeAdLayout only for its layout params (attachToRoot is
        // false) and is attached by the addView call that follows.
        this.activity.contentLayout = (LinearLayout) LayoutInflater.from(this.activity)
                .inflate(R.layout.native_ad_unit, this.activity.nativeAdLayout, false);
        this.activity.nativeAdLayout.addView(this.activity.contentLayout);

        // This container is looked up on the activity rather than in contentLayout; clearing it
        // first leaves exactly one AdOptionsView, inserted at index 0.
        LinearLayout adChoicesContainer = this.activity.findViewById(R.id.ad_choices_container);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(new AdOptionsView(this.activity, this.activity.nativeAd, this.activity.nativeAdLayout), 0);

        // Each id is searched inside the newly inflated contentLayout, so the views found belong
        // to this unit.
        MediaView nativeAdIcon = this.activity.contentLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = this.activity.contentLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = this.activity.contentLayout.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = this.activity.contentLayout.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = this.activity.contentLayout.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = this.activity.contentLayout.findViewById(R.id.native_ad_call_to_action);
        TextView nativeAdBody = this.activity.contentLayout.findViewById(R.id.native_ad_body);

        nativeAdTitle.setText(this.activity.nativeAd.getAdvertiserName());
        nativeAdBody.setText(this.activity.nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(this.activity.nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the ad has no call to action.
        nativeAdCallToAction.setVisibility(this.activity.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(this.activity.nativeAd.getAdCallToAction());
        sponsoredLabel.setText(this.activity.nativeAd.getSponsoredTranslation());

        // The title and call-to-action respond to clicks.
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The SDK takes over clicks on the listed views and fills the media and icon MediaViews
        // itself.
        this.activity.nativeAd.registerViewForInteraction(
                this.activity.contentLayout, nativeAdMedia, nativeAdIcon, clickableViews);
        // Runs only after every step above has succeeded; if one of them throws, img stays
        // visible.
        this.activity.img.setVisibility(View.GONE);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    public NativeAdLoadListener(New_Third_Activity activity) {
        this.activity = activity;
    }
}
