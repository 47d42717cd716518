// Stand-in for Google Play services' PlaceAutocomplete: builds the Intent that opens the place
// search screen. The screen itself (and its server) is not part of this project; it answers
// with the extras PlacePicker.getPlace reads.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;

public class PlaceAutocomplete {

    public static final int MODE_FULLSCREEN = 1;
    public static final int MODE_OVERLAY = 2;

    public static final String ACTION = "com.google.android.gms.location.places.ui.AUTOCOMPLETE";
    public static final String PACKAGE = "com.google.android.gms";
    public static final String EXTRA_MODE = "mode";

    public static class IntentBuilder {
        private final int mode;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        public Intent build(Activity activity) {
            Intent intent = new Intent(ACTION);
            intent.setPackage(PACKAGE);
            intent.putExtra(EXTRA_MODE, mode);
            return intent;
        }
    }
}
