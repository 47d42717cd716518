/*
 * Compass screen: onCreateView inflates a compass image sized from the screen width, feeds it the
 * device orientation sensor, shows each heading in a label, lets a switch toggle a covering view,
 * and embeds a MapView. onPause, onResume, onLowMemory, onSaveInstanceState and onDestroy forward
 * to that MapView, which is created in onCreateView. When the map is ready, onMapReady locks its
 * gestures, turns on the my-location layer and centres the camera on the last cached fix through
 * moveToLastLocation, which the my-location button also calls.
 */
package app.map.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.veltavel.villagemap.R;
import com.veltavel.villagemap.utils.view.Compass;

import app.map.village.util.tracking.CompassSensorListener;

public class CompassFragment extends BaseFragment implements OnMapReadyCallback {
    public GoogleMap map;
    public Location lastLocation;
    public MapView mapView;
    public View compassView;
    public Compass compass;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        compassView = inflater.inflate(R.layout.fragment_compass, container, false);
        compass = compassView.findViewById(R.id.compass);
        // The compass is square, with a side of screen width / 1.3 truncated to int; a
        // 1080-pixel-wide screen gives 830.
        compass.getLayoutParams().height = (int) (getResources().getDisplayMetrics().widthPixels / 1.3);
        compass.getLayoutParams().width = (int) (getResources().getDisplayMetrics().widthPixels / 1.3);

        compass.setImageResource(R.drawable.compass); // set the compass icon
        // The Compass view's sensor manager and listener are filled in here, and
        // CompassSensorListener receives the compass view itself.
        compass.sensorManager = (SensorManager) compass.context.getSystemService(Context.SENSOR_SERVICE);
        compass.sensorListener = new CompassSensorListener(compass);
        // Registered here and unregistered in onDestroyView, so readings keep arriving while the
        // fragment is paused, and a view made again from the back stack has one listener.
        compass.sensorManager.registerListener(compass.sensorListener, compass.sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);

        final TextView tvCompass = compassView.findViewById(R.id.tvCompass);
        compass.setOnCompassChange(new CompassChangeListener(this, tvCompass));
        View viewHide = compassView.findViewById(R.id.viewHide);

        Switch swHide = compassView.findViewById(R.id.swHide);
        swHide.setOnCheckedChangeListener(new ViewVisibilityListener(this, viewHide));
        // The covering view starts hidden; afterwards a checked switch hides it and an unchecked
        // one shows it again.
        viewHide.setVisibility(View.GONE);
        mapView = compassView.findViewById(R.id.map);
        // The saved state goes to the MapView before getMapAsync, which later calls back
        // onMapReady on this fragment.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);

        compassView.findViewById(R.id.btnBack).setOnClickListener(new CompassBackListener(this));
        return compassView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The sensor listener stops with the view that registered it.
        compass.sensorManager.unregisterListener(compass.sensorListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwarded in onDestroy rather than onDestroyView, so the MapView is destroyed only
        // together with the fragment itself.
        mapView.onDestroy();
    }

    @Override
    public String getScreenName() {
        return CompassFragment.class.getName();
    }

    /**
     * Asks the fused location client for its cached fix and, on success with a non-null result,
     * stores it and animates the camera there at zoom 16. The lock covers only issuing the
     * request; the callback runs later. Without location permission the SecurityException is
     * logged and the camera does not move.
     */
    public synchronized void moveToLastLocation() {
        try {
            FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
            mFusedLocationClient.getLastLocation()
                    .addOnCompleteListener(activity, task -> {
                        // the last location is null when the device has none cached yet
                        if (task.isSuccessful() && task.getResult() != null) {
                            lastLocation = task.getResult();
                            // Its callers here are onMapReady and the button listener that
                            // onMapReady installs, so map is already set by then.
                            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), 16));
                        }
                    });
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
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
        map.setMyLocationEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.getUiSettings().setRotateGesturesEnabled(false);
        // With all gestures off the map stays fixed under the turning compass; camera moves come
        // from moveToLastLocation.
        map.getUiSettings().setAllGesturesEnabled(false);
        map.setOnMyLocationButtonClickListener(() -> {
            moveToLastLocation();
            // Returning true consumes the click, so the map's default recentring is replaced by
            // moveToLastLocation.
            return true;
        });
        moveToLastLocation();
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
