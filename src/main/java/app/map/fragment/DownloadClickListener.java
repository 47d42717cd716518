/*
 * Handles the speedometer screen's save button. Without write-storage permission it only requests
 * it, and the user must tap again once it is granted. With permission it hides both action buttons
 * and starts a capture that is saved rather than shared.
 */
package app.map.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

public class DownloadClickListener implements View.OnClickListener {

    public final SpeedometerFragment fragment;

    public DownloadClickListener(SpeedometerFragment speedometerFragment) {
        fragment = speedometerFragment;
    }

    @Override
    public void onClick(View v) {
        if (androidx.core.content.ContextCompat.checkSelfPermission(fragment.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(fragment.activity, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    102);
        } else {
            // Both buttons stay hidden until SnapshotSaveTask shows them again, when it finishes
            // or is cancelled.
            fragment.downButton.setVisibility(View.INVISIBLE);
            fragment.shareButton.setVisibility(View.INVISIBLE);
            fragment.captureScreen(false);
        }
    }

}
