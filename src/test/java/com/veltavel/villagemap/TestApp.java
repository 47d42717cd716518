package com.veltavel.villagemap;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.MapView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the tests share: the device's state (permissions, a location fix, a geocoder answer), the
 * map tools screen, and a tap on a map.
 */
public final class TestApp {

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition holds, for work done on background threads.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    public static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    /**
     * Hands a fix to the device's location manager, as a GPS receiver would.
     */
    public static void locate(Location location) {
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    /**
     * The geocoder's answer for any point; the test class runs with @Config(shadows = Geocoding.class).
     */
    public static void geocodeTo(String line) {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, line);
        Geocoding.answer = Collections.singletonList(address);
        Geocoding.onMainThread = false;
        Geocoding.hold = new CountDownLatch(0);
    }

    /**
     * Robolectric's geocoder, answering every Geocoder the app makes with one address list.
     */
    @Implements(Geocoder.class)
    public static class Geocoding {
        static List<Address> answer = Collections.emptyList();
        /** Whether a lookup since the last geocodeTo ran on the main thread, blocking the screen. */
        public static volatile boolean onMainThread;
        /** Each lookup waits for this before it answers, as on a slow network. */
        public static volatile CountDownLatch hold = new CountDownLatch(0);

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults)
                throws InterruptedException {
            onMainThread |= Looper.myLooper() == Looper.getMainLooper();
            hold.await();
            return answer;
        }
    }

    /**
     * The map tools with location and storage granted and a fix at 10.0, 20.0.
     */
    public static New_MainActivity openTools() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        locate(fix(10.0, 20.0));
        // FileProvider keeps its roots in a static cache, and each Robolectric test has new folders
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        New_MainActivity activity = Robolectric.buildActivity(New_MainActivity.class).setup().visible().get();
        idle();
        return activity;
    }

    /**
     * Taps a map tools button and returns the screen it opened, with its map ready.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T open(New_MainActivity activity, int buttonId, String tag) {
        activity.findViewById(buttonId).performClick();
        idle();
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * A finger's tap at (x, y) on the map surface; held stands for a long press.
     */
    public static void tapMap(MapView mapView, float x, float y, boolean held) {
        View surface = mapView.findViewById(1);
        long down = SystemClock.uptimeMillis();
        long up = down + (held ? 1000 : 50);
        surface.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
