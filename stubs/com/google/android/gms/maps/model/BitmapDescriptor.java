// Stand-in for Google Play services' BitmapDescriptor: the image a marker is drawn with
// (null bitmap means the default pin).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Not in the real API: the stand-in map reads the image through this. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
