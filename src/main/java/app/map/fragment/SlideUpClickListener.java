/*
 * Switches the speedometer screen to map mode: it sets mapVisible, tells the back handler, and
 * over one second slides the toolbar in, moves the meter off-screen below and lowers the speed
 * meter while halving its size.
 */
package app.map.fragment;

import android.view.View;

public class SlideUpClickListener implements View.OnClickListener {

    public final SpeedometerFragment fragment;

    public SlideUpClickListener(SpeedometerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.mapVisible = true;
        fragment.setBackKeyHandler(fragment.mapVisible);
        int height = fragment.getResources().getDisplayMetrics().heightPixels;
        this.fragment.toolbar.animate().setDuration(1000).translationY(0);
        this.fragment.meterView.animate().setDuration(1000).translationY(height);
        // On a 2100 px screen the speed meter drops 600 px; the three animate calls share the
        // view's one animator, so the move and both scales run together.
        this.fragment.speedMeter.animate().setDuration(1000).translationY(height / 3.5f);
        this.fragment.speedMeter.animate().setDuration(1000).scaleX(0.5f);
        this.fragment.speedMeter.animate().setDuration(1000).scaleY(0.5f);
    }
}
