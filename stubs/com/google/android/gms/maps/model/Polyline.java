// Stand-in for Google Play services' Polyline: a line through points on a GoogleMap; setPoints
// redraws it and remove() takes it off the map.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> owner;
    private final Runnable redraw;
    private final int color;
    private final float width;
    private List<LatLng> points;

    /** Made by GoogleMap.addPolyline, which passes its polyline list and its redraw action. */
    public Polyline(PolylineOptions options, List<Polyline> owner, Runnable redraw) {
        this.owner = owner;
        this.redraw = redraw;
        this.points = new ArrayList<>(options.points);
        this.color = options.color;
        this.width = options.width;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        redraw.run();
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public void remove() {
        owner.remove(this);
        redraw.run();
    }
}
