// Stand-in for Google Play services' CameraUpdate: a camera change made by CameraUpdateFactory
// and applied by GoogleMap.moveCamera/animateCamera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLng target;        // null: keep the current target
    final float zoom;           // NaN: keep the current zoom
    final LatLngBounds bounds;  // non-null: fit these bounds (target and zoom are then ignored)
    final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }
}
