package app.map.village.util.tracking;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

/**
 * Keeps the fixes it is given and draws them on the map as a track. After stop or release it takes
 * no more.
 */
public class LocationTracker {

    public GoogleMap map;
    public final ArrayList<LatLng> track = new ArrayList<>();
    public Polyline line;
    public boolean stopped;

    /**
     * The context is the screen's; the track needs nothing from it.
     */
    public LocationTracker(Context context) {
    }

    public void setMap(GoogleMap map) {
        this.map = map;
    }

    public void updateLocation(Location location) {
        if (stopped || location == null) {
            return;
        }
        track.add(new LatLng(location.getLatitude(), location.getLongitude()));
        if (line == null) {
            line = map.addPolyline(new PolylineOptions().addAll(track).color(Color.BLUE).width(8));
        } else {
            line.setPoints(track);
        }
    }

    public void stop() {
        stopped = true;
    }

    /**
     * The same end as stop, under the name NavigatorFragment uses.
     */
    public void release() {
        stop();
    }
}
