/*
 * Listens to the orientation sensor between start and stop, and passes the x value (the heading in
 * degrees) to the listener. onSensorChanged filters out small changes against the last heading it
 * reported. start and stop can be paired repeatedly, and the listener can be set at any time
 * because it is checked for null on each event.
 */
package cn.obnotra.iov.app.bmap;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports the device heading (degrees from north, the orientation sensor's x value) while
 * started. Changes of 1 degree or less are not reported.
 */
public class KartorSensorManager implements SensorEventListener {

    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }

    private SensorManager mSensorManager;
    private OnOrientationListener mOnOrientationListener;
    /**
     * Starts at 0 and changes only when a heading is reported, so the first reading must differ
     * from 0 by more than 1 degree to be passed on.
     */
    private float mLastX;

    public KartorSensorManager(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnOrientationListener(OnOrientationListener listener) {
        mOnOrientationListener = listener;
    }

    public void start() {
        // Devices without an orientation sensor get null here, and start then registers nothing.
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        // Unregisters this listener from every sensor, so calling stop without a start is
        // harmless.
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Ignores events from any sensor type other than orientation.
        if (event.sensor.getType() != Sensor.TYPE_ORIENTATION) {
            return;
        }
        float x = event.values[SensorManager.DATA_X];
        // With a last value of 10, a reading of 10.8 is dropped and 11.2 is reported and stored. A
        // turn from 359 to 0.5 counts as a 358.5-degree change and is reported.
        if (Math.abs(x - mLastX) > 1.0) {
            mLastX = x;
            if (mOnOrientationListener != null) {
                mOnOrientationListener.onOrientationChanged(x);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
