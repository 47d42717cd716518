/*
 * Forwards a tap on the compass screen's back button to the activity as a back press.
 */
package app.map.fragment;

import android.view.View;

public class CompassBackListener implements View.OnClickListener {
    public final CompassFragment fragment;

    public CompassBackListener(CompassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.onBackPressed();
    }
}
