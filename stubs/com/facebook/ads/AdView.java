// Stand-in for Facebook Audience Network's banner AdView: there is no ad server, so the banner
// never fills and stays an empty view.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdView extends LinearLayout implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** Nothing to load: no ad server, and the app sets no listener on banners. */
    public void loadAd() {
    }
}
