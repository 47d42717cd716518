// Stand-in for Facebook Audience Network's AdOptionsView (the "AdChoices" corner of a native
// ad): an empty view, as no ad is ever served.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {

    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
