/*
 * Shows a map on which the user's last known position, or any point the user taps, is marked and
 * its street address is shown in a text view, with a button that copies that text. onCreateView
 * wires the copy and back buttons, forwards lifecycle calls to the MapView and requests the map.
 * onMapReady hooks the my-location button and map taps. Both paths clear the map, add one marker,
 * start an address lookup through showAddress and reset the copy button's selected state. These
 * methods share the fragment's fields and its lock.
 */
package app.map.fragment;

import android.annotation.SuppressLint;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.veltavel.villagemap.R;

import java.util.Locale;

public class AddressFinderFragment extends BaseFragment
        implements OnMapReadyCallback {

    public View rootView;
    public MapView mapView;
    public TextView addressText;
    public GoogleMap map;
    /**
     * Set only by locateUser's callback, so it stays null until a last location has been
     * delivered.
     */
    public Location lastLocation;
    /**
     * Its selected state means the shown address was copied: CopyAddressClickListener sets it, and
     * each new marked position clears it.
     */
    public TextView copyButton;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_addresfinder, container, false);
        addressText = rootView.findViewById(R.id.tvLocationDetail);
        copyButton = rootView.findViewById(R.id.btnCopy);
        copyButton.setOnClickListener(new CopyAddressClickListener(this));
        mapView = rootView.findViewById(R.id.map);
        // MapView does not follow the fragment's lifecycle by itself, so this call and the
        // overrides below forward each callback; the bundle lets it restore its own state.
        mapView.onCreate(savedInstanceState);
        // The map arrives later in onMapReady, so map stays null until then and nothing here may
        // touch it.
        mapView.getMapAsync(this);
        rootView.findViewById(R.id.btnBack).setOnClickListener(
                new BackClickListener(this)
        );
        return rootView;
    }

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
    @SuppressLint("MissingPermission")
    public synchronized void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        this.map.setMyLocationEnabled(true);
        this.map.getUiSettings().setMyLocationButtonEnabled(true);
        map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                locateUser();
                // Returning true consumes the click so the map's default camera move does not run;
                // locateUser moves the camera itself.
                return true;
            }
        });
        locateUser();

        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                showAddress(latLng.latitude, latLng.longitude);
                // Keeps the current zoom, unlike locateUser, which always zooms to 16.
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, map.getCameraPosition().zoom));
                // clear removes every marker, so only the tapped point stays marked.
                map.clear();
                map.addMarker(new MarkerOptions().position(latLng));
                // A new address is being looked up, so the copied mark from an earlier copy no
                // longer applies; requestLayout makes the button redraw.
                copyButton.setSelected(false);
                copyButton.requestLayout();
            }
        });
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
     * The lookup blocks on the network, so it runs in the background, one at a time, and the
     * address is shown on the main thread. Any failure, including an empty geocoder result where
     * get(0) throws, is only logged. The previous address stays shown.
     */
    public synchronized void showAddress(double lat, double lng) {
        AsyncTask.execute(() -> {
            try {
                Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
                // Asks for at most one result and takes only its first address line.
                String line = geocoder.getFromLocation(lat, lng, 1).get(0).getAddressLine(0);
                // The view may only be changed on the main thread, so the text is posted there.
                activity.runOnUiThread(() -> addressText.setText(line));
            } catch (Exception e) {
                Log.d("mapdev", e.getMessage());
            }
        });
    }

    /**
     * Fetches the fused provider's last known location. The listener is bound to the activity, so
     * the result is delivered on the main thread and the listener is dropped when the activity
     * stops.
     */
    public synchronized void locateUser() {
        try {
            LocationServices.getFusedLocationProviderClient(activity)
                    .getLastLocation().addOnCompleteListener(activity, new OnCompleteListener() {
                @Override
                public void onComplete(Task task) {
                    // the last location is null when the device has no fix yet
                    if (task.isSuccessful() && task.getResult() != null) {
                        lastLocation = (Location) task.getResult();
                        showAddress(lastLocation.getLatitude(), lastLocation.getLongitude());
                        LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                        // Zoom 16 is fixed here, whatever the current zoom.
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f));
                        map.clear();
                        map.addMarker(new MarkerOptions().position(latLng));
                        copyButton.setSelected(false);
                        copyButton.requestLayout();
                    }
                }
            });
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    @Override
    public String getScreenName() {
        // The fully qualified class name serves as the screen name.
        return AddressFinderFragment.class.getName();
    }
}
