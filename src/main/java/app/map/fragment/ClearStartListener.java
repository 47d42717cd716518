/*
 * Clears the start point: empties its text, removes and nulls its marker so RouteButtonListener
 * sees no origin, and resets the route finder.
 */
package app.map.fragment;

import android.view.View;

public class ClearStartListener implements View.OnClickListener {
    public final NavigatorFragment fragment;

    public ClearStartListener(NavigatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.fromText.setText("");
        fragment.fromMarker.remove();
        fragment.fromMarker = null;

        fragment.routeFinder.reset();
    }
}
