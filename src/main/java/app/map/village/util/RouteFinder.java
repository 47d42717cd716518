package app.map.village.util;

import android.content.Context;
import android.os.AsyncTask;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fetches a route from the Directions web service and draws it on map in routeColor (a colour
 * resource id), then tells listener. The service address in the request can be replaced by the
 * system property "directions.url" (for example http://127.0.0.1:8790).
 */
public class RouteFinder {

    public static final String DIRECTIONS_HOST = "https://maps.googleapis.com";

    public final Context context;
    public GoogleMap map;
    public int routeColor;
    public RouteTask.RouteCallback listener;
    public Polyline route;

    public RouteFinder(Context context) {
        this.context = context;
    }

    /**
     * Removes the drawn route, if any.
     */
    public void reset() {
        if (route != null) {
            route.remove();
            route = null;
        }
    }

    /**
     * The route the service answered: its points, decoded from the overview polyline.
     */
    public static class RouteTask {

        public interface RouteCallback {
            void onRouteResult(Boolean status, RouteFinder finder, ArrayList<LatLng> route);
        }

        public final ArrayList<LatLng> points = new ArrayList<>();

        /**
         * Reads a Directions answer; null unless its status is OK with at least one route.
         */
        public static RouteTask parse(String json) throws Exception {
            JSONObject answer = new JSONObject(json);
            JSONArray routes = answer.getJSONArray("routes");
            if (!"OK".equals(answer.getString("status")) || routes.length() == 0) {
                return null;
            }
            String encoded = routes.getJSONObject(0).getJSONObject("overview_polyline").getString("points");
            RouteTask task = new RouteTask();
            // Google's encoded polyline: zigzag deltas of 1e-5 degrees in 5-bit chunks plus 63
            int index = 0, lat = 0, lng = 0;
            while (index < encoded.length()) {
                int[] delta = new int[2];
                for (int k = 0; k < 2; k++) {
                    int b, shift = 0, result = 0;
                    do {
                        b = encoded.charAt(index++) - 63;
                        result |= (b & 0x1f) << shift;
                        shift += 5;
                    } while (b >= 0x20);
                    delta[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
                }
                lat += delta[0];
                lng += delta[1];
                task.points.add(new LatLng(lat / 1e5, lng / 1e5));
            }
            return task;
        }
    }

    public class DirectionsTask extends AsyncTask<String, Void, RouteTask> {

        public final RouteTask.RouteCallback callback;

        /**
         * A null callback means the finder's listener.
         */
        public DirectionsTask(RouteTask.RouteCallback callback) {
            this.callback = callback != null ? callback : listener;
        }

        @Override
        protected RouteTask doInBackground(String... urls) {
            String base = System.getProperty("directions.url");
            String url = base == null ? urls[0] : urls[0].replace(DIRECTIONS_HOST, base);
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    return RouteTask.parse(body.toString("UTF-8"));
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(RouteTask task) {
            if (task == null) {
                callback.onRouteResult(false, RouteFinder.this, null);
                return;
            }
            reset();
            route = map.addPolyline(new PolylineOptions().addAll(task.points)
                    .color(ContextCompat.getColor(context, routeColor)).width(10));
            callback.onRouteResult(true, RouteFinder.this, task.points);
        }
    }
}
