/*
 * Registers for accelerometer readings at game rate when it is built, and stores the x value of
 * each reading for the frame loop.
 */
package app.framework;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Keeps the latest tilt along the device's x axis.
 */
public class AccelerometerHandler implements SensorEventListener {

    /**
     * Volatile so that a read from another thread sees the latest value onSensorChanged wrote. It
     * stays 0 when the device has no accelerometer.
     */
    public volatile float accelX;

    public AccelerometerHandler(Context context) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            manager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] is the acceleration along the device's x axis.
        accelX = event.values[0];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
