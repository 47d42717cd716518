package app.map.main;

import android.view.View;

import com.veltavel.villagemap.New_MainActivity;

/**
 * Back button of the map tools: closes the top screen, or the activity when none is open.
 */
public class BackButtonListener implements View.OnClickListener {

    public final New_MainActivity activity;

    public BackButtonListener(New_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        New_MainActivity.closeFragment(activity);
    }
}
