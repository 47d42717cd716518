/*
 * Robolectric tests for the navigator screen. From is filled by reverse geocoding the fix, To
 * comes from a place search result, a route is fetched over HTTP, and the clear buttons reset the
 * fields. Tests that need a route start a local DirectionsServer and point the lookup at it
 * through the directions.url system property. The server field and that property are shared across
 * tests, so stopServer resets both after every test. The navigator helper waits for the From
 * marker, and pickTo answers the search before any route is asked for.
 */
package app.map.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.sun.net.httpserver.HttpServer;
import com.veltavel.villagemap.New_MainActivity;
import com.veltavel.villagemap.R;
import com.veltavel.villagemap.TestApp;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import app.map.village.util.RouteFinder;

import directions.DirectionsServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The navigator: the current place into From, From and To from the place search, the route from
 * the Directions stand-in server, and clearing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestApp.Geocoding.class)
public class NavigatorFragmentTest {

    /**
     * Only the route tests start a server; in the other tests it stays null, which is why
     * stopServer checks for null.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        // The property is global to the JVM, so it has to be cleared or later tests would still
        // reach a stopped server.
        System.clearProperty("directions.url");
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * The geocode answer is set before opening, and the method returns only once fromMarker
     * exists, which is after the background lookup for the current place has been posted and
     * handled.
     */
    private static NavigatorFragment navigator(New_MainActivity activity) throws InterruptedException {
        TestApp.geocodeTo("Here Street 1");
        NavigatorFragment navigator = TestApp.open(activity, R.id.btnNavigator, "navigator");
        TestApp.waitFor(() -> navigator.fromMarker != null);
        return navigator;
    }

