package app.map.fragment;

import android.view.View;

/**
 * Acts like the system back button by delegating to the activity.
 */
public class RouteBackListener implements View.OnClickListener {
    public final NavigatorFragment fragment;

    public RouteBackListener(NavigatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.activity.onBackPressed();
    }
}
