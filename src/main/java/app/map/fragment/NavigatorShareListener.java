/*
 * Handles the share button. Without storage write permission it only requests that permission with
 * request code 102 and takes no snapshot. Otherwise it hides the share and save buttons, which the
 * fragment shows again when its background task ends, and asks for a snapshot to share.
 */
package app.map.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class NavigatorShareListener implements View.OnClickListener {

    public final NavigatorFragment fragment;

    public NavigatorShareListener(NavigatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (ContextCompat.checkSelfPermission(fragment.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(fragment.activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
        } else {
            fragment.btnDown.setVisibility(View.INVISIBLE);
            fragment.btnShare.setVisibility(View.INVISIBLE);
            fragment.takeSnapshot(true);
        }
    }

}
