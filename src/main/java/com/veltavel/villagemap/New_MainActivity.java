/*
 * Hosts the map tool screens. Each of nine buttons adds a fragment into the main container, on top
 * of whatever is already shown, and records it on the back stack so that back removes it. Every
 * tap first rechecks that GPS or network location is on and that fine-location permission is
 * granted. Without permission, the tap only triggers the permission request. A fragment tag
 * doubles as a guard against duplicates, so a screen that is already present is not added again.
 * Each time the activity starts, it sends one screen-view hit through the application's shared
 * tracker.
 */
package com.veltavel.villagemap;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.map.main.BackButtonListener;
import app.map.fragment.AddressFinderFragment;
import app.map.fragment.AreaFragment;
import app.map.fragment.BaseFragment;
import app.map.fragment.CompassFragment;
import app.map.fragment.GpsTrackerFragment;
import app.map.fragment.HistoryFragment;
import app.map.fragment.NavigatorFragment;
import app.map.fragment.SpeedometerFragment;
import app.map.fragment.TrafficFinderFragment;

public class New_MainActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView backButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is fixed to portrait for this activity and for every fragment it hosts.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.new_main_activity);
        // The location check runs here at creation and again on every button tap, so its dialog
        // can appear several times while location stays off.
        checkLocationEnabled();
        findViewById(R.id.btnNavigator).setOnClickListener(this);
        findViewById(R.id.btnAddressFin).setOnClickListener(this);
        findViewById(R.id.btnStreetview).setOnClickListener(this);
        findViewById(R.id.btnTraficfinder).setOnClickListener(this);
        findViewById(R.id.btnCompass).setOnClickListener(this);
        findViewById(R.id.btnGpstracker).setOnClickListener(this);
        findViewById(R.id.btnArea).setOnClickListener(this);
        findViewById(R.id.btnSpeedMeter).setOnClickListener(this);
        findViewById(R.id.btnHistory).setOnClickListener(this);

        this.backButton = findViewById(R.id.back_btn);
        // The on-screen back arrow is handled by BackButtonListener, which is given this activity.
        backButton.setOnClickListener(new BackButtonListener(this));
    }

    // Forwards a back press to the activity's back-press dispatcher.
    public static void closeFragment(New_MainActivity activity) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the dispatcher. While the back stack has entries, the fragment
        // manager's callback pops the most recently added screen.
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Adds frag to the container resId over whatever is already there. It tags the fragment with
     * tag for later lookup and records the transaction under name, so one back press removes it
     * and shows the view beneath again.
     */
    public void showFragment(int resId, Fragment frag, String tag, String name) {
        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();
        // A transaction whose back-stack use has been disallowed cannot be recorded. In that case
        // the method throws rather than add a screen that back could not remove.
        if (!ft.isAddToBackStackAllowed()) {
            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
        } else {
            ft.addToBackStack(name);
            // The four animations cover enter, exit, pop-enter and pop-exit, so a screen fades
            // both when it is added and when it is popped.
            ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
            ft.add(resId, frag, tag);
            // commit only schedules the transaction on the main thread. findFragmentByTag sees the
            // new fragment only after the transaction has executed.
            ft.commit();
        }
    }

    /**
     * Shows a prompt only when both the GPS provider and the network provider report disabled.
     * Either one being on is enough to skip the prompt.
     */
    public final void checkLocationEnabled() {
        LocationManager locService = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        boolean networkEnabled = false;
        boolean gpsEnabled = false;
        try {
            gpsEnabled = locService.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            // treated as disabled
        }
        try {
            networkEnabled = locService.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            // treated as disabled
        }
        if (!gpsEnabled && !networkEnabled) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);

            alert.setMessage("Gps network not enabled");
            alert.setPositiveButton("Enabled", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {

                    // Opens the system location settings. No result is awaited; the next button
                    // tap runs the check again.
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            });

            // Cancel only dismisses the dialog, and the activity carries on without location.
            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            alert.show();
        }

    }

    @Override
    public void onClick(View v) {
        // The location check runs before the permission check, so a single tap can raise both the
        // settings prompt and the permission request.
        this.checkLocationEnabled();
        BaseFragment frag;
        // Without fine-location permission, the tap only asks for it under request code 102. The
        // chosen screen is not opened, so the user must tap again after granting.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    102);
        } else {
            // Each case uses one string as both the fragment tag and the back-stack name. If that
            // tag is already present, the screen is in the container and the tap does nothing.
            switch (v.getId()) {
                case R.id.btnNavigator:
                    if (this.getSupportFragmentManager().findFragmentByTag("navigator") == null) {
                        frag = new NavigatorFragment();
                        showFragment(R.id.main, frag, "navigator", "navigator");
                    }
                    break;
                case R.id.btnAddressFin:
                    if (this.getSupportFragmentManager().findFragmentByTag("addressfinder") == null) {
                        frag = new AddressFinderFragment();
                        showFragment(R.id.main, frag, "addressfinder", "addressfinder");
                    }
                    break;
                case R.id.btnStreetview:
                    // This button checks and adds under the gpstracker tag. It therefore shares
                    // one instance with btnGpstracker, and whichever opens first keeps the other
                    // from adding a second.
                    if (this.getSupportFragmentManager().findFragmentByTag("gpstracker") == null) {
                        frag = new GpsTrackerFragment();
                        showFragment(R.id.main, frag, "gpstracker", "gpstracker");
                    }
                    break;
                case R.id.btnTraficfinder:
                    if (this.getSupportFragmentManager().findFragmentByTag("traficfinder") == null) {
                        frag = new TrafficFinderFragment();
                        showFragment(R.id.main, frag, "traficfinder", "traficfinder");
                    }
                    break;

                case R.id.btnCompass:
                    if (this.getSupportFragmentManager().findFragmentByTag("compass") == null) {
                        frag = new CompassFragment();
                        showFragment(R.id.main, frag, "compass", "compass");
                    }
                    break;

                case R.id.btnGpstracker:
                    if (this.getSupportFragmentManager().findFragmentByTag("gpstracker") == null) {
                        frag = new GpsTrackerFragment();
                        showFragment(R.id.main, frag, "gpstracker", "gpstracker");
                    }
                    break;

                case R.id.btnSpeedMeter:
                    if (this.getSupportFragmentManager().findFragmentByTag("speed") == null) {
                        frag = new SpeedometerFragment();
                        showFragment(R.id.main, frag, "speed", "speed");
                    }
                    break;

                case R.id.btnArea:
                    if (this.getSupportFragmentManager().findFragmentByTag("area") == null) {
                        frag = new AreaFragment();
                        showFragment(R.id.main, frag, "area", "area");
                    }
                    break;

                case R.id.btnHistory:
                    if (this.getSupportFragmentManager().findFragmentByTag("history") == null) {
                        frag = new HistoryFragment();
                        showFragment(R.id.main, frag, "history", "history");
                    }
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Each time the activity becomes visible, including on return from another activity, one
        // screen-view hit is sent under this class's fully qualified name.
        New_App application = (New_App) getApplication();
        Tracker tracker = application.getTracker();
        String name = New_MainActivity.class.getName();
        // The screen name is set on the shared tracker, so later hits from that tracker carry this
        // name until another screen sets its own.
        tracker.setScreenName(name);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

}
