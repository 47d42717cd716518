// Stand-in for Google Analytics' Tracker: each sent hit becomes one INFO line in the log, tag
// "GAv4", as "<hit type>: <current screen name>".
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    public static final String LOG_TAG = "GAv4";

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i(LOG_TAG, hit.get(HitBuilders.HIT_TYPE) + ": " + screenName);
    }
}
