// Stand-in for Facebook Audience Network's InterstitialAd: with no ad server every load is
// answered with onError(ad, AdError.NO_FILL) on the main looper, and no ad is ever loaded.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    /** What loadAd needs: the listener to answer. */
    public interface InterstitialLoadAdConfig {
    }

    public interface InterstitialAdLoadConfigBuilder {
        InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener);

        InterstitialLoadAdConfig build();
    }

    /** The builder is its own result, so the app may also cast a builder to the config. */
    private static final class LoadConfig implements InterstitialAdLoadConfigBuilder, InterstitialLoadAdConfig {
        private InterstitialAdListener listener;

        @Override
        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public InterstitialLoadAdConfig build() {
            return this;
        }
    }

    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfig();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        InterstitialAdListener listener = config instanceof LoadConfig ? ((LoadConfig) config).listener : null;
        NoFill.answer(this, listener);
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Nothing to release: a load holds no ad, only its posted no-fill answer. */
    public void destroy() {
    }

    /** Shows nothing (no ad is ever loaded); returns whether an ad was shown. */
    public boolean show() {
        return false;
    }
}
