/*
 * Robolectric tests for the map tools activity. They cover opening each tool screen from its
 * button, closing screens with the back button or back key, the dialog shown when location is off,
 * the permission request made before any tool opens, and the screen-view log lines. The tests that
 * need tools to open use TestApp.openTools for permissions and a fix. The permission and location
 * tests build the activity directly, with no permissions granted.
 */
package com.veltavel.villagemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.map.fragment.AddressFinderFragment;
import app.map.fragment.AreaFragment;
import app.map.fragment.CompassFragment;
import app.map.fragment.GpsTrackerFragment;
import app.map.fragment.HistoryFragment;
import app.map.fragment.NavigatorFragment;
import app.map.fragment.SpeedometerFragment;
import app.map.fragment.TrafficFinderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The map tools screen (New_MainActivity): its nine buttons, back, and what it asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class MapToolsTest {

    @Test
    public void eachButtonOpensItsScreenOnceAndBackClosesIt() {
        New_MainActivity activity = TestApp.openTools();
        // The three arrays are read in parallel by index: each button, the fragment tag it is
        // expected to use, and the fragment class it is expected to open.
        int[] buttons = {R.id.btnNavigator, R.id.btnAddressFin, R.id.btnStreetview, R.id.btnTraficfinder, R.id.btnCompass,
                R.id.btnGpstracker, R.id.btnArea, R.id.btnSpeedMeter, R.id.btnHistory};
        String[] tags = {"navigator", "addressfinder", "gpstracker", "traficfinder", "compass", "gpstracker", "area", "speed", "history"};
        Class<?>[] screens = {NavigatorFragment.class, AddressFinderFragment.class, GpsTrackerFragment.class, TrafficFinderFragment.class,
                CompassFragment.class, GpsTrackerFragment.class, AreaFragment.class, SpeedometerFragment.class, HistoryFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            Fragment screen = TestApp.open(activity, buttons[i], tags[i]);
            assertEquals(screens[i], screen.getClass());
            // Tapping the same button a second time must not stack a second screen, so the back
            // stack count stays at 1.
            TestApp.open(activity, buttons[i], tags[i]);
            assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
            activity.backButton.performClick();
            TestApp.idle();
            assertNull(activity.getSupportFragmentManager().findFragmentByTag(tags[i]));
        }
        // Once the back stack is empty, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyClosesTheTopScreenThenTheActivity() {
        New_MainActivity activity = TestApp.openTools();
        TestApp.open(activity, R.id.btnCompass, "compass");
        activity.onBackPressed();
        TestApp.idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("compass"));
        // The first back only removes the top screen, and the second back closes the activity.
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void locationOffAsksToTurnItOn() {
        LocationManager locationManager = (LocationManager) TestApp.app().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are turned off before the activity is built, so the dialog appears during
        // setup.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        New_MainActivity activity = Robolectric.buildActivity(New_MainActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button opens the system location source settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutLocationPermissionAButtonOnlyAsksForIt() {
        New_MainActivity activity = Robolectric.buildActivity(New_MainActivity.class).setup().get();
        // No permissions have been granted, so the tap asks for location with request code 102 and
        // opens no screen.
        activity.findViewById(R.id.btnCompass).performClick();
        TestApp.idle();
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("compass"));
    }

    @Test
    public void screenViewsGoToAnalytics() {
        New_MainActivity activity = TestApp.openTools();
        TestApp.open(activity, R.id.btnArea, "area");
        String hits = "";
        // Log lines under the GAv4 tag are joined, and the result is passed as the assertion
        // message, so a failure prints what was logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
            hits += item.msg + "\n";
        }
        assertTrue(hits, hits.contains("screenview: com.veltavel.villagemap.New_MainActivity"));
        assertTrue(hits, hits.contains("screenview: app.map.fragment.AreaFragment"));
        assertNotNull(activity);
    }
}
