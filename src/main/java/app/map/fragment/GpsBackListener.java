/*
 * Forwards a tap on the GPS screen's back button to the activity as a back press.
 */
package app.map.fragment;

import android.view.View;

public class GpsBackListener implements View.OnClickListener {
    public final GpsTrackerFragment fragment;

    public GpsBackListener(GpsTrackerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.onBackPressed();
    }
}
