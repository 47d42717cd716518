package app.map.fragment;

import android.view.View;

/**
 * The To field: each click opens the place search for the end point.
 */
public class ToClickListener implements View.OnClickListener {

    public final NavigatorFragment fragment;

    public ToClickListener(NavigatorFragment navigatorFragment) {
        fragment = navigatorFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startPlaceSearch(false);
    }

}
