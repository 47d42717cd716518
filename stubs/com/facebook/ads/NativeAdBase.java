// Stand-in for Facebook Audience Network's NativeAdBase: with no ad server every load is
// answered with onError(ad, AdError.NO_FILL) on the main looper, so the ad's fields stay empty.
package com.facebook.ads;

import android.content.Context;

public abstract class NativeAdBase implements Ad {

    /** What loadAd needs: the listener to answer. */
    public interface NativeLoadAdConfig {
    }

    public interface NativeAdLoadConfigBuilder {
        NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener);

        NativeLoadAdConfig build();
    }

    /** The builder is its own result, so the app may also cast a builder to the config. */
    private static final class LoadConfig implements NativeAdLoadConfigBuilder, NativeLoadAdConfig {
        private NativeAdListener listener;

        @Override
        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public NativeLoadAdConfig build() {
            return this;
        }
    }

    public NativeAdBase(Context context, String placementId) {
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfig();
    }

    public void loadAd(NativeLoadAdConfig config) {
        NativeAdListener listener = config instanceof LoadConfig ? ((LoadConfig) config).listener : null;
        NoFill.answer(this, listener);
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Drops the views registered for clicks; none are ever bound, as no ad loads. */
    public void unregisterView() {
    }

    // The ad's fields; no ad is ever loaded, so they are empty.

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }
}
