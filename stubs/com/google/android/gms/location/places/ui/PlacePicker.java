// Stand-in for Google Play services' PlacePicker.getPlace: reads the chosen place back from the
// extras of the place search screen's result Intent.
package com.google.android.gms.location.places.ui;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlacePicker {

    /** String: the place's name. */
    public static final String EXTRA_NAME = "place_name";
    /** String: the place's address. */
    public static final String EXTRA_ADDRESS = "place_address";
    /** double: the place's latitude. */
    public static final String EXTRA_LATITUDE = "place_latitude";
    /** double: the place's longitude. */
    public static final String EXTRA_LONGITUDE = "place_longitude";

    /** The place in the result, or null when the result holds no coordinates. */
    public static Place getPlace(Intent data, Context context) {
        if (data == null || !data.hasExtra(EXTRA_LATITUDE) || !data.hasExtra(EXTRA_LONGITUDE)) {
            return null;
        }
        final String name = data.getStringExtra(EXTRA_NAME);
        final String address = data.getStringExtra(EXTRA_ADDRESS);
        final LatLng latLng = new LatLng(data.getDoubleExtra(EXTRA_LATITUDE, 0),
                data.getDoubleExtra(EXTRA_LONGITUDE, 0));
        return new Place() {
            @Override
            public CharSequence getName() {
                return name;
            }

            @Override
            public CharSequence getAddress() {
                return address;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }

            @Override
            public String toString() {
                return "Place{" + name + ", " + address + ", " + latLng.latitude + "," + latLng.longitude + "}";
            }
        };
    }
}
