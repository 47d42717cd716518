/*
 * Screen where the user taps points on a Google map to outline a plot, then reads its area and the
 * length of each edge, and can capture the map with its overlay to share or save. onCreateView
 * inflates the layout and starts the asynchronous map load. onMapReady then wires the map-type
 * radios, the location button, the tap listener and the action buttons, so those controls do
 * nothing until the map arrives. AreaMapClickListener fills points, polygon, areaText and the
 * adapter rows, and the clear button resets them. captureMap combines a map snapshot with a
 * drawing of captureView on a background task.
 */
package app.map.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.veltavel.villagemap.R;

import java.util.ArrayList;
import java.util.Calendar;

import app.list.adapter.PolylineAdapter;
import app.map.model.AreaRow;

public class AreaFragment extends BaseFragment implements OnMapReadyCallback {

    public MapView mapView;
    public GoogleMap map;
    public Location location;
    public RadioButton hybridRadio;
    public RadioButton satelliteRadio;
    public RadioButton terrainRadio;
    public TextView areaText;
    /**
     * Handed to the adapter at creation and handed back by the clear button; it starts empty,
     * while each tap gives the adapter a fresh row list instead.
     */
    public ArrayList<AreaRow> items = new ArrayList<>();
    /**
     * Tapped vertices in tap order, shared with AreaMapClickListener; a polygon is drawn only once
     * this holds three or more.
     */
    public ArrayList<LatLng> points = new ArrayList<>();
    /**
     * Last polygon drawn; the tap listener removes it before adding the next, so only one outline
     * is shown.
     */
    public Polygon polygon;
    public TextView pinText;
    public PolylineAdapter adapter;
    public View detailView;
    public ImageView detailButton;
    public View bottomSheet;
    public View rootView;
    public View captureView;
    public ImageView shareButton;
    public ImageView downloadButton;
    /**
     * Pixels of captureView taken on the UI thread before the snapshot, drawn over the map image
     * on the worker thread, then set to null.
     */
    public Bitmap captureBitmap;
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_areacal, container, false);

        // MapView needs the fragment's lifecycle forwarded to it, starting with onCreate and the
        // saved state here; getMapAsync calls onMapReady later on the main thread.
        mapView = rootView.findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);

        areaText = rootView.findViewById(R.id.tvDienTich);
        detailButton = rootView.findViewById(R.id.imgDetail);

        bottomSheet = rootView.findViewById(R.id.bottom_sheet);
        detailView = rootView.findViewById(R.id.viewDetail);
        recyclerView = rootView.findViewById(R.id.rcv);
        // Vertical, non-reversed list with one row per polygon edge.
        recyclerView.setLayoutManager(
                new LinearLayoutManager(
                        activity,
                        RecyclerView.VERTICAL,
                        false
                )
        );
        recyclerView.setHasFixedSize(true);
        adapter = new PolylineAdapter(items, activity);
        recyclerView.setAdapter(adapter);

        // Tapping the detail bar slides the bottom sheet open or closed.
        detailView.setOnClickListener(new BottomSheetClickListener(this));

        rootView.findViewById(R.id.btnBack).setOnClickListener(new AreaBackClickListener(this));

        pinText = rootView.findViewById(R.id.tvPin);

        this.captureView = rootView.findViewById(R.id.viewCapture);

        return this.rootView;
    }

    /**
     * These overrides pass each lifecycle event on to mapView after the fragment's own handling,
     * which the map view needs in order to pause, resume, save state and free its resources.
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
     * Location permission must already be granted when the map becomes ready, since
     * setMyLocationEnabled is called here with no check.
     */
    @SuppressLint("MissingPermission")
    @Override
    public synchronized void onMapReady(GoogleMap googleMap) {
        // Must run before hybridRadio is used below, because this is where the radios are looked
        // up; their listeners read map only when they fire, so assigning map afterwards is fine.
        this.setupMapTypeButtons();

        this.map = googleMap;
        this.map.setMyLocationEnabled(true);
        this.map.getUiSettings().setMyLocationButtonEnabled(true);

        // map is assigned first because checking the radio fires its listener, which sets the
        // hybrid type and the blue left background; the listener fires only if the layout had not
        // already checked it.
        this.hybridRadio.setChecked(true);

        this.map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                locateUser();
                // Returning true consumes the click so the map skips its own camera move;
                // locateUser animates the camera instead.
                return true;
            }
        });

        // Centres on the user once at start-up.
        this.locateUser();

        // From here on, each map tap adds a vertex through AreaMapClickListener.
        this.map.setOnMapClickListener(new AreaMapClickListener(this));

        // Runs last, after map is set, because the clear and capture handlers call map.
        this.setupActions();
    }

    /**
     * Asks the fused location client for the last known position and, when one exists, animates
     * the camera to it at zoom 16. The listener is bound to activity, so it is dropped if the
     * activity stops before the result arrives. A SecurityException is logged and swallowed.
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
                        location = (Location) task.getResult();
                        map.animateCamera(
                                CameraUpdateFactory.newLatLngZoom(
                                        new LatLng(location.getLatitude(), location.getLongitude()), 16
                                )
                        );
                    }
                }
            });
        } catch (SecurityException e) {

            Log.e("Exception: %s", e.getMessage());

        }
    }

    /**
     * Looks up the three map-type radios. Each gets a listener that swaps its background between
     * the blue and white drawable for its left, centre or right slot and, only when checked, sets
     * the matching map type.
     */
    public final void setupMapTypeButtons() {
        this.hybridRadio = rootView.findViewById(R.id.rdHybrid);
        this.satelliteRadio = rootView.findViewById(R.id.rdSatellite);
        this.terrainRadio = rootView.findViewById(R.id.rdTerrain);

        this.hybridRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                compoundButton.setBackgroundResource(
                        isChecked ? R.drawable.bg_area_blue_left : R.drawable.bg_area_white_left
                );
                if (isChecked) {
                    map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                }
            }
        });

        this.satelliteRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                compoundButton.setBackgroundResource(
                        isChecked ? R.drawable.bg_area_blue_center : R.drawable.bg_area_white_center
                );
                if (isChecked) {
                    map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                }
            }
        });

        this.terrainRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                compoundButton.setBackgroundResource(
                        isChecked ? R.drawable.bg_area_blue_right : R.drawable.bg_area_white_right
                );
                if (isChecked) {
                    map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                }
            }
        });

        // Finds the view used as the location button by taking a child of mapView by id, moving to
        // that child's parent, and then looking up a second id there; its layout params are then
        // cast, so it must sit in a RelativeLayout.
        View locationButton = ((View) mapView.findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
        // position on top right, a fifth of the screen height down
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // The top margin is a fifth of the screen height: on a 2000 px tall display the button
        // sits 400 px from the top.
        rlp.setMargins(0, getResources().getDisplayMetrics().heightPixels / 5, 0, 0);
    }

    /**
     * Wires the clear, share and download buttons; it is called from onMapReady, so map is
     * non-null in their handlers.
     */
    public final void setupActions() {
        View clearButton = rootView.findViewById(R.id.btnClear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Points the adapter back at the fragment's items list, created empty, in place of
                // the rows the tap listener set, so the edge table empties.
                adapter.items = items;
                adapter.notifyDataSetChanged();
                // Removes every marker and polygon in one call; points is emptied too, so the next
                // tap starts a new outline.
                map.clear();
                points.clear();
                areaText.setText("Area : 0 m\u00B2");
            }
        });

        shareButton = rootView.findViewById(R.id.btnShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without storage write permission, the tap only requests it with code 102 and
                // starts no capture; capturing takes another tap once the permission is granted.
                if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            activity, new String[]{
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, 102);
                } else {
                    // Hidden while a capture runs; captureMap's task makes them visible again when
                    // it finishes or is cancelled.
                    downloadButton.setVisibility(View.INVISIBLE);
                    shareButton.setVisibility(View.INVISIBLE);
                    captureMap(true);
                }
            }
        });

        downloadButton = rootView.findViewById(R.id.btnDown);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same permission flow as share, but captureMap(false) saves the image and records
                // it in history.
                if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(
                            activity, new String[]{
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, 102);
                } else {
                    downloadButton.setVisibility(View.INVISIBLE);
                    shareButton.setVisibility(View.INVISIBLE);
                    captureMap(false);
                }
            }
        });
    }

    /**
     * With shooting true the image goes to shareImage and no URIs come back; with false it is saved
     * under /GpsMap, and the two returned URIs are stored in list_anh.
     */
    public void captureMap(final Boolean shooting) {
        // The progress dialog stays up until onPostExecute dismisses it; shooting is unboxed here,
        // so it must not be null.
        ProgressDialog progressDialog = new ProgressDialog(activity, R.style.MyAlertDialogStyle);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage(shooting ? "Shooting.." : "Saving..");
        progressDialog.show();

        // The drawing cache has to be enabled to read captureView's pixels, and the bitmap is
        // taken from it before destroyDrawingCache releases the cache.
        this.captureView.setDrawingCacheEnabled(true);
        this.captureBitmap = Bitmap.createBitmap(this.captureView.getDrawingCache());
        this.captureView.destroyDrawingCache();

        // The snapshot arrives asynchronously; the combined image is built and written off the
        // main thread.
        map.snapshot(new GoogleMap.SnapshotReadyCallback() {
            @Override
            @SuppressLint("StaticFieldLeak")
            public void onSnapshotReady(final Bitmap bitmap) {
                new AsyncTask<Void, Void, Uri[]>() {
                    @Override
                    protected Uri[] doInBackground(Void... voids) {
                        // The canvas is sized to the snapshot and uses captureBitmap's pixel
                        // config. The snapshot is drawn first at identity, then captureView on top
                        // from the top-left corner, so any part of captureView beyond the
                        // snapshot's size is cut off.
                        Bitmap mapImage = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), captureBitmap.getConfig());
                        Canvas canvas = new Canvas(mapImage);
                        canvas.drawBitmap(bitmap, new Matrix(), null);
                        canvas.drawBitmap(captureBitmap, 0f, 0f, null);

                        // Stays null when sharing; onPostExecute reads it only on the save path.
                        Uri[] uris = null;
                        if (shooting) {

                            d.b.k.AppHelpers.Captures.shareImage(mapImage, activity);


                        } else {
                            // The millisecond timestamp makes names differ between captures,
                            // giving names of the form Gps_Map_AreCul_<millis>.jpeg.
                            String name = "Gps_Map_AreCul_" + Calendar.getInstance().getTimeInMillis() + ".jpeg";
                            uris = d.b.k.AppHelpers.Captures.saveImage(mapImage, name, "/GpsMap", activity);
                        }

                        // Dropped once drawn, so the overlay bitmap is not held between captures.
                        captureBitmap = null;
                        return uris;
                    }

                    @Override
                    protected void onPostExecute(Uri[] uris) {
                        super.onPostExecute(uris);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();

                        }
                        // The save path expects saveImage to return at least two URIs: the first
                        // goes to column urimain and the second to column uri in table list_anh,
                        // and then a dialog confirms the save.
                        if (!shooting) {

                            ContentValues values = new ContentValues();
                            values.put("urimain", uris[0].toString());
                            values.put("uri", uris[1].toString());

                            database.insert("list_anh", null, values);


                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setMessage("Save to History");
                            builder.setPositiveButton("OK", null);
                            builder.show();
                        }

                        // Buttons hidden by the click handlers become visible again on both the
                        // share and the save path.
                        downloadButton.setVisibility(View.VISIBLE);
                        shareButton.setVisibility(View.VISIBLE);
                    }

                    @Override
                    protected void onCancelled() {
                        super.onCancelled();
                        downloadButton.setVisibility(View.VISIBLE);
                        shareButton.setVisibility(View.VISIBLE);
                    }
                }.execute();
            }
        });
    }

    @Override
    public String getScreenName() {
        // The fully qualified class name serves as this screen's name.
        return AreaFragment.class.getName();
    }
}
