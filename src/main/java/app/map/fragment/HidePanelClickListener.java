package app.map.fragment;

import android.view.View;

/**
 * Keeps the panel reference so that each click calls startPlaceSearch(false) on it.
 */
public class HidePanelClickListener implements View.OnClickListener {

    public final NavigatorFragment panel;

    public HidePanelClickListener(NavigatorFragment navigatorFragment) {
        panel = navigatorFragment;
    }

    @Override
    public void onClick(View v) {
        panel.startPlaceSearch(false);
    }

}
