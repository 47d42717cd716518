package com.veltavel.villagemap.utils.view;

import android.content.Context;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The compass image. CompassFragment wires its sensor manager and listener; the listener turns it
 * and reports each heading to onCompassChange.
 */
public class Compass extends ImageView {

    public Context context;
    public SensorManager sensorManager;
    public SensorEventListener sensorListener;
    public OnCompassChangeListener onCompassChange;

    public Compass(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setOnCompassChange(OnCompassChangeListener listener) {
        this.onCompassChange = listener;
    }

    public interface OnCompassChangeListener {
        void onCompassChange(float heading);
    }
}