    /**
     * Taps the To field and answers the place search with a place.
     */
    private static void pickTo(New_MainActivity activity, NavigatorFragment navigator, String name, double lat, double lng) {
        navigator.toText.performClick();
        // Clicking To starts the place search for a result; popping it here lets the test answer
        // that request.
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        // The result uses the PlacePicker extras, with the address built as the name followed by
        // ", Town".
        Intent place = new Intent().putExtra(PlacePicker.EXTRA_NAME, name).putExtra(PlacePicker.EXTRA_ADDRESS, name + ", Town")
                .putExtra(PlacePicker.EXTRA_LATITUDE, lat).putExtra(PlacePicker.EXTRA_LONGITUDE, lng);
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK, place);
        // Idling runs the screen's result handling, which sets the To text and marker.
        TestApp.idle();
    }

    @Test
    public void currentPlaceGoesIntoFromWithAMarker() throws InterruptedException {
        NavigatorFragment navigator = navigator(TestApp.openTools());
        assertFalse(TestApp.Geocoding.onMainThread);
        assertEquals("Here Street 1", navigator.fromText.getText().toString());
        assertEquals(new LatLng(10.0, 20.0), navigator.fromMarker.getPosition());
    }

    @Test
    public void addressArrivingAfterBackChangesNothing() throws InterruptedException {
        New_MainActivity activity = TestApp.openTools();
        TestApp.geocodeTo("Here Street 1");
        // The latch has to be set after geocodeTo, which resets hold to an open latch with a count
        // of 0; with a count of 1, the lookup blocks until countDown.
        TestApp.Geocoding.hold = new CountDownLatch(1);
        NavigatorFragment navigator = TestApp.open(activity, R.id.btnNavigator, "navigator");
        activity.onBackPressed();
        TestApp.idle();
        TestApp.Geocoding.hold.countDown();
        // The lookups run one at a time, so this one runs once the held answer has been posted.
        AtomicBoolean answered = new AtomicBoolean();
        AsyncTask.execute(() -> answered.set(true));
        TestApp.waitFor(answered::get);
        // The held answer arrives after the screen has closed, and it neither places a marker nor
        // finishes the activity.
        assertNull(navigator.fromMarker);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pickedPlaceSetsToTextAndMarker() throws InterruptedException {
        New_MainActivity activity = TestApp.openTools();
        NavigatorFragment navigator = navigator(activity);
        pickTo(activity, navigator, "Station", 10.5, 20.5);
        // The To field shows the place name rather than its address, and both the marker and the
        // camera move to the picked point.
        assertEquals("Station", navigator.toText.getText().toString());
        assertEquals(new LatLng(10.5, 20.5), navigator.toMarker.getPosition());
        assertEquals(new LatLng(10.5, 20.5), navigator.map.getCameraPosition().target);
    }

    @Test
    public void routeNeedsBothPoints() throws InterruptedException {
        NavigatorFragment navigator = navigator(TestApp.openTools());
        // Only From is set here, so the button shows a toast and draws no route.
        navigator.navigatorButton.performClick();
        assertEquals("Please enter address..", ShadowToast.getTextOfLatestToast());
        assertNull(navigator.routeFinder.route);
    }

    @Test
    public void routeFromTheServerIsDrawnAndFittedThenCleared() throws Exception {
        // Port 0 lets the system pick a free port, and the URL is then built from the port the
        // server actually got.
        server = DirectionsServer.start(0);
        System.setProperty("directions.url", "http://127.0.0.1:" + server.getAddress().getPort());
        New_MainActivity activity = TestApp.openTools();
        NavigatorFragment navigator = navigator(activity);
        pickTo(activity, navigator, "Station", 10.5, 20.5);

        navigator.navigatorButton.performClick();
        // The loading text is shown as soon as the button is clicked, and it is hidden again once
        // the background request has finished.
        assertEquals(View.VISIBLE, navigator.loadingText.getVisibility());
        TestApp.waitFor(() -> navigator.loadingText.getVisibility() == View.GONE);
        List<LatLng> route = navigator.routeFinder.route.getPoints();
        // The route runs from the fix at 10.0, 20.0 to the picked place at 10.5, 20.5.
        assertEquals(new LatLng(10.0, 20.0), route.get(0));
        assertEquals(new LatLng(10.5, 20.5), route.get(route.size() - 1));
        LatLng center = navigator.map.getCameraPosition().target;
        // The camera is fitted to the route's bounds, so its centre lies midway between the ends:
        // (10.0+10.5)/2 = 10.25 and (20.0+20.5)/2 = 20.25.
        assertEquals(10.25, center.latitude, 1e-3);
        assertEquals(20.25, center.longitude, 1e-3);

        // Clear To empties the text and removes both the marker and the route; Clear From removes
        // only the From marker.
        navigator.rootView.findViewById(R.id.btnClearTo).performClick();
        assertEquals("", navigator.toText.getText().toString());
        assertNull(navigator.toMarker);
        assertNull(navigator.routeFinder.route);
        navigator.rootView.findViewById(R.id.btnClearFrom).performClick();
        assertNull(navigator.fromMarker);
    }

    @Test
    public void answerWithoutARouteIsNoRoute() throws Exception {
        // parse returns null both for a status other than OK and for OK with an empty routes
        // array.
        assertNull(RouteFinder.RouteTask.parse("{\"status\":\"ZERO_RESULTS\",\"routes\":[]}"));
        assertNull(RouteFinder.RouteTask.parse("{\"status\":\"OK\",\"routes\":[]}"));
        // Google's documented example: 38.5,-120.2 then 40.7,-120.95
        List<LatLng> points = RouteFinder.RouteTask.parse(
                "{\"status\":\"OK\",\"routes\":[{\"overview_polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC\"}}]}").points;
        assertEquals(new LatLng(38.5, -120.2), points.get(0));
        assertEquals(new LatLng(40.7, -120.95), points.get(1));
    }

    @Test
    public void noAnswerSaysNoResult() throws Exception {
        server = DirectionsServer.start(0);
        System.setProperty("directions.url", "http://127.0.0.1:" + server.getAddress().getPort());
        // The server is stopped before the click, so the request finds no listener on that port
        // and the lookup fails.
        server.stop(0);
        New_MainActivity activity = TestApp.openTools();
        NavigatorFragment navigator = navigator(activity);
        pickTo(activity, navigator, "Station", 10.5, 20.5);
        navigator.navigatorButton.performClick();
        TestApp.waitFor(() -> navigator.loadingText.getVisibility() == View.GONE);
        // A failed lookup shows the "No result!" toast and draws no route, but keeps the picked To
        // marker.
        assertEquals("No result!", ShadowToast.getTextOfLatestToast());
        assertNull(navigator.routeFinder.route);
        assertNotNull(navigator.toMarker);
        assertTrue(server != null);
    }
}
