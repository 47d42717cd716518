/*
 * Bridges the Compass view's change callback to a label, writing each heading followed by a degree
 * sign.
 */
package app.map.fragment;

import android.widget.TextView;

import com.veltavel.villagemap.utils.view.Compass;

public class CompassChangeListener implements Compass.OnCompassChangeListener {
    public final CompassFragment fragment;
    public final TextView textView;

    public CompassChangeListener(CompassFragment fragment, TextView tvCompass) {
        this.fragment = fragment;
        this.textView = tvCompass;
    }

    /**
     * Shows the heading in whole degrees.
     */
    @Override
    public void onCompassChange(float heading) {
        // Math.round on a float gives an int, so a heading of 123.6 is shown as "124°".
        textView.setText(Math.round(heading) + "\u00B0");
    }
}
