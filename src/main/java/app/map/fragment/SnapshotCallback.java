/*
 * Receives the map snapshot that SpeedometerFragment.captureScreen requested and hands it to a
 * SnapshotSaveTask. The share flag and progress dialog travel with it so the task can choose its
 * path and close the dialog.
 */
package app.map.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;

public class SnapshotCallback implements GoogleMap.SnapshotReadyCallback {

    public final SpeedometerFragment fragment;
    public final Boolean share;
    public final ProgressDialog dialog;

    public SnapshotCallback(SpeedometerFragment fragment, Boolean share, ProgressDialog dialog) {
        this.fragment = fragment;
        this.share = share;
        this.dialog = dialog;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onSnapshotReady(Bitmap snapshot) {
        // The composing and file work run off the main thread, in the task's background step.
        new SnapshotSaveTask(this).execute(snapshot);

    }
}
