/*
 * Base for the map screens: onCreate stores the host activity and opens listanh.db for subclasses,
 * and onStart sends an analytics screen view named by each subclass's getScreenName.
 */
package app.map.fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.veltavel.villagemap.New_App;
import com.veltavel.villagemap.New_MainActivity;

import d.b.k.AppHelpers;

import java.io.IOException;

public abstract class BaseFragment extends Fragment {
    public New_MainActivity activity;
    public SQLiteDatabase database;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so subclasses can use activity and database when they
        // build their views.
        activity = (New_MainActivity) getActivity();
        try {
            // On IOException only the stack trace is printed and database stays null.
            database = AppHelpers.Captures.openDatabase("listanh.db", activity);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Get tracker.
        Tracker t = ((New_App) activity.getApplication()).getTracker();

        // Set screen name.
        t.setScreenName(getScreenName());

        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public abstract String getScreenName();
}
