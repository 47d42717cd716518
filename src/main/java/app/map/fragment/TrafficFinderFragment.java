/*
 * Map screen with the live traffic layer on, centred on the user's last known position.
 * onCreateView inflates the layout, starts the asynchronous map load and wires the back button.
 * onMapReady then looks up the info card and its button, attaches the show and hide panel
 * listeners, and enables traffic and the location button. The fragment forwards its lifecycle to
 * mapView, and locateUser moves the camera at start-up and whenever the location button is
 * pressed.
 */
package app.map.fragment;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.veltavel.villagemap.R;

public class TrafficFinderFragment extends BaseFragment implements OnMapReadyCallback {

    public MapView mapView;
    public GoogleMap map;
    /**
     * Last fix stored by locateUser; null until one arrives.
     */
    public Location lastLocation;
    /**
     * Looked up only in onMapReady, so this stays null until the map has loaded.
     */
    public View infoCard;
    public ImageView infoButton;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_traficfinder, container, false);

        mapView = rootView.findViewById(R.id.map);
        // MapView needs the fragment's lifecycle forwarded, starting here with the saved state;
        // onMapReady follows once the map loads.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);

        rootView.findViewById(R.id.btnBack).setOnClickListener(new BackPressListener(this));

        return this.rootView;
    }

    /**
     * These overrides pass each lifecycle event on to mapView after the fragment's own handling.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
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


    /**
     * Location permission must already be granted, since setMyLocationEnabled is called here with
     * no check. Map taps go to HidePanelMapClickListener and the info button to ShowPanelListener,
     * each given this fragment.
     */
    @Override
    public synchronized void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;

        infoCard = rootView.findViewById(R.id.cvInfo);
        infoButton = rootView.findViewById(R.id.btnShowInfo);
        infoButton.setOnClickListener(new ShowPanelListener(this));

        map.setOnMapClickListener(new HidePanelMapClickListener(this));

        map.setMyLocationEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.setTrafficEnabled(true);

        map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                // Returning true consumes the click, so the map skips its default camera move and
                // locateUser moves the camera instead.
                locateUser();
                return true;
            }
        });

        this.locateUser();
    }


    /**
     * Same last-known-location lookup as the area screen, but it zooms to 14, a wider view than
     * that screen's 16. A null result, meaning no fix yet, leaves the camera where it is, and a
     * SecurityException is only logged.
     */
    public synchronized void locateUser() {
        try {
            FusedLocationProviderClient locationProviderClient = LocationServices.getFusedLocationProviderClient(activity);
            Task<Location> locationTask = locationProviderClient.getLastLocation();
            locationTask.addOnCompleteListener(activity, new OnCompleteListener() {
                @Override
                public void onComplete(Task task) {
                    // the last location is null when the device has no fix yet
                    if (task.isSuccessful() && task.getResult() != null) {
                        lastLocation = (Location) task.getResult();
                        map.animateCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                        new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), 14
                                )
                        );
                    }
                }
            });
        } catch (SecurityException e) {

            Log.e("Exception: %s", e.getMessage());

        }
    }

    @Override
    public String getScreenName() {
        return TrafficFinderFragment.class.getName();
    }
}
