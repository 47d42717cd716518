// Stand-in for Google Play services' GoogleMap: keeps the camera, map type, markers, polygons and
// polylines, draws them on its MapView's surface in Web Mercator (world = 256 * 2^zoom dp wide,
// camera target at the centre), turns touches into clicks, long clicks and marker drags, and passes
// LocationManager fixes to the my-location listener.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapClickListener { void onMapClick(LatLng latLng); }

    public interface OnMapLongClickListener { void onMapLongClick(LatLng latLng); }

    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);
        void onMarkerDrag(Marker marker);
        void onMarkerDragEnd(Marker marker);
    }

    public interface OnMyLocationButtonClickListener { boolean onMyLocationButtonClick(); }

    public interface OnMyLocationChangeListener { void onMyLocationChange(Location location); }

    public interface SnapshotReadyCallback { void onSnapshotReady(Bitmap snapshot); }

    private static final double MAX_LATITUDE = 85.05112878;
    private static final float MIN_ZOOM = 2f, MAX_ZOOM = 21f;

    private final View surface;
    private final UiSettings uiSettings;
    private final Runnable redraw;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private LatLng target = new LatLng(0, 0);
    private float zoom = MIN_ZOOM;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;

    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerDragListener markerDragListener;
    private OnMyLocationButtonClickListener myLocationButtonClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;

    private boolean myLocationEnabled;
    private boolean locationUpdatesOn;
    private Location myLocation;
    private final LocationListener locationListener;

    // Touch state of the current press on the surface
    private float downX, downY;
    private Marker pressedMarker;
    private boolean moved, dragging;

    GoogleMap(View surface, View myLocationButton) {
        this.surface = surface;
        this.uiSettings = new UiSettings(myLocationButton);
        this.redraw = surface::invalidate;
        this.locationListener = location -> {
            myLocation = location;
            if (myLocationChangeListener != null) myLocationChangeListener.onMyLocationChange(location);
            redraw.run();
        };
        // Unlike the real map, which shows this button only while the my-location layer is on,
        // this button stays visible when my location is off, until setMyLocationButtonEnabled
        // hides it.
        myLocationButton.setOnClickListener(v -> {
            if (myLocationButtonClickListener != null && myLocationButtonClickListener.onMyLocationButtonClick()) return;
            if (myLocation != null) {
                animateCamera(CameraUpdateFactory.newLatLng(new LatLng(myLocation.getLatitude(), myLocation.getLongitude())));
            }
        });
    }

    // ---- content

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, redraw);
        markers.add(marker);
        redraw.run();
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, polygons, redraw);
        polygons.add(polygon);
        redraw.run();
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines, redraw);
        polylines.add(polyline);
        redraw.run();
        return polyline;
    }

    public void clear() {
        markers.clear();
        polygons.clear();
        polylines.clear();
        redraw.run();
    }

    // ---- camera and settings

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            fitBounds(update.bounds, update.padding);
        } else {
            if (update.target != null) target = update.target;
            if (!Float.isNaN(update.zoom)) zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        }
        redraw.run();
    }

    /** Applied at once, like moveCamera; there is no animation. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    public void setMapType(int type) {
        mapType = type;
        redraw.run();
    }

    public int getMapType() {
        return mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
        redraw.run();
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // ---- listeners

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    // ---- my location

    public void setMyLocationEnabled(boolean enabled) {
        // Unlike the real map, which throws a SecurityException when no location permission is
        // granted, enabling here never throws, and a missing permission just yields no fixes.
        myLocationEnabled = enabled;
        updateLocationRequests();
        redraw.run();
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
        updateLocationRequests();
    }

    private void updateLocationRequests() {
        // Fixes are requested only while a change listener is also set. With my location on and no
        // listener, the dot never shows and the button cannot recentre, whereas the real map
        // tracks location for its layer on its own.
        boolean wanted = myLocationEnabled && myLocationChangeListener != null;
        if (!wanted) {
            stopLocationUpdates();
            return;
        }
        if (locationUpdatesOn) return;
        LocationManager manager = locationManager();
        if (manager == null) return;
        List<String> providers = manager.getAllProviders();
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!providers.contains(provider)) continue;
            try {
                manager.requestLocationUpdates(provider, 0L, 0f, locationListener, Looper.getMainLooper());
                locationUpdatesOn = true;
            } catch (SecurityException | IllegalArgumentException ignored) {
                // no permission or provider gone: no fixes from it
            }
        }
    }

    void stopLocationUpdates() {
        if (!locationUpdatesOn) return;
        locationUpdatesOn = false;
        LocationManager manager = locationManager();
        if (manager != null) manager.removeUpdates(locationListener);
    }

    private LocationManager locationManager() {
        return (LocationManager) surface.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    // ---- snapshot

    public void snapshot(SnapshotReadyCallback callback) {
        int width = viewWidth();
        int height = surface.getHeight() > 0 ? surface.getHeight() : 400;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap), width, height);
        mainHandler.post(() -> callback.onSnapshotReady(bitmap));
    }

    // ---- projection

    private float density() {
        return surface.getResources().getDisplayMetrics().density;
    }

    private int displayWidth() {
        return surface.getResources().getDisplayMetrics().widthPixels;
    }

    private int viewWidth() {
        return surface.getWidth() > 0 ? surface.getWidth() : displayWidth();
    }

    private int viewHeight() {
        return surface.getHeight() > 0 ? surface.getHeight() : surface.getResources().getDisplayMetrics().heightPixels;
    }

    private double worldSize() {
        return 256.0 * Math.pow(2, zoom) * density();
    }

    /** Web Mercator x as a fraction of the world width (0 at 180 W, 1 at 180 E). */
    private static double mercatorX(LatLng p) {
        return (p.longitude + 180.0) / 360.0;
    }

    /** Web Mercator y as a fraction of the world height (0 at the north edge). */
    private static double mercatorY(LatLng p) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, p.latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private PointF toScreen(LatLng p, int width, int height) {
        double world = worldSize();
        return new PointF((float) ((mercatorX(p) - mercatorX(target)) * world + width / 2.0),
                (float) ((mercatorY(p) - mercatorY(target)) * world + height / 2.0));
    }

    private LatLng fromScreen(float x, float y, int width, int height) {
        double world = worldSize();
        double fx = mercatorX(target) + (x - width / 2.0) / world;
        double fy = mercatorY(target) + (y - height / 2.0) / world;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * fy)))), fx * 360.0 - 180.0);
    }

    private void fitBounds(LatLngBounds bounds, int padding) {
        LatLng centre = bounds.getCenter();
        double spanX = mercatorX(bounds.northeast) - mercatorX(bounds.southwest);
        double spanY = 2 * Math.max(Math.abs(mercatorY(bounds.northeast) - mercatorY(centre)),
                Math.abs(mercatorY(bounds.southwest) - mercatorY(centre)));
        double tile = 256.0 * density();
        double fitX = Math.max(1, viewWidth() - 2 * padding) / (spanX * tile);
        double fitY = Math.max(1, viewHeight() - 2 * padding) / (spanY * tile);
        double fitZoom = Math.log(Math.min(fitX, fitY)) / Math.log(2) - 1e-4;
        target = centre;
        zoom = (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, fitZoom));
    }

    // ---- drawing

    void draw(Canvas canvas, int width, int height) {
        float dp = density();
        int background;
        // No map imagery is drawn: the map type only picks a flat background colour and traffic
        // only adds a tint, where the real map loads tiles for each.
        switch (mapType) {
            case MAP_TYPE_SATELLITE: background = 0xFF1E3B24; break;
            case MAP_TYPE_TERRAIN: background = 0xFFD8C8A0; break;
            case MAP_TYPE_HYBRID: background = 0xFF3A3D1E; break;
            default: background = 0xFFF2EEE4; break;
        }
        canvas.drawColor(background);

        // tile grid, one line per 256 dp world tile
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(0x33000000);
        float tile = 256 * dp;
        double world = worldSize();
        float left = (float) (width / 2.0 - mercatorX(target) * world);
        float top = (float) (height / 2.0 - mercatorY(target) * world);
        for (float x = left + (float) Math.ceil((0 - left) / tile) * tile; x < width; x += tile) canvas.drawLine(x, 0, x, height, paint);
        for (float y = top + (float) Math.ceil((0 - top) / tile) * tile; y < height; y += tile) canvas.drawLine(0, y, width, y, paint);

        if (trafficEnabled) canvas.drawColor(0x2200C853);

        for (Polygon polygon : polygons) {
            Path path = path(polygon.getPoints(), width, height);
            if (path == null) continue;
            path.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(polygon.getFillColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(polygon.getStrokeColor());
            paint.setStrokeWidth(polygon.getStrokeWidth());
            canvas.drawPath(path, paint);
        }

        for (Polyline polyline : polylines) {
            Path path = path(polyline.getPoints(), width, height);
            if (path == null) continue;
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(polyline.getColor());
            paint.setStrokeWidth(polyline.getWidth());
            canvas.drawPath(path, paint);
        }

        for (Marker marker : markers) {
            PointF p = toScreen(marker.getPosition(), width, height);
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
            if (icon != null) {
                canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight(), null);
            } else {
                // plain red pin: a head above the point and a stem down to it
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0xFFE53935);
                canvas.drawCircle(p.x, p.y - 16 * dp, 8 * dp, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(3 * dp);
                canvas.drawLine(p.x, p.y - 10 * dp, p.x, p.y, paint);
            }
        }

        if (myLocationEnabled && myLocation != null) {
            PointF p = toScreen(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()), width, height);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(p.x, p.y, 8 * dp, paint);
            paint.setColor(0xFF4285F4);
            canvas.drawCircle(p.x, p.y, 6 * dp, paint);
        }
    }

    private Path path(List<LatLng> points, int width, int height) {
        if (points.size() < 2) return null;
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            PointF p = toScreen(points.get(i), width, height);
            if (i == 0) path.moveTo(p.x, p.y);
            else path.lineTo(p.x, p.y);
        }
        return path;
    }

    // ---- touch

    boolean onTouch(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        // Unlike the real map, drags never pan the camera and there is no pinch zoom; touches only
        // give clicks, long clicks and marker drags.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                dragging = false;
                pressedMarker = markerAt(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                track(x, y);
                return true;
            case MotionEvent.ACTION_UP:
                track(x, y);
                if (dragging) {
                    if (markerDragListener != null) markerDragListener.onMarkerDragEnd(pressedMarker);
                } else if (!moved) {
                    // A tap on a marker also reaches the map click listener here, while the real
                    // map sends it to the marker click listener instead.
                    LatLng point = fromScreen(x, y, viewWidth(), viewHeight());
                    // The long click fires only on release after the timeout, while the real map
                    // fires it as soon as the hold lasts long enough.
                    if (event.getEventTime() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout()) {
                        if (mapLongClickListener != null) mapLongClickListener.onMapLongClick(point);
                    } else if (mapClickListener != null) {
                        mapClickListener.onMapClick(point);
                    }
                }
                endPress();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging && markerDragListener != null) markerDragListener.onMarkerDragEnd(pressedMarker);
                endPress();
                return true;
            default:
                return true;
        }
    }

    /** Past touch slop a press is a move; one that began on a draggable marker drags it. */
    private void track(float x, float y) {
        if (!moved && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(surface.getContext()).getScaledTouchSlop()) {
            moved = true;
            // A drag starts as soon as a press on a draggable marker moves past touch slop, where
            // the real map needs a long press on the marker first.
            if (pressedMarker != null && pressedMarker.isDraggable()) {
                dragging = true;
                if (markerDragListener != null) markerDragListener.onMarkerDragStart(pressedMarker);
            }
        }
        if (dragging) {
            pressedMarker.setPosition(fromScreen(x, y, viewWidth(), viewHeight()));
            if (markerDragListener != null) markerDragListener.onMarkerDrag(pressedMarker);
        }
    }

    private void endPress() {
        pressedMarker = null;
        moved = false;
        dragging = false;
    }

    /** The topmost marker within 24 dp of the point or under its icon, or null. */
    private Marker markerAt(float x, float y) {
        float dp = density();
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            PointF p = toScreen(marker.getPosition(), viewWidth(), viewHeight());
            if (Math.hypot(x - p.x, y - p.y) <= 24 * dp) return marker;
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
            if (icon != null && Math.abs(x - p.x) <= icon.getWidth() / 2f && y <= p.y && y >= p.y - icon.getHeight()) {
                return marker;
            }
        }
        return null;
    }

    // ---- camera kept across MapView recreation

    void saveState(android.os.Bundle out) {
        out.putDoubleArray("com.google.android.gms.maps.camera", new double[]{target.latitude, target.longitude, zoom});
    }

    void restoreState(android.os.Bundle in) {
        double[] camera = in.getDoubleArray("com.google.android.gms.maps.camera");
        if (camera != null) moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(camera[0], camera[1]), (float) camera[2]));
    }
}
