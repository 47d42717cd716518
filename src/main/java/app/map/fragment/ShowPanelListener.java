/*
 * Slides the traffic screen's info card back to its laid-out position, undoing
 * HidePanelMapClickListener's 1000-pixel shift.
 */
package app.map.fragment;

import android.view.View;

public class ShowPanelListener implements View.OnClickListener {
    public final TrafficFinderFragment panel;

    public ShowPanelListener(TrafficFinderFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.infoCard.animate().translationY(0);
    }
}
