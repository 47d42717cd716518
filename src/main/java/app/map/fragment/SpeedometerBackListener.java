/*
 * Turns each click into a back press on the speedometer fragment's activity, the same call the
 * system back key makes.
 */
package app.map.fragment;

import android.view.View;

public class SpeedometerBackListener implements View.OnClickListener {

    public final SpeedometerFragment fragment;

    public SpeedometerBackListener(SpeedometerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.activity.onBackPressed();
    }
}
