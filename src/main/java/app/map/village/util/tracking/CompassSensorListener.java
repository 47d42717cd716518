package app.map.village.util.tracking;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.veltavel.villagemap.utils.view.Compass;

/**
 * Turns the compass image by each orientation reading (values[0], the heading in degrees) and
 * passes the heading on to the compass's listener.
 */
public class CompassSensorListener implements SensorEventListener {

    public final Compass compass;

    public CompassSensorListener(Compass compass) {
        this.compass = compass;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float heading = event.values[0];
        compass.setRotation(-heading);
        if (compass.onCompassChange != null) {
            compass.onCompassChange.onCompassChange(heading);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
