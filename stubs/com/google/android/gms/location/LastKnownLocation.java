// Part of the stand-in for Google Play services' fused location provider: answers the device's
// last known fix straight from Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

final class LastKnownLocation {

    private LastKnownLocation() {
    }

    /** The last GPS fix, else the last network fix, else null. */
    static Location find(Context context) {
        if (context == null) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location location = fromProvider(manager, LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = fromProvider(manager, LocationManager.NETWORK_PROVIDER);
        }
        return location;
    }

    private static Location fromProvider(LocationManager manager, String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            // No permission, or no such provider: no fix from it.
            return null;
        }
    }
}
