/*
 * Ties a switch to a view's visibility: checked removes the view from layout with GONE, and
 * unchecked shows it again.
 */
package app.map.fragment;

import android.view.View;
import android.widget.CompoundButton;

public class ViewVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public final View view;

    public ViewVisibilityListener(CompassFragment fragment, View viewHide) {
        this.view = viewHide;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        view.setVisibility(isChecked ? View.GONE : View.VISIBLE);
    }
}
