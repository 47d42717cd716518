/*
 * Forwards a click to the host fragment's activity as a back press, matching the system Back key.
 */
package app.map.fragment;

import android.view.View;

public class BackPressListener implements View.OnClickListener {
    public final TrafficFinderFragment host;

    public BackPressListener(TrafficFinderFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.activity.onBackPressed();
    }
}
