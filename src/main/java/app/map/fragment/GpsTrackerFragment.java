/*
 * GPS screen: shows an embedded map, the latest latitude and longitude in two labels, and a share
 * button that sends the stored fix. Once the map is ready, onMapReady creates a LocationTracker
 * bound to the map and feeds it the last cached fix, via moveToLastLocation, and each my-location
 * change the map reports. onPause, onResume, onLowMemory, onSaveInstanceState and onDestroy
 * forward to the MapView, and onDestroy also stops the tracker.
 */
package app.map.fragment;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.veltavel.villagemap.R;

import app.map.village.util.tracking.LocationTracker;

public class GpsTrackerFragment extends BaseFragment implements OnMapReadyCallback {
    public GoogleMap map;
    public Location lastLocation;
    public LocationTracker locationTracker;

    public MapView mapView;
    public TextView latitudeView;
    public TextView longitudeView;
    public TextView shareButton;

    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gpstracker, container, false);
        latitudeView = rootView.findViewById(R.id.tvLatitude);
        longitudeView = rootView.findViewById(R.id.tvLongitude);
        shareButton = rootView.findViewById(R.id.btnShareLocation);
        // ShareLocationListener reads lastLocation, which is set only when moveToLastLocation
        // receives a fix.
        shareButton.setOnClickListener(new ShareLocationListener(this));

        mapView = rootView.findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);

        rootView.findViewById(R.id.btnBack).setOnClickListener(new GpsBackListener(this));
        return rootView;
    }

    @Override
    public String getScreenName() {
        return GpsTrackerFragment.class.getName();
    }

    /**
     * Fetches the fused provider's cached fix; on success it stores the fix, animates the camera
     * there at zoom 16, writes both coordinates into the labels and passes the fix to the tracker.
     * A failed task, or a null result when the device has no cached fix, changes nothing.
     */
    public synchronized void moveToLastLocation() {
        try {
            FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
            mFusedLocationClient.getLastLocation()
                    .addOnCompleteListener(activity, task -> {
                        // the last location is null when the device has none cached yet
                        if (task.isSuccessful() && task.getResult() != null) {
                            lastLocation = task.getResult();
                            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), 16));
                            // Concatenating a double uses its Double.toString form, so a latitude
                            // of 12.9716 shows as "Latitude :  12.9716".
                            latitudeView.setText("Latitude :  " + lastLocation.getLatitude() + "");
                            longitudeView.setText("Longitude :  " + lastLocation.getLongitude() + "");
                            // onMapReady creates locationTracker before its first call to this
                            // method, so the tracker is set whenever this runs.
                            locationTracker.updateLocation(lastLocation);
                        }
                    });
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The tracker exists only after onMapReady, so a screen closed before the map loaded has
        // none to stop.
        if (locationTracker != null) {
            locationTracker.stop();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @SuppressLint("MissingPermission")
    @Override
    public synchronized void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The tracker is built before moveToLastLocation and the change listener below, since both
        // call it.
        locationTracker = new LocationTracker(activity);
        locationTracker.setMap(map);
        map.setMyLocationEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.getUiSettings().setCompassEnabled(true);
        map.setOnMyLocationButtonClickListener(() -> {
            moveToLastLocation();
            // Returning true consumes the click, replacing the map's own recentring with
            // moveToLastLocation.
            return true;
        });
        // The first fix comes from the cached location; after that the listener below sends each
        // live my-location update to the tracker.
        moveToLastLocation();

        // Update gps
        map.setOnMyLocationChangeListener(location -> locationTracker.updateLocation(location));
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
