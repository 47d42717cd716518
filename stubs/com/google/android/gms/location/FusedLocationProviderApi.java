// Stand-in for Google Play services' FusedLocationProviderApi (the GoogleApiClient flavour):
// answers the device's last known fix from LocationManager synchronously.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {

    FusedLocationProviderApi() {
    }

    /** The last GPS fix, else the last network fix, else null. */
    public Location getLastLocation(GoogleApiClient client) {
        return LastKnownLocation.find(client.getContext());
    }
}
