/*
 * Forwards each click, whatever view it came from, to the speedometer fragment's restoreLayout
 * method.
 */
package app.map.fragment;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {

    public final SpeedometerFragment fragment;

    public ActionClickListener(SpeedometerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.restoreLayout();
    }
}
