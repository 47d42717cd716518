/*
 * Builds the final image from the captures stored on SpeedometerFragment and either shares it or
 * saves it. doInBackground picks either the whole capture view or the map snapshot with the gauge
 * drawn over it, then calls d.b.k.AppHelpers.Captures. onPostExecute runs on the main thread: it
 * dismisses the progress dialog, records a save's two URIs in the "list_anh" table with a
 * confirmation, and shows the action buttons again. It reads screenshot, mapScreenshot and
 * mapVisible, which captureScreen set before the snapshot was requested.
 */
package app.map.fragment;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.Calendar;

public class SnapshotSaveTask extends AsyncTask<Bitmap, Void, Uri[]> {

    public final SnapshotCallback callback;

    public SnapshotSaveTask(SnapshotCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Uri[] doInBackground(Bitmap... snapshots) {
        Uri[] uris = null;

        // Default capture: the bitmap of the whole capture view taken in captureScreen.
        Bitmap capture = this.callback.fragment.screenshot;
        // With the map open, the capture is the map snapshot with the half-size gauge drawn over it.
        if (this.callback.fragment.mapVisible) {
            // The result has the map snapshot's size, and both bitmaps are drawn at the top-left
            // corner, so the gauge covers the snapshot's top-left area.
            capture = Bitmap.createBitmap(snapshots[0].getWidth(), snapshots[0].getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(capture);
            canvas.drawBitmap(snapshots[0], 0f, 0f, null);
            canvas.drawBitmap(this.callback.fragment.mapScreenshot, 0f, 0f, null);
        }

        if (this.callback.share) {
            d.b.k.AppHelpers.Captures.shareImage(capture, this.callback.fragment.activity);
        } else {
            // The name carries the current time in milliseconds, so at 1000 ms it would be
            // "Gps_Map_Speedtest_1000.jpeg".
            String filename = "Gps_Map_Speedtest_" + Calendar.getInstance().getTimeInMillis() + ".jpeg";
            uris = d.b.k.AppHelpers.Captures.saveImage(capture, filename, "/GpsMap", this.callback.fragment.activity);
        }
        // Releases the full capture once used; mapScreenshot is kept until the next capture
        // replaces it.
        this.callback.fragment.screenshot = null;
        return uris;
    }

    @Override
    public void onPostExecute(Uri[] uris) {
        super.onPostExecute(uris);
        if (this.callback.dialog.isShowing()) {
            this.callback.dialog.dismiss();
        }
        // Only a save returns URIs. When sharing, uris stays null, so this block must remain
        // save-only.
        if (!this.callback.share) {
            ContentValues values = new ContentValues();
            // A save must return at least two URIs: the first is stored as "urimain" and the
            // second as "uri".
            values.put("urimain", uris[0].toString());
            values.put("uri", uris[1].toString());
            this.callback.fragment.database.insert("list_anh", null, values);
            AlertDialog.Builder builder = new AlertDialog.Builder(this.callback.fragment.activity);
            builder.setMessage("Save to History");
            builder.setPositiveButton("OK", null);
            builder.show();
        }
        // The click listeners hid both buttons before the capture.
        this.callback.fragment.downButton.setVisibility(View.VISIBLE);
        this.callback.fragment.shareButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        this.callback.fragment.downButton.setVisibility(View.VISIBLE);
        this.callback.fragment.shareButton.setVisibility(View.VISIBLE);
    }
}
