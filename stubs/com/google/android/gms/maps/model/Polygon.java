// Stand-in for Google Play services' Polygon: a filled outline on a GoogleMap; remove() takes it
// off the map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final List<Polygon> owner;
    private final Runnable redraw;
    private final List<LatLng> points;
    private final int strokeColor;
    private final int fillColor;
    private final float strokeWidth;

    /** Made by GoogleMap.addPolygon, which passes its polygon list and its redraw action. */
    public Polygon(PolygonOptions options, List<Polygon> owner, Runnable redraw) {
        this.owner = owner;
        this.redraw = redraw;
        this.points = new ArrayList<>(options.points);
        this.strokeColor = options.strokeColor;
        this.fillColor = options.fillColor;
        this.strokeWidth = options.strokeWidth;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void remove() {
        owner.remove(this);
        redraw.run();
    }
}
