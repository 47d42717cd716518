/*
 * Clears the destination: empties its text, removes and nulls its marker so RouteButtonListener
 * sees no destination, and resets the route finder.
 */
package app.map.fragment;

import android.view.View;

public class ClearEndListener implements View.OnClickListener {
    public final NavigatorFragment fragment;

    public ClearEndListener(NavigatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.toText.setText("");
        fragment.toMarker.remove();
        fragment.toMarker = null;

        fragment.routeFinder.reset();
    }
}
