/*
 * Application subclass that builds one Google Analytics tracker lazily on first request and then
 * hands that same instance to every later caller.
 */
package com.veltavel.villagemap;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class New_App extends Application {
    public Tracker tracker;

    synchronized public Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics ga = GoogleAnalytics.getInstance(this);
            tracker = ga.newTracker("UA-00000000-0");
        }
        return tracker;
    }

}
