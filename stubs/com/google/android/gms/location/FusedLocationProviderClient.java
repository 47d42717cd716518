// Stand-in for Google Play services' FusedLocationProviderClient: the last location is the
// device's last known fix from LocationManager (GPS, else network), or null.
package com.google.android.gms.location;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {

    private final Context context;

    FusedLocationProviderClient(Activity activity) {
        this.context = activity;
    }

    /** A task that is already complete, holding the last known fix or null. */
    public Task<Location> getLastLocation() {
        return Tasks.forResult(LastKnownLocation.find(context));
    }
}
