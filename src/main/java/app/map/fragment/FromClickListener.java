/*
 * Opens the place search for the start point when the view is clicked, by calling back into the
 * fragment it holds.
 */
package app.map.fragment;

import android.view.View;

public class FromClickListener implements View.OnClickListener {

    public final NavigatorFragment fragment;

    public FromClickListener(NavigatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startPlaceSearch(true);
    }

}
