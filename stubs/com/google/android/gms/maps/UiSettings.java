// Stand-in for Google Play services' UiSettings: keeps the flags the app sets; the my-location
// flag shows or hides the MapView's my-location button.
package com.google.android.gms.maps;

import android.view.View;

public final class UiSettings {
    private final View myLocationButton;
    private boolean compassEnabled = true;
    private boolean zoomControlsEnabled;
    private boolean rotateGesturesEnabled = true;
    private boolean allGesturesEnabled = true;

    UiSettings(View myLocationButton) {
        this.myLocationButton = myLocationButton;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = rotateGesturesEnabled = enabled;
    }
}
