/*
 * Robolectric tests, run with native graphics so that JPEG encoding and decoding produce real
 * pixels, covering the speedometer gauge and its map, saving and sharing captures, and the history
 * screen. fixAt builds location fixes with known times and an optional speed, which are fed in
 * through TestApp.locate. save taps a save button, confirms the dialog and reads the newest
 * list_anh row to find the written file. The tests check km/h readings, the map toggle's scaling,
 * the capture's pixel size, the share chooser intent, and how history opens and deletes entries
 * and handles a file that was removed from disk.
 */
package app.map.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.veltavel.villagemap.New_MainActivity;
import com.veltavel.villagemap.R;
import com.veltavel.villagemap.TestApp;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The speedometer's gauge, saving and sharing captures, and the history of saved ones.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureTest {

    private static Location fixAt(double latitude, long seconds, float speed) {
        Location location = TestApp.fix(latitude, 0);
        location.setTime(seconds * 1000);
        // Both clocks are set from the same seconds, so a speed derived from two fixes has a known
        // time gap.
        location.setElapsedRealtimeNanos(seconds * 1_000_000_000L);
        // A speed of 0 is left unset, so the fix has no speed and the gauge must work it out from
        // distance over time.
        if (speed > 0) {
            location.setSpeed(speed);
        }
        return location;
    }

    /**
     * Taps a save button and waits for the "Save to History" dialog; returns the saved file.
     */
    private static File save(View saveButton, BaseFragment screen) throws InterruptedException {
        saveButton.performClick();
        // The dialog appears only after an asynchronous step, so the helper polls until it is
        // showing.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the save that follows the positive click finish before the database is read.
        TestApp.idle();
        // The row with the highest Id is the one just written: urimain is a file URI whose path
        // gives the file, and uri must be a content URI.
        try (Cursor row = screen.database.rawQuery("SELECT urimain, uri FROM list_anh ORDER BY Id DESC", null)) {
            assertTrue(row.moveToFirst());
            assertTrue(row.getString(1).startsWith("content://"));
            return new File(Uri.parse(row.getString(0)).getPath());
        }
    }

    @Test
    public void gaugeShowsKmhFromTheFixSpeedOrFromTwoFixes() {
        New_MainActivity activity = TestApp.openTools();
        SpeedometerFragment speed = TestApp.open(activity, R.id.btnSpeedMeter, "speed");
        TestApp.locate(fixAt(0, 100, 10f));
        // 10 m/s from the fix times 3.6 gives 36 km/h.
        assertEquals(36f, speed.speedMeter.getSpeed(), 1e-3);
        // 0.000226 degree of latitude is 25 m at the equator
        TestApp.locate(fixAt(0.000226, 105, 0f));
        // This fix has no speed: 25 m in 5 s (from 100 to 105) is 5 m/s, which is 18 km/h.
        assertEquals(18.0f, speed.speedMeter.getSpeed(), 0f);

        // once the screen is closed, fixes no longer reach it
        activity.onBackPressed();
        TestApp.idle();
        TestApp.locate(fixAt(0.0005, 110, 20f));
        // A 20 m/s fix would read 72, yet the gauge stays at 18.
        assertEquals(18.0f, speed.speedMeter.getSpeed(), 0f);
    }

    @Test
    public void speedometerMapOpensAndBackRestoresTheGauge() {
        New_MainActivity activity = TestApp.openTools();
        SpeedometerFragment speed = TestApp.open(activity, R.id.btnSpeedMeter, "speed");
        speed.rootView.findViewById(R.id.btnOpenMap).performClick();
        // Advances the main looper's clock by two seconds so that delayed work posted to it runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(speed.mapVisible);
        // With the map open, the gauge is drawn at half scale.
        assertEquals(0.5f, speed.speedMeter.getScaleX(), 0f);
        speed.rootView.findViewById(R.id.btnBack2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(speed.mapVisible);
        assertEquals(1f, speed.speedMeter.getScaleX(), 0f);
        // Going back restores full scale and returns meterView to its resting translation.
        assertEquals(0f, speed.meterView.getTranslationY(), 0f);
    }

    @Test
    public void captureWithTheMapOpenIsTheMapSnapshotSize() throws Exception {
        New_MainActivity activity = TestApp.openTools();
        SpeedometerFragment speed = TestApp.open(activity, R.id.btnSpeedMeter, "speed");
        speed.rootView.findViewById(R.id.btnOpenMap).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        File saved = save(speed.downButton, speed);
        // The saved file is decoded back so its pixel size can be compared with the map view.
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // Guards against a zero-size map view, which would make the size checks below pass
        // trivially.
        assertTrue(speed.mapView.getWidth() > 0);
        assertEquals(speed.mapView.getWidth(), image.getWidth());
        assertEquals(speed.mapView.getHeight(), image.getHeight());
        // The share button is visible again once the capture is done.
        assertEquals(View.VISIBLE, speed.shareButton.getVisibility());
    }

    @Test
    public void shareSendsTheImageThroughTheChooser() throws Exception {
        New_MainActivity activity = TestApp.openTools();
        AreaFragment area = TestApp.open(activity, R.id.btnArea, "area");
        area.shareButton.performClick();
        // Waits until the share button reappears, then expects the chooser among the started
        // activities.
        TestApp.waitFor(() -> area.shareButton.getVisibility() == View.VISIBLE);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, and its stream must be a
        // content URI that the receiving app can read.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://"));
    }

    @Test
    public void historyListsSavedCapturesOpensAndDeletesThem() throws Exception {
        New_MainActivity activity = TestApp.openTools();
        NavigatorFragment navigator = TestApp.open(activity, R.id.btnNavigator, "navigator");
        File first = save(navigator.btnDown, navigator);
        File second = save(navigator.btnDown, navigator);
        File gone = save(navigator.btnDown, navigator);
        // The third capture's file is deleted from disk so that history faces an entry with no
        // file.
        assertTrue(gone.delete());
        activity.onBackPressed();
        TestApp.idle();

        HistoryFragment history = TestApp.open(activity, R.id.btnHistory, "history");
        // Only the two captures whose files still exist are listed, and the database keeps only
        // their two rows.
        assertEquals(2, history.items.size());
        try (Cursor rows = history.database.rawQuery("SELECT * FROM list_anh", null)) {
            assertEquals(2, rows.getCount());
        }
        RecyclerView grid = history.recyclerView;
        // Measured and laid out by hand so that the RecyclerView creates child views that can be
        // clicked.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);

        // Tapping an item opens a chooser around ACTION_VIEW on that item's content URI.
        grid.getChildAt(0).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(history.items.get(0).fileUri, view.getDataString());

        // Child 1 is the second save, since the items appear in save order; its long-press dialog
        // deletes through the negative button.
        grid.getChildAt(1).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApp.idle();
        assertFalse(second.exists());
        assertTrue(first.exists());
        assertEquals(1, history.items.size());
        // imageUri holds the file URI form, the same string that Uri.fromFile gives.
        assertEquals(Uri.fromFile(first).toString(), history.items.get(0).imageUri);
    }
}
