/*
 * Shows a hybrid Google map, centres it on the device's last known location, and lets the user add
 * and drag markers. onCreate requests the map asynchronously and builds a GoogleApiClient with the
 * location API. onStart and onStop connect and disconnect that client. The map and the connection
 * can arrive in either order, so onMapReady replays onConnected when the client is already
 * connected, and onConnected returns early while the map is null. Ending a drag copies the
 * marker's position into latitude and longitude, and addLocationMarker places a new marker there.
 */
package com.veltavel.villagemap.allvillagemap;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.veltavel.villagemap.R;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        GoogleMap.OnMarkerDragListener
        , GoogleMap.OnMapLongClickListener,
        GoogleMap.OnMarkerClickListener,
        View.OnClickListener {

    /**
     * Shared with latitude as the point addLocationMarker draws; onConnected and onMarkerDragEnd
     * are the only writers.
     */
    public double longitude;

    public double latitude;

    /**
     * The drag and long-click listeners are set on this map in onMapReady, so their callbacks run
     * only after the field is set.
     */
    public GoogleMap map;

    /**
     * Built once in onCreate; the null check there keeps a client that already exists.
     */
    public  GoogleApiClient apiClient = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_maps);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map1);

        // The map arrives asynchronously. The map field stays null until onMapReady runs; a
        // connection that comes first is handled again once the map is ready.
        mapFragment.getMapAsync(this);

        // Create an instance of GoogleAPIClient.
        if(apiClient == null){
            // Adding LocationServices.API is what makes the FusedLocationApi call in onConnected
            // work with this client.
            apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        // This initial marker stays until onConnected clears the map.
        LatLng sydney = new LatLng(-34, 151);// Australia
        map.addMarker(new MarkerOptions().position(sydney).title("Marker in India"));// Australia
        map.moveCamera(CameraUpdateFactory.newLatLng(sydney));// Australia

        map.setOnMarkerDragListener(this);
        map.setOnMapLongClickListener(this);
        // The hint is passed as null because onConnected never reads it.
        if (apiClient.isConnected()) onConnected(null);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Toast.makeText(this, "onMarkerClick", Toast.LENGTH_SHORT).show();
        // Returning true marks the click as handled, which stops the map's default info window and
        // camera move.
        return true;
    }

    @Override
    public void onMapLongClick(LatLng point) {
        // Each long press adds another draggable marker; they stay until onConnected clears the
        // map.
        map.addMarker(new MarkerOptions().position(point).draggable(true));
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        Toast.makeText(this,"onMarkerDragStart",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        Toast.makeText(this,"onMarkerDrag",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        // The dragged marker is not moved or removed; addLocationMarker adds a second marker at
        // the same point and recentres the camera.
        latitude = marker.getPosition().latitude;
        longitude = marker.getPosition().longitude;
        addLocationMarker();
    }

    @Override
    public void onStart() {
        // Connect the client.
        apiClient.connect();
        // Because every onStart connects again, returning to the screen runs onConnected anew,
        // which clears any markers the user placed.
        super.onStart();
    }

    @Override
    public void onStop() {

        // Disconnect the client.
        apiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // onMapReady calls this again when the map arrives after the connection.
        if (map == null) return;
        // Clearing removes the initial marker and any user markers before the location marker is
        // added.
        map.clear();
        // Either fine or coarse permission is enough. Without both, the map stays cleared and gets
        // no marker; this class never requests the permission.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED){
            // getLastLocation gives null when no fix is cached, and in that case nothing is drawn.
            Location location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            if(location != null){
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                addLocationMarker();
            }
        }
    }

    /**
     * Reads map without a null check; its callers are onConnected, after its own check, and the
     * drag callback, which fires only on a ready map. moveCamera centres the view at once, then
     * animateCamera zooms to level 15 around that centre.
     */
    public final void addLocationMarker(){
        LatLng latlong = new LatLng(latitude, longitude);
        map.addMarker(new MarkerOptions().position(latlong).draggable(true).title("Marker in India"));
        map.moveCamera(CameraUpdateFactory.newLatLng(latlong));
        map.animateCamera(CameraUpdateFactory.zoomTo(15));
        map.getUiSettings().setZoomControlsEnabled(true);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Failures get no handling, so without a connection onConnected is not called and only the
     * initial marker is shown.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onClick(View view) {
        // Only logs, since no view in this class is given this listener.
        Log.v("MapsActivity", "view click event");
    }
}
