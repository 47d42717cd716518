/*
 * Shares the GPS screen's stored fix as a map link through the system share chooser.
 */
package app.map.fragment;

import android.content.Intent;
import android.view.View;

public class ShareLocationListener implements View.OnClickListener {
    public final GpsTrackerFragment fragment;

    public ShareLocationListener(GpsTrackerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // Reads the fix last stored by the fragment's moveToLastLocation, not a fresh reading.
        Double lat = fragment.lastLocation.getLatitude();
        Double lon = fragment.lastLocation.getLongitude();

        // The coordinates are joined as q=lat,lon, for example q=12.5,77.25, in a plain-text
        // extra.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://www.google.com/maps?q=" + lat + "," + lon + "&hl=en&gl=en&shorturl=1");
        fragment.startActivity(Intent.createChooser(sharingIntent, "Share using"));
    }
}
