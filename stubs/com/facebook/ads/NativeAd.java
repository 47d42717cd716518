// Stand-in for Facebook Audience Network's NativeAd (see NativeAdBase: it never fills).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /** Would make the views open the ad when tapped; with no ad loaded there is nothing to bind. */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView,
                                           List<View> clickViews) {
    }
}
