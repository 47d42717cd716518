// Stand-in for Google Play services' Marker: a point on a GoogleMap; changes redraw the map and
// remove() takes it off the map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private final Runnable redraw;
    private final BitmapDescriptor icon;
    private final boolean draggable;
    private LatLng position;
    private String title;

    /** Made by GoogleMap.addMarker, which passes its marker list and its redraw action. */
    public Marker(MarkerOptions options, List<Marker> owner, Runnable redraw) {
        if (options.position == null) throw new IllegalArgumentException("no position in MarkerOptions");
        this.owner = owner;
        this.redraw = redraw;
        this.position = options.position;
        this.title = options.title;
        this.icon = options.icon;
        this.draggable = options.draggable;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        redraw.run();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isDraggable() {
        return draggable;
    }

    /** Not in the real API: the stand-in map draws the marker with this (null: default pin). */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void remove() {
        owner.remove(this);
        redraw.run();
    }
}
