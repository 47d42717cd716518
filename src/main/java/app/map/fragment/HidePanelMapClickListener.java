/*
 * Slides the traffic screen's info card 1000 pixels down when the map is tapped; ShowPanelListener
 * brings it back to 0.
 */
package app.map.fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

public class HidePanelMapClickListener implements GoogleMap.OnMapClickListener {
    public final TrafficFinderFragment panel;

    public HidePanelMapClickListener(TrafficFinderFragment panel) {
        this.panel = panel;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        panel.infoCard.animate().translationY(1000);
    }
}
