/*
 * Shows a speed gauge fed by GPS fixes, plus a map whose location updates go to a LocationTracker,
 * and lets the user save or share an image of the screen. onCreate registers the GPS listener that
 * drives the gauge. onCreateView inflates the layout and requests the map. onMapReady creates the
 * tracker, wires the share and save buttons and centres on the last known location. captureScreen
 * stores bitmaps in public fields and requests a map snapshot, which SnapshotCallback and
 * SnapshotSaveTask finish. mapVisible and the back-key handler switch between the map layout and
 * the gauge layout, and restoreLayout returns to the gauge layout.
 */
package app.map.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.veltavel.villagemap.R;

import app.map.village.util.tracking.LocationTracker;

public class SpeedometerFragment extends BaseFragment
        implements OnMapReadyCallback {

    public MapView mapView;
    public GoogleMap map;
    public View rootView;
    /**
     * Both buttons are looked up and wired only in onMapReady, so they stay null and inert until
     * the map exists.
     */
    public ImageView shareButton;
    public ImageView downButton;
    /**
     * screenshot holds the whole capture view. mapScreenshot holds the gauge at half size and is
     * taken only while mapVisible is true.
     */
    public Bitmap screenshot, mapScreenshot;
    /**
     * Created in onMapReady, so onDestroy checks it for null when the map never became ready.
     */
    public LocationTracker tracker;
    public Location lastLocation;
    public View toolbar, meterView, captureView;
    public PointerSpeedometer speedMeter;
    /**
     * Speed in km/h computed from the distance and time between the last two accepted GPS fixes.
     */
    public double speedKmh = 0.0;
    /**
     * Selects whether captureScreen takes the half-size gauge and whether SnapshotSaveTask
     * composes it over the map snapshot; restoreLayout clears it.
     */
    public Boolean mapVisible = false;


    /**
     * Last accepted fix. The first fix is compared with itself, giving zero distance and zero
     * time.
     */
    public Location previousLocation = null;
    /**
     * Kept so onDestroy can remove the same listener instance that onCreate registered.
     */
    public LocationListener gpsListener;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_speedmeter, container, false);
        mapView = rootView.findViewById(R.id.map);
        // MapView needs each lifecycle callback forwarded by hand, as the overrides below do.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);

        toolbar = rootView.findViewById(R.id.toolbar2);
        meterView = rootView.findViewById(R.id.viewmetter);
        speedMeter = rootView.findViewById(R.id.speedMeter);
        rootView.findViewById(R.id.btnBack1).setOnClickListener(
                new SpeedometerBackListener(this)
        );
        rootView.findViewById(R.id.btnOpenMap).setOnClickListener(  new SlideUpClickListener(this));
        rootView.findViewById(R.id.btnBack2).setOnClickListener(new ActionClickListener(this));
        captureView = rootView.findViewById(R.id.viewCapture);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (tracker != null)
            tracker.stop();
        // The GPS listener from onCreate stops with the fragment.
        ((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(gpsListener);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    @SuppressLint("MissingPermission")
    public synchronized void onMapReady(GoogleMap googleMap) {
        // Wiring the share and save buttons here means a capture can only start once map is set,
        // which captureScreen needs for map.snapshot.
        this.map = googleMap;
        tracker = new LocationTracker(activity);
        tracker.setMap(this.map);
        this.shareButton = rootView.findViewById(R.id.btnShare);
        this.shareButton.setOnClickListener(new ShareClickListener(this));
        this.downButton = rootView.findViewById(R.id.btnDown);
        this.downButton.setOnClickListener(new DownloadClickListener(this));
        this.map.setMyLocationEnabled(true);
        this.map.getUiSettings().setMyLocationButtonEnabled(true);
        this.map.getUiSettings().setCompassEnabled(true);
        map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                locateCurrent();
                // true consumes the click so the default camera move does not run; locateCurrent
                // moves the camera itself.
                return true;
            }
        });
        locateCurrent();
        map.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // Each location from the map's own layer goes to the tracker; the gauge is driven
                // separately by the GPS listener from onCreate.
                tracker.updateLocation(location);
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
     * Fetches the fused provider's last known location, zooms the camera to it at level 16 and
     * passes it to the tracker. The activity-bound listener delivers on the main thread.
     */
    public synchronized void locateCurrent() {
        try {
            LocationServices.getFusedLocationProviderClient(activity)
                    .getLastLocation().addOnCompleteListener(activity, new OnCompleteListener() {
                @Override
                public void onComplete(Task task) {
                    // the last location is null when the device has no fix yet
                    if (task.isSuccessful() && task.getResult() != null) {
                        lastLocation = (Location) task.getResult();
                        LatLng latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f));
                        // Both callers in this class run after onMapReady has created tracker.
                        tracker.updateLocation(lastLocation);
                    }
                }
            });
        } catch (SecurityException e) {
            // Thrown when location permission is missing; then only the log is written.
            Log.e("Exception: %s", e.getMessage());
        }
    }

    @Override
    public String getScreenName() {
        return SpeedometerFragment.class.getName();
    }


    /**
     * The fragment's view must be focusable and focused to receive key events; if getView returns
     * null nothing is installed. With restoreOnBack true, back restores the gauge layout; with
     * false, it goes to the activity's normal back handling.
     */
    public final void setBackKeyHandler(final Boolean restoreOnBack) {
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Acting only on ACTION_UP handles each press once. Returning true consumes
                    // it, while other keys pass through.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        if (restoreOnBack)
                            restoreLayout();
                        else
                            activity.onBackPressed();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Clears mapVisible and restores normal back handling. It then animates over 1000 ms: the
     * toolbar slides up by its own height, and the meter view and gauge return to their original
     * position and full scale. Each speedMeter.animate() call returns the view's same animator, so
     * the translation and both scales run together.
     */
    public void restoreLayout() {
        mapVisible = false;
        setBackKeyHandler(false);
        toolbar.animate().setDuration(1000).translationY(-toolbar.getHeight());
        meterView.animate().setDuration(1000).translationY(0f);
        speedMeter.animate().setDuration(1000).translationY(0);
        speedMeter.animate().setDuration(1000).scaleX(1f);
        speedMeter.animate().setDuration(1000).scaleY(1f);
    }

    public void captureScreen(Boolean share) {
        // The dialog stays open until SnapshotSaveTask's onPostExecute dismisses it.
        ProgressDialog progressDialog = new ProgressDialog(activity, R.style.MyAlertDialogStyle);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage(share?"Shooting..":"Saving..");
        progressDialog.show();
        captureView.setDrawingCacheEnabled(true);
        // The drawing cache is copied into screenshot and only then destroyed.
        screenshot = Bitmap.createBitmap(captureView.getDrawingCache());
        captureView.destroyDrawingCache();
        if (mapVisible) {
            speedMeter.setDrawingCacheEnabled(true);
            mapScreenshot =
                    Bitmap.createScaledBitmap(speedMeter.getDrawingCache(), speedMeter.getWidth() / 2, speedMeter.getHeight() / 2, false);
            speedMeter.destroyDrawingCache();
        }
        // The snapshot arrives asynchronously; SnapshotCallback then starts SnapshotSaveTask,
        // which reads the bitmaps stored above.
        map.snapshot(new SnapshotCallback(this, share, progressDialog));

    }


    @SuppressLint({"MissingPermission", "WrongConstant"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Asks the GPS provider for fixes at most every 3000 ms and after at least 1 m of
        // movement.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 1, gpsListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Fixes without an accuracy value are skipped entirely and do not become
                // previousLocation.
                if (location != null && location.hasAccuracy()) {
                    if (previousLocation == null)
                        previousLocation = location;
                    // Whole seconds by integer division, so a gap of 3500 ms counts as 3 s.
                    long timeDifference = (location.getTime() - previousLocation.getTime()) / 1000;
                    double distance = previousLocation.distanceTo(location);
                    // Metres per second times 3.6 gives km/h: 25 m over 3 s is 25 × 3.6 / 3 = 30
                    // km/h.
                    speedKmh = distance * 3.6 / timeDifference;
                    previousLocation = location;
                    // The fix's own speed (m/s, shown in km/h) is used when it is positive;
                    // otherwise the computed value is used, rounded to one decimal.
                    if (location.hasSpeed() && !(location.getSpeed() <= 0))
                        speedMeter.speedTo(location.getSpeed() * 3.6f);
                    else {
                        // Multiplying by 10, rounding and dividing keeps one decimal: 12.345
                        // becomes 123.45, rounds to 123 and gives 12.3.
                        float roundOff = Math.round(speedKmh * 10.0) / 10f;
                        speedMeter.speedTo(roundOff);
                    }

                }

            }

            // LocationListener requires these three callbacks; status and provider changes are
            // ignored.
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        });
    }

}
