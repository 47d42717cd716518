/*
 * Starts a route search between the two markers of the navigator screen, asking the Google Maps
 * Directions web service through the fragment's RouteFinder.
 */
package app.map.fragment;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.veltavel.villagemap.R;

import app.map.village.util.RouteFinder;

public class RouteButtonListener implements View.OnClickListener {
    public final NavigatorFragment routeFragment;

    public RouteButtonListener(NavigatorFragment routeFragment) {
        this.routeFragment = routeFragment;
    }

    @Override
    public void onClick(View v) {
        // The previous route is cleared first, even when a marker is missing and no new search
        // starts.
        routeFragment.routeFinder.reset();
        if (routeFragment.fromMarker != null && routeFragment.toMarker != null) {
            routeFragment.loadingText.setVisibility(View.VISIBLE);
            RouteFinder routeFinder = routeFragment.routeFinder;
            LatLng from = routeFragment.fromMarker.getPosition();
            LatLng to = routeFragment.toMarker.getPosition();
            // The shared finder gets the map, a colour resource id and the result callback before
            // the task runs.
            routeFinder.map = routeFragment.map;
            routeFinder.routeColor = R.color.white;
            routeFinder.listener = routeFragment.resultCallback;
            // A start at 1.25,3.5 and an end at 2.0,4.75 give the query
            // origin=1.25,3.5&destination=2.0,4.75&sensor=false.
            String url = "https://maps.googleapis.com/maps/api/directions/json?" + "origin="
                    + from.latitude + "," + from.longitude + "&" + "destination="
                    + to.latitude + "," + to.longitude + "&sensor=false";
            Log.i("route_finder", "webservice request url: " + url);
            routeFinder.new DirectionsTask(null).execute(url);
        } else {
            Toast.makeText(routeFragment.activity, "Please enter address..", Toast.LENGTH_SHORT).show();
        }
    }
}
