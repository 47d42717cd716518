/*
 * Handles each tap on the area map. The tapped position becomes a new numbered marker, and from
 * the third tap on the polygon is redrawn, its area computed and the edge-distance table rebuilt.
 * State lives in the AreaFragment fields points, polygon, areaText, adapter and pinText, which
 * this listener reads and overwrites; the fragment's clear button resets them. Area comes from a
 * flat projection around the first vertex and a shoelace sum. Each edge length comes from an
 * iterative ellipsoidal formula that gives NaN when it does not settle.
 */
package app.map.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.list.adapter.PolylineAdapter;
import app.map.model.AreaRow;

public class AreaMapClickListener implements GoogleMap.OnMapClickListener {

    public final AreaFragment fragment;

    public AreaMapClickListener(AreaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Appended before the size check, so the third tap is the first to draw a polygon.
        this.fragment.points.add(latLng);

        if (this.fragment.points.size() > 2) {
            // Only one polygon is kept: the previous one is removed and a new one is built from
            // all points.
            if (this.fragment.polygon != null) this.fragment.polygon.remove();
            PolygonOptions polygonOptions = new PolygonOptions();
            polygonOptions.addAll(this.fragment.points);
            polygonOptions.clickable(true);

            polygonOptions.strokeColor(Color.parseColor("#3978DD"));
            // The fill is the stroke colour with an added alpha byte, so the map shows through the
            // outline.
            polygonOptions.fillColor(Color.parseColor("#773978DD"));
            polygonOptions.strokeWidth(2);
            this.fragment.polygon = this.fragment.map.addPolygon(polygonOptions);

            // Update area
            List<LatLng> latLngList = this.fragment.polygon.getPoints();

            ArrayList<Location> locations = new ArrayList<>();
            for (LatLng vertex : latLngList) {
                Location startLocation = new Location("");
                startLocation.setLatitude(vertex.latitude);
                startLocation.setLongitude(vertex.longitude);
                locations.add(startLocation);
            }

            // Shoelace sum over points projected to metres around the first point
            double area;
            // Fewer than three vertices give zero area.
            if (locations.size() < 3) {
                area = 0.0;
            } else {
                ArrayList<Double> ys = new ArrayList<>();
                ArrayList<Double> xs = new ArrayList<>();
                ArrayList<Double> parts = new ArrayList<>();
                double originLatitude = locations.get(0).getLatitude();
                double originLongitude = locations.get(0).getLongitude();
                // Each vertex after the first is turned into metres relative to the first. y comes
                // from the latitude difference, and x from the longitude difference scaled by the
                // cosine of that vertex's latitude, both multiplied by the constant over 360. The
                // first vertex is the origin (0, 0) and gets no entry.
                for (int i = 1; i < locations.size(); i++) {
                    double latitude = locations.get(i).getLatitude();
                    double longitude = locations.get(i).getLongitude();
                    ys.add((latitude - originLatitude) * 4.003017359204114E07 / 360.0);
                    Log.d("polyarea",
                            String.format("Y %s: %s", ys.size() - 1, ys.get(ys.size() - 1)));
                    xs.add(Math.cos(Math.toRadians(latitude))
                            * ((longitude - originLongitude) * 4.003017359204114E07) / 360.0);
                    Log.d("polyarea",
                            String.format("X %s: %s", xs.size() - 1, xs.get(xs.size() - 1)));
                }
                // Shoelace terms for consecutive projected vertices. Edges touching the origin add
                // zero, so leaving it out still gives the whole sum. For the origin, (10, 0) and
                // (0, 10), the single term is (0·0 − 10·10)/2 = −50, and abs gives 50 m².
                for (int i = 1; i < xs.size(); i++) {
                    int previous = i - 1;
                    double previousX = xs.get(previous);
                    double x = xs.get(i);
                    parts.add((ys.get(previous) * x - previousX * ys.get(i)) / 2.0);
                    Log.d("polyarea",
                            String.format("area %s: %s", parts.size() - 1, parts.get(parts.size() - 1)));
                }
                double sum = 0.0;
                for (Double part : parts) {
                    sum += part;
                }
                // abs makes the result the same whether the vertices were tapped clockwise or
                // counter-clockwise.
                area = Math.abs(sum);
            }

            // No integer digit is forced, so 0.5 formats as .50 and 1234.5 as 1,234.50.
            String areaMeters = new DecimalFormat("#,###.00").format(area) + " (m\u00B2)";

            this.fragment.areaText.setText("Area : " + areaMeters);

            PolylineAdapter adapter = this.fragment.adapter;
            List<LatLng> polygonPoints = this.fragment.polygon.getPoints();
            ArrayList<AreaRow> rows = new ArrayList<>();
            DecimalFormat format = new DecimalFormat("#,###.00");
            int next;
            // One row per pair of consecutive vertices, labelled with 1-based numbers: vertices 0
            // and 1 become 1 --> 2, vertices 1 and 2 become 2 --> 3, and so on.
            for (int index = 1; index < polygonPoints.size(); index = next) {
                AreaRow row = new AreaRow();
                int previous = index - 1;
                next = index + 1;
                row.label = index + " --> " + next;
                StringBuilder builder = new StringBuilder();

                // Iterative geodesic distance on the WGS-84 ellipsoid
                double latitude1 = polygonPoints.get(previous).latitude;
                double longitude1 = polygonPoints.get(previous).longitude;
                double latitude2 = polygonPoints.get(index).latitude;
                // lambdaStart is the longitude difference in radians; the loop refines lambda from
                // it, and each step is computed from lambdaStart again.
                double lambdaStart = Math.toRadians(polygonPoints.get(index).longitude - longitude1);
                double reduced1 = Math.atan(Math.tan(Math.toRadians(latitude1)) * 0.9966471893352525);
                double reduced2 = Math.atan(Math.tan(Math.toRadians(latitude2)) * 0.9966471893352525);
                double sinU1 = Math.sin(reduced1);
                double cosU1 = Math.cos(reduced1);
                double sinU2 = Math.sin(reduced2);
                double cosU2 = Math.cos(reduced2);
                // Allows at most 100 refinements of lambda; the loop stops once a step changes it
                // by no more than 1e-12.
                double iterations = 100.0;
                double lambda = lambdaStart;
                double meters;
                while (true) {
                    double sinLambda = Math.sin(lambda);
                    double cosLambda = Math.cos(lambda);
                    double term1 = cosU2 * sinLambda;
                    double term2 = cosU1 * sinU2 - sinU1 * cosU2 * cosLambda;
                    double sinSigma = Math.sqrt(term2 * term2 + term1 * term1);
                    // Guards the divisions by sinSigma below by returning 0 m at once.
                    if (sinSigma == 0.0) {
                        // coincident points
                        meters = 0.0;
                        break;
                    }
                    double cosU1CosU2 = cosU1 * cosU2;
                    double cosSigma = cosLambda * cosU1CosU2 + sinU1 * sinU2;
                    double sigma = Math.atan2(sinSigma, cosSigma);
                    double sinAlpha = cosU1CosU2 * sinLambda / sinSigma;
                    double cosSqAlpha = 1.0 - sinAlpha * sinAlpha;
                    double cos2SigmaM = cosSigma - 2.0 * sinU1 * sinU2 / cosSqAlpha;
                    // When both points lie on the equator cosSqAlpha is zero, so the division
                    // yields NaN; the term is then taken as zero.
                    if (Double.isNaN(cos2SigmaM)) {
                        cos2SigmaM = 0.0;
                    }
                    double cCoef = ((4.0 - 3.0 * cosSqAlpha) * 0.0033528106647474805 + 4.0) * (0.00020955066654671753 * cosSqAlpha);
                    double cosTerm = 2.0 * cos2SigmaM * cos2SigmaM - 1.0;
                    double lambdaNext = ((cCoef * cosSigma * cosTerm + cos2SigmaM) * (cCoef * sinSigma) + sigma)
                            * ((1.0 - cCoef) * 0.0033528106647474805 * sinAlpha) + lambdaStart;
                    // A step that moves lambda by more than 1e-12, or gives NaN, uses up one of
                    // the 100 tries and loops again; a converged step falls through with
                    // iterations still positive.
                    if (!(Math.abs(lambdaNext - lambda) <= 1e-12)) {
                        iterations -= 1.0;
                        if (!(iterations <= 0.0)) {
                            lambda = lambdaNext;
                            continue;
                        }
                    }
                    // Zero here means 100 steps without convergence, and the row then shows NaN
                    // metres.
                    if (iterations == 0.0) {
                        // no convergence
                        meters = Double.NaN;
                    } else {
                        // Otherwise the distance series is evaluated from the sigma, cosTerm and
                        // cos2SigmaM of the last step.
                        double uSq = cosSqAlpha * 2.7233160610984375E11 / 4.040829998465916E13;
                        double bCoef = (((74.0 - 47.0 * uSq) * uSq - 128.0) * uSq + 256.0) * (uSq / 1024.0);
                        meters = (sigma - ((cosSigma * cosTerm
                                - (4.0 * cos2SigmaM * cos2SigmaM - 3.0) * ((sinSigma * 4.0 * sinSigma - 3.0) * (bCoef / 6.0 * cos2SigmaM)))
                                * (bCoef / 4.0) + cos2SigmaM) * (bCoef * sinSigma)) * (((((320.0 - 175.0 * uSq) * uSq - 768.0)
                                * uSq + 4096.0) * (uSq / 16384.0) + 1.0) * 6.356752314245E06);
                    }
                    break;
                }
                row.distance = builder.append(format.format(meters)).append(" (m)").toString();
                rows.add(row);
            }
            // The adapter gets a new list on every tap that draws a polygon, replacing whatever
            // list it held.
            adapter.items = rows;
            adapter.notifyDataSetChanged();
        }

        // Runs on every tap, including the first two that draw no polygon. pinText shows the tap
        // count and is rendered to a bitmap that becomes this marker's icon, so the markers read
        // 1, 2, 3 in tap order.
        this.fragment.pinText.setText(this.fragment.points.size() + "");
        TextView pinText = this.fragment.pinText;
        pinText.setDrawingCacheEnabled(true);
        // The bitmap is taken while the cache is enabled and before it is destroyed; the shared
        // markerIcon field is overwritten on each tap.
        d.b.k.AppHelpers.Captures.markerIcon = Bitmap.createBitmap(pinText.getDrawingCache());
        pinText.destroyDrawingCache();
        pinText.setDrawingCacheEnabled(false);
        this.fragment.map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(d.b.k.AppHelpers.Captures.markerIcon)));
    }
}
