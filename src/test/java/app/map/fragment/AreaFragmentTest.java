/*
 * Robolectric tests of AreaFragment, which is opened from the map tools through TestApp. Taps
 * reach the fragment in two ways: as pixel taps on the map view, or as exact coordinates passed to
 * an AreaMapClickListener. The tests then check the points, polygon, area text and edge rows, the
 * clear button, the map-type radios and the bottom sheet toggle.
 */
package app.map.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.veltavel.villagemap.New_MainActivity;
import com.veltavel.villagemap.R;
import com.veltavel.villagemap.TestApp;

import app.map.model.AreaRow;

import java.text.DecimalFormat;
import java.text.ParseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The area calculator: taps make the shape, its area and its edge list.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaFragmentTest {

    /**
     * Each test starts from a fresh tools activity and the fragment opened by the btnArea button.
     */
    private static AreaFragment area() {
        New_MainActivity activity = TestApp.openTools();
        return TestApp.open(activity, R.id.btnArea, "area");
    }

    @Test
    public void threeTapsGiveTheShapeItsAreaAndEdgesThenClear() {
        AreaFragment area = area();
        // Pixel taps pass through the map view's projection, so this test checks only counts and
        // formats, not exact values.
        TestApp.tapMap(area.mapView, 100, 100, false);
        TestApp.tapMap(area.mapView, 200, 100, false);
        // pinText counts the points placed so far, which is two after the second tap.
        assertEquals("2", area.pinText.getText().toString());
        TestApp.tapMap(area.mapView, 200, 200, false);

        assertEquals(3, area.points.size());
        assertNotNull(area.polygon);
        // The polygon holds the tapped points in the order they were tapped.
        assertEquals(area.points, area.polygon.getPoints());
        // Accepts thousands separators and two decimals, for example "Area : 12,364.31 (m²)"; the
        // first argument prints the actual text on failure.
        assertTrue(area.areaText.getText().toString(), area.areaText.getText().toString().matches("Area : [0-9,]+\\.\\d\\d \\(m\u00B2\\)"));
        // Three points give two edge rows, 1 --> 2 and 2 --> 3, with no closing edge back to the
        // first point.
        assertEquals(2, area.adapter.getItemCount());
        assertEquals("2 --> 3", area.adapter.items.get(1).label);

        area.rootView.findViewById(R.id.btnClear).performClick();
        // After clearing, the text uses another format, with no decimals and no parentheses.
        assertEquals("Area : 0 m\u00B2", area.areaText.getText().toString());
        assertTrue(area.points.isEmpty());
        assertEquals(0, area.adapter.getItemCount());
    }

    @Test
    public void knownSquareHasItsAreaAndEdgeLengths() {
        AreaFragment area = area();
        // A listener built directly on the fragment skips the projection, so the coordinates
        // arrive exactly.
        AreaMapClickListener taps = new AreaMapClickListener(area);
        taps.onMapClick(new LatLng(0, 0));
        taps.onMapClick(new LatLng(0.001, 0));
        taps.onMapClick(new LatLng(0.001, 0.001));
        // The four corners of a 0.001 degree square at the origin, tapped in order around it.
        taps.onMapClick(new LatLng(0, 0.001));
        // 0.001 degree is 111.19 m on the app's sphere; on the WGS-84 ellipsoid at the equator a
        // degree of latitude is 110.57 km and one of longitude 111.32 km
        assertEquals("Area : 12,364.31 (m\u00B2)", area.areaText.getText().toString());
        AreaRow first = area.adapter.items.get(0);
        assertEquals("1 --> 2", first.label);
        // The first edge changes only latitude, so its length is the ellipsoid's 0.001 degree of
        // latitude; the area above instead uses the sphere, where 111.19 squared is about 12,364.
        assertEquals("110.57 (m)", first.distance);
        // The second edge changes only longitude.
        assertEquals("111.32 (m)", area.adapter.items.get(1).distance);
        // Four points give three rows; the side from the last corner back to the first is not
        // listed.
        assertEquals(3, area.adapter.getItemCount());
    }

    @Test
    public void longEdgesAreTheirEllipsoidDistances() throws ParseException {
        AreaFragment area = area();
        AreaMapClickListener taps = new AreaMapClickListener(area);
        // Edges thousands of kilometres long, where any error in the distance would far exceed the
        // 1 m tolerance.
        LatLng[] corners = {new LatLng(0, 0), new LatLng(40, 30), new LatLng(10, 80)};
        for (LatLng corner : corners) {
            taps.onMapClick(corner);
        }
        for (int i = 1; i < corners.length; i++) {
            float[] meters = new float[1];
            Location.distanceBetween(corners[i - 1].latitude, corners[i - 1].longitude, corners[i].latitude, corners[i].longitude, meters);
            String shown = area.adapter.items.get(i - 1).distance;
            // Parses the shown text with the same pattern it is displayed in and compares it with
            // Location.distanceBetween to within 1 m.
            assertEquals(shown, meters[0], new DecimalFormat("#,###.00 (m)").parse(shown).doubleValue(), 1.0);
        }
    }

    @Test
    public void mapTypeButtonsAndBottomSheet() {
        AreaFragment area = area();
        // Hybrid is the map type the screen starts with.
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, area.map.getMapType());
        area.satelliteRadio.performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, area.map.getMapType());
        area.terrainRadio.performClick();
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, area.map.getMapType());

        // The first click selects the detail view and flips the arrow with scaleY -1; the second
        // click deselects it, and the bottom sheet stays visible throughout.
        area.detailView.performClick();
        assertTrue(area.detailView.isSelected());
        assertEquals(-1f, area.detailButton.getScaleY(), 0f);
        area.detailView.performClick();
        assertTrue(!area.detailView.isSelected());
        assertEquals(View.VISIBLE, area.bottomSheet.getVisibility());
    }
}
