// Stand-in for Google Play services' MapView: a FrameLayout holding a RelativeLayout with the map
// surface (id 1), which draws its GoogleMap and turns touches into map events, and the
// my-location button (id 2). The host forwards its lifecycle calls here as with the real view.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class MapView extends FrameLayout {
    private final GoogleMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RelativeLayout layout = new RelativeLayout(context);
        addView(layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        View surface = new Surface(context);
        surface.setId(1);
        layout.addView(surface, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageButton button = new ImageButton(context);
        button.setId(2);
        button.setImageResource(android.R.drawable.ic_menu_mylocation);
        button.setContentDescription("My Location");
        int margin = (int) (12 * getResources().getDisplayMetrics().density);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(margin, margin, margin, margin);
        layout.addView(button, params);

        map = new GoogleMap(surface, button);
    }

    /** Hands this view's GoogleMap to the callback on the main thread. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) map.restoreState(savedInstanceState);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.stopLocationUpdates();
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
        map.saveState(outState);
    }

    /** The map surface: draws the map and passes touches to it. */
    private class Surface extends View {
        Surface(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            map.draw(canvas, getWidth(), getHeight());
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return map.onTouch(event);
        }
    }
}
