/*
 * Shows a map screen where the user picks a start and an end point, sees them as markers, and can
 * share or save a snapshot of the map. onCreateView inflates the layout, starts loading the map
 * and wires helper listener classes that call back into this fragment. onMapReady then sets up
 * location tracking and the snapshot buttons. The current location is fetched, centred on the map
 * and turned into an address for the start field, while place searches come back through
 * onActivityResult with request code 0 for the start and 1 for the end. Route results arrive
 * through resultCallback, and the MapView receives each forwarded lifecycle event.
 */
package app.map.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.veltavel.villagemap.R;

import app.map.village.util.RouteFinder;
import app.map.village.util.tracking.LocationTracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class NavigatorFragment extends BaseFragment implements
        OnMapReadyCallback {
    public View rootView;
    public GoogleMap map;
    public MapView mapView;
    public TextView fromText, toText;
    public TextView navigatorButton;
    /**
     * Created on first use by either a location address or a start-point search, then only moved
     * and retitled, so the map holds at most one start marker.
     */
    public Marker fromMarker;
    /**
     * Created on the first end-point search and moved and retitled after that.
     */
    public Marker toMarker;
    /**
     * Set only from a successful, non-null last-location result, so it stays null until then.
     */
    public Location currentLocation;
    public RouteFinder routeFinder;

    public ImageView btnShare, btnDown;

    /**
     * Null until onMapReady runs, which is why onDestroy checks it before releasing.
     */
    public LocationTracker locationTracker;

    /**
     * Hidden when a route result or a picked place arrives; nothing in this fragment makes it
     * visible.
     */
    public TextView loadingText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_navigator, container, false);

        mapView = rootView.findViewById(R.id.map);
        // The MapView must receive onCreate with the saved state before the map is requested;
        // getMapAsync later calls onMapReady on this fragment.
        mapView.onCreate(savedInstanceState);

        mapView.getMapAsync(this);
        rootView.findViewById(R.id.btnBack).setOnClickListener(new RouteBackListener(this));
        routeFinder = new RouteFinder(activity);
        fromText = rootView.findViewById(R.id.edtFrom);
        toText = rootView.findViewById(R.id.edtTo);
        navigatorButton = rootView.findViewById(R.id.btnNavigator);
        // Each listener holds this fragment and calls back into it, for example FromClickListener
        // opens the start-point search.
        fromText.setOnClickListener(new FromClickListener(this));
        toText.setOnClickListener(new ToClickListener(this));
        navigatorButton.setOnClickListener(new RouteButtonListener(this));
        rootView.findViewById(R.id.btnClearFrom).setOnClickListener(new ClearStartListener(this));
        rootView.findViewById(R.id.btnClearTo).setOnClickListener(new ClearEndListener(this));
        loadingText = rootView.findViewById(R.id.tvLoading);
        return rootView;
    }

    @Override
    public String getScreenName() {
        return NavigatorFragment.class.getName();
    }

    @SuppressLint("MissingPermission")
    @Override
    public synchronized void onMapReady(GoogleMap map) {
        this.map = map;
        /*
         * Initialize location tools
         */
        locationTracker = new LocationTracker(activity);
        // The tracker is built here rather than in onCreateView so it can be given the ready map;
        // updateCurrentLocation uses both map and locationTracker, so it is only called from this
        // point on.
        locationTracker.setMap(this.map);

        this.map.setMyLocationEnabled(true);
        this.map.getUiSettings().setMyLocationButtonEnabled(false);
        this.map.getUiSettings().setCompassEnabled(true);
        // Returning true consumes the click, so the map skips its default centring and
        // updateCurrentLocation moves the camera instead.
        this.map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                updateCurrentLocation();
                return true;
            }
        });
        // Fetches the last known fix once, as soon as the map is ready.
        updateCurrentLocation();
        // Every later fix reported by the map's location layer is passed on to the tracker.
        this.map.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                locationTracker.updateLocation(location);
            }
        });

        // The share and save buttons are wired only after the map exists, since both end in
        // map.snapshot.
        btnShare = rootView.findViewById(R.id.btnShare);
        btnShare.setOnClickListener(new NavigatorShareListener(this));
        btnDown = rootView.findViewById(R.id.btnDown);
        btnDown.setOnClickListener(new SaveClickListener(this));
    }

    /**
     * Update our current location and start fetching its address
     */
    public synchronized void updateCurrentLocation() {
        try {
            // getLastLocation returns a cached fix without requesting a new one; binding the
            // listener to the activity means it is removed when the activity stops.
            LocationServices.getFusedLocationProviderClient(activity).getLastLocation().addOnCompleteListener(activity, new OnCompleteListener<Location>() {
                @Override
                public void onComplete(Task<Location> task) {

                    // the last location is null when the device has none yet
                    if (task.isSuccessful() && task.getResult() != null) {
                        currentLocation = task.getResult();
                        // Centres the camera on the fix at zoom 16, then hands the same fix to the
                        // tracker and looks up its address for the start field.
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(currentLocation.getLatitude(),
                                currentLocation.getLongitude()), 16));
                        locationTracker.updateLocation(currentLocation);
                        doReverseGeoCode(currentLocation.getLatitude(),
                                currentLocation.getLongitude());
                    }
                }
            });
        } catch (SecurityException e) {
            // Thrown when location permission is not granted; the error is only logged and nothing
            // on screen changes.
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /**
     * Load the address of the current location
     *
     * @param latitude
     * @param longitude
     */
    private void doReverseGeoCode(double latitude, double longitude) {
        // The geocoder blocks on the network, so it runs in the background and the result is
        // shown on the main thread.
        AsyncTask.execute(() -> {
            try {
                Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
                List<Address> addresses = geocoder.getFromLocation(latitude,
                        longitude, 1);
                // At most one result is requested; an empty list makes get(0) throw, which the
                // catch below absorbs, so the start field and marker stay unchanged.
                Address address = addresses.get(0);
                String addressStr = address.getAddressLine(0);
                activity.runOnUiThread(() -> {
                    // An answer that comes after the screen has closed is dropped.
                    if (!isAdded()) {
                        return;
                    }
                    // A found address fills the start field and either moves the existing start
                    // marker or creates it with the scaled start icon.
                    fromText.setText(addressStr);
                    if (fromMarker != null) {
                        fromMarker.setPosition(new LatLng(latitude, longitude));
                        fromMarker.setTitle(addressStr);
                    } else {
                        fromMarker = this.map
                                .addMarker(new MarkerOptions()
                                        .position(new LatLng(latitude, longitude))
                                        .icon(createMarkerIcon(R.drawable.from))
                                        .title(addressStr));
                    }
                });
            } catch (Exception e) {
                // Geocoder I/O errors and empty results end here with only a stack trace.
                e.printStackTrace();
            }
        });
    }

    /**
     * Scales a drawable resource to a 100 by 100 pixel bitmap for a marker icon, without
     * filtering; the drawable must be a BitmapDrawable or the cast throws ClassCastException.
     */
    public final BitmapDescriptor createMarkerIcon(int id) {
        int height = 100;
        int width = 100;
        BitmapDescriptor bitmapDescriptor;

        BitmapDrawable bitmapDrawable = (BitmapDrawable) getResources()
                .getDrawable(id);
        Bitmap b = bitmapDrawable.getBitmap();
        // The source size is ignored, so a 48 by 64 image is stretched to 100 by 100 and
        // non-square art changes its aspect ratio.
        Bitmap smallMarker = Bitmap.createScaledBitmap(b, width, height, false);
        bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(smallMarker);
        return bitmapDescriptor;
    }

    /**
     * Handles the outcome of a route search: success frames the whole route, failure shows a
     * toast, and the loading label is hidden in both cases.
     */
    public RouteFinder.RouteTask.RouteCallback resultCallback = new RouteFinder.RouteTask.RouteCallback() {

        @Override
        public void onRouteResult(Boolean status, RouteFinder finder, ArrayList<LatLng> route) {
            if (status) {
                fitAllLocation(route);
            } else {
                Toast.makeText(activity, "No result!", Toast.LENGTH_SHORT)
                        .show();
            }
            loadingText.setVisibility(View.GONE);
        }
    };


    /**
     * Show all of the route points
     *
     * @param route
     */
    private void fitAllLocation(ArrayList<LatLng> route) {
        // The bounds grow to cover every point; for points (10, 20) and (12, 25) they span
        // latitude 10 to 12 and longitude 20 to 25. An empty route makes build() throw
        // IllegalStateException.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng pos : route) {
            builder.include(pos);
        }
        LatLngBounds bounds = builder.build();
        // 150 is the padding in pixels kept between the bounds and the map edges.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
    }


    /**
     * Open the place search for the start point or the end point
     *
     * @param isStartPoint
     */
    public synchronized void startPlaceSearch(Boolean isStartPoint) {
        try {
            // Overlay mode shows the search on top of this screen; build can throw when Google
            // Play services is missing or out of date, and that is only printed.
            Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                    .build(activity);
            // Request code 0 marks the start point and 1 the end point; onActivityResult reads it
            // back to choose the field and marker.
            startActivityForResult(intent, isStartPoint ? 0 : 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Take a snapshot of the map and process it in the background
     */
    public void takeSnapshot(final Boolean shoot) {
        // The dialog stays up until the background task reaches onPostExecute; shoot set to true
        // means share and false means save.
        final ProgressDialog progressDialog = new ProgressDialog(activity, R.style.MyAlertDialogStyle);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage(shoot ? "Shooting.." : "Saving..");
        progressDialog.show();

        // The snapshot bitmap is delivered asynchronously, and the file work then runs off the
        // main thread in an AsyncTask.
        map.snapshot(new GoogleMap.SnapshotReadyCallback() {
            @SuppressLint("StaticFieldLeak")
            @Override
            public void onSnapshotReady(final Bitmap bitmap) {
                new AsyncTask<Void, Void, Uri[]>() {
                    @Override
                    protected Uri[] doInBackground(Void... params) {
                        // The share branch falls through to return null, so result is null
                        // whenever shoot is true.
                        if (shoot) {
                            d.b.k.AppHelpers.Captures.shareImage(bitmap, activity);
                        } else {
                            // File names carry the current time in milliseconds, for example 12345
                            // gives Gps_Map_Navigator_12345.jpeg in the /GpsMap folder.
                            return d.b.k.AppHelpers.Captures.saveImage(bitmap, "Gps_Map_Navigator_" + Calendar.getInstance().getTimeInMillis() + ".jpeg", "/GpsMap", activity);
                        }
                        return null;
                    }


                    @Override
                    public void onPostExecute(Uri[] result) {
                        super.onPostExecute(result);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Only the save path reads result; it must hold at least two URIs, stored
                        // as urimain and uri in a new list_anh row.
                        if (!shoot) {
                            ContentValues values = new ContentValues();
                            values.put("urimain", result[0].toString());
                            values.put("uri", result[1].toString());


                            database.insert("list_anh", null, values);
                            new AlertDialog.Builder(activity).setMessage("Save to History").setPositiveButton("OK", null).show();
                        }
                        // Shows again the buttons that the share and save listeners hid before
                        // starting this snapshot.
                        btnDown.setVisibility(View.VISIBLE);
                        btnShare.setVisibility(View.VISIBLE);
                    }

                    @Override
                    protected void onCancelled() {
                        super.onCancelled();
                        btnDown.setVisibility(View.VISIBLE);
                        btnShare.setVisibility(View.VISIBLE);
                    }


                }.execute();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled search returns a different result code and changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            loadingText.setVisibility(View.GONE);
            Place place = PlacePicker.getPlace(data, activity);
            // Request code 0 updates the start field and marker; any other code is treated as the
            // end point.
            if (requestCode == 0) {
                // The field shows the place name while the marker title holds its address;
                // appending an empty string turns the CharSequence into a String.
                fromText.setText(place.getName());
                if (fromMarker == null) {
                    fromMarker = map.addMarker(new MarkerOptions().position(place.getLatLng())
                            .icon(createMarkerIcon(R.drawable.from))
                            .title(place.getAddress() + ""));
                } else {
                    fromMarker.setPosition(place.getLatLng());
                    fromMarker.setTitle(place.getAddress() + "");
                }
            } else {
                toText.setText(place.getName());
                if (toMarker == null) {
                    toMarker = map.addMarker(new MarkerOptions().position(place.getLatLng())
                            .icon(createMarkerIcon(R.drawable.to))
                            .title(place.getAddress() + ""));
                } else {
                    toMarker.setPosition(place.getLatLng());
                    toMarker.setTitle(place.getAddress() + "");
                }
            }
            // The camera moves to the newly picked place and keeps its current zoom.
            map.animateCamera(CameraUpdateFactory.newLatLng(place.getLatLng()));
            routeFinder.reset();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A MapView inside a fragment only works when every lifecycle call is forwarded to it, as
        // here and in the methods below.
        mapView.onDestroy();
        // The tracker exists only if onMapReady ran.
        if (locationTracker != null) {
            locationTracker.release();
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Lets the MapView free its caches when the system is short of memory.
        mapView.onLowMemory();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses map rendering together with the fragment.
        mapView.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resumes map rendering, which must mirror onPause.
        mapView.onResume();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView stores its own state in the same bundle that onCreateView later passes to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }


}
