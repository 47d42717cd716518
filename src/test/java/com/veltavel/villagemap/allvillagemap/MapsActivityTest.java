/*
 * Runs MapsActivity under Robolectric with fine location granted and a fix at 10, 20 given to
 * TestApp.locate before the activity is built. The first test checks a hybrid map centred there at
 * zoom 15, then drags on the map surface and expects the activity's coordinates and camera to
 * follow the drop. The second calls onConnected by hand between create and start.
 */
package com.veltavel.villagemap.allvillagemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.veltavel.villagemap.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The hybrid map: a marker at the last fix once connected, long press and drag of markers.
 */
@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {

    @Test
    public void markerAtLastFixThenLongPressAndDragAddMarkers() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestApp.locate(TestApp.fix(10.0, 20.0));
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class).setup().visible().get();
        // The stub GoogleApiClient posts onConnected to the main looper instead of calling it, so
        // the camera checks come after idle().
        TestApp.idle();
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, activity.map.getMapType());
        assertEquals(new LatLng(10.0, 20.0), activity.map.getCameraPosition().target);
        assertEquals(15f, activity.map.getCameraPosition().zoom, 0f);

        // Climbs two parents from the view with id 1 to reach the MapView; the cast throws if the
        // layout nests it differently.
        MapView mapView = (MapView) activity.findViewById(1).getParent().getParent();
        View surface = mapView.findViewById(1);
        // A point 40 pixels right of the surface's centre: on a 400 by 800 surface that is (240,
        // 400).
        float x = surface.getWidth() / 2f + 40, y = surface.getHeight() / 2f;
        TestApp.tapMap(mapView, x, y, true);

        long down = SystemClock.uptimeMillis();
        // One gesture: every event shares the down time, with the move 100 ms and the up 200 ms
        // later, both 60 pixels right and down.
        surface.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, x + 60, y + 60, 0));
        // Checked between move and up, while the drag is still under way.
        assertEquals("onMarkerDrag", ShadowToast.getTextOfLatestToast());
        surface.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x + 60, y + 60, 0));
        TestApp.idle();
        LatLng dropped = new LatLng(activity.latitude, activity.longitude);
        assertNotEquals(new LatLng(10.0, 20.0), dropped);
        assertEquals(dropped, activity.map.getCameraPosition().target);
    }

    @Test
    public void connectionBeforeTheMapStillGetsTheMarker() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestApp.locate(TestApp.fix(10.0, 20.0));
        // Only create() has run, so the activity is neither started nor resumed when onConnected
        // arrives.
        ActivityController<MapsActivity> controller = Robolectric.buildActivity(MapsActivity.class).create();
        // the client reports its connection while the map is still on its way
        controller.get().onConnected(null);
        controller.start().resume().visible();
        TestApp.idle();
        // The camera still ends on the fix although the connection came first.
        assertEquals(new LatLng(10.0, 20.0), controller.get().map.getCameraPosition().target);
    }
}
