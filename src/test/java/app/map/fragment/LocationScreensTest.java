/*
 * Robolectric tests for the location screens of the map tools activity: the address finder, GPS
 * tracker, traffic finder, area screen and compass. Each test calls TestApp.openTools, which
 * grants permissions and sets a fix at 10.0, 20.0. It then opens one screen by tapping its button
 * with TestApp.open, which returns the fragment found under its tag. The Geocoding shadow answers
 * every reverse geocode with the address set by TestApp.geocodeTo and records whether any lookup
 * ran on the main thread. Results computed on background threads are awaited with TestApp.waitFor,
 * which sleeps and idles the main looper until the condition holds.
 */
package app.map.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.veltavel.villagemap.New_MainActivity;
import com.veltavel.villagemap.R;
import com.veltavel.villagemap.TestApp;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens that show where the device is: address finder, GPS tracker, traffic and compass.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestApp.Geocoding.class)
public class LocationScreensTest {

    /**
     * The first geocodeTo runs before the screen opens, so the lookup for the last fix already
     * gets "Here Street 1".
     */
    @Test
    public void addressOfLastFixAndOfATappedPointCanBeCopied() throws InterruptedException {
        TestApp.geocodeTo("Here Street 1");
        New_MainActivity activity = TestApp.openTools();
        AddressFinderFragment finder = TestApp.open(activity, R.id.btnAddressFin, "addressfinder");
        // The lookup runs off the main thread, so its text only shows once waitFor has idled the
        // looper for the posted result.
        TestApp.waitFor(() -> finder.addressText.getText().toString().equals("Here Street 1"));
        assertFalse(TestApp.Geocoding.onMainThread);

        // geocodeTo also resets onMainThread to false, so the check that follows covers only the
        // lookup caused by the tap.
        TestApp.geocodeTo("There Road 2");
        View surface = finder.mapView.findViewById(1);
        // The tap lands at the centre of the map surface, and held is false, so it is a 50 ms tap
        // rather than a long press.
        TestApp.tapMap(finder.mapView, surface.getWidth() / 2f, surface.getHeight() / 2f, false);
        TestApp.waitFor(() -> finder.addressText.getText().toString().equals("There Road 2"));
        assertFalse(TestApp.Geocoding.onMainThread);
        // After the centre tap, the camera target is expected to keep the fix latitude of 10.0,
        // within 1e-6.
        assertEquals(10.0, finder.map.getCameraPosition().target.latitude, 1e-6);

        // A copy puts the shown address on the clipboard as the first clip item, shows a "Copy "
        // toast with the address and marks the button selected.
        finder.copyButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("There Road 2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copy There Road 2", ShadowToast.getTextOfLatestToast());
        assertTrue(finder.copyButton.isSelected());
    }

    @Test
    public void trackerShowsAndSharesTheFixAndFollowsMoves() {
        New_MainActivity activity = TestApp.openTools();
        GpsTrackerFragment tracker = TestApp.open(activity, R.id.btnGpstracker, "gpstracker");
        // The labels carry two spaces after the colon, and the values come from the fix set by
        // openTools.
        assertEquals("Latitude :  10.0", tracker.latitudeView.getText().toString());
        assertEquals("Longitude :  20.0", tracker.longitudeView.getText().toString());

        // Sharing starts a chooser, and the share intent itself is carried inside it as
        // EXTRA_INTENT.
        tracker.shareButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.google.com/maps?q=10.0,20.0&hl=en&gl=en&shorturl=1", share.getStringExtra(Intent.EXTRA_TEXT));

        // locate feeds a second fix through the LocationManager shadow and idles, so the track
        // grows from 1 to 2 points and the drawn line's second point is the new fix.
        TestApp.locate(TestApp.fix(10.001, 20.001));
        assertEquals(2, tracker.locationTracker.track.size());
        assertEquals(new LatLng(10.001, 20.001), tracker.locationTracker.line.getPoints().get(1));

        // After back has removed the screen, an update handed straight to the tracker must not add
        // a point, so the size stays 2.
        activity.onBackPressed();
        TestApp.idle();
        tracker.locationTracker.updateLocation(TestApp.fix(10.002, 20.002));
        assertEquals(2, tracker.locationTracker.track.size());
    }

    @Test
    public void trafficIsOnAndTheInfoCardHidesAndShows() {
        New_MainActivity activity = TestApp.openTools();
        TrafficFinderFragment traffic = TestApp.open(activity, R.id.btnTraficfinder, "traficfinder");
        assertTrue(traffic.map.isTrafficEnabled());
        assertEquals(new LatLng(10.0, 20.0), traffic.map.getCameraPosition().target);
        assertEquals(14f, traffic.map.getCameraPosition().zoom, 0f);

        // A tap on the map slides the info card 1000 px down, and idleFor gives the animation a
        // full second to finish.
        TestApp.tapMap(traffic.mapView, 50, 50, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1000f, traffic.infoCard.getTranslationY(), 0f);
        // The info button brings the card back to a translation of 0.
        traffic.infoButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, traffic.infoCard.getTranslationY(), 0f);
    }

    @Test
    public void trafficAndAreaOpenWithNoFixYet() {
        New_MainActivity activity = TestApp.openTools();
        // This clears the last GPS fix that openTools had set, so both screens open with no
        // location at all.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        TrafficFinderFragment traffic = TestApp.open(activity, R.id.btnTraficfinder, "traficfinder");
        // Each screen is expected to open with its stored location left null rather than failing.
        assertNull(traffic.lastLocation);
        activity.onBackPressed();
        TestApp.idle();
        AreaFragment area = TestApp.open(activity, R.id.btnArea, "area");
        assertNull(area.location);
    }

    @Test
    public void compassTurnsWithOrientationAndSwitchTogglesMap() {
        SensorManager sensors = (SensorManager) TestApp.app().getSystemService(Context.SENSOR_SERVICE);
        // The orientation sensor must be registered before the screen opens, so the compass finds
        // it when it starts listening.
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        New_MainActivity activity = TestApp.openTools();
        CompassFragment compass = TestApp.open(activity, R.id.btnCompass, "compass");

        // An azimuth of 90 turns the dial to -90, the opposite way, so north keeps pointing north,
        // and the label reads 90 with a degree sign.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[]{90f, 0f, 0f}).build());
        assertEquals(-90f, compass.compass.getRotation(), 0f);
        assertEquals("90\u00B0", ((android.widget.TextView) compass.compassView.findViewById(R.id.tvCompass)).getText().toString());

        View mapPart = compass.compassView.findViewById(R.id.viewHide);
        View toggle = compass.compassView.findViewById(R.id.swHide);
        // The switch starts checked with the map part GONE, and each click flips the visibility.
        assertTrue(((android.widget.Switch) toggle).isChecked());
        assertEquals(View.GONE, mapPart.getVisibility());
        toggle.performClick();
        assertEquals(View.VISIBLE, mapPart.getVisibility());
        toggle.performClick();
        assertEquals(View.GONE, mapPart.getVisibility());
    }
}
