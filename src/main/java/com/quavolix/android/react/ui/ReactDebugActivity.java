/*
 * Abstract debug base that listens to the accelerometer between onResume and onPause, but only in
 * debug mode. It calls the onShake hook when any axis exceeds the threshold. Subclasses supply the
 * shake behaviour by overriding onShake.
 */
package com.quavolix.android.react.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

@Deprecated
public abstract class ReactDebugActivity extends VelmefenReactActivity implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor sensor;

    @Override
    protected void onResume() {
        super.onResume();
        if (isDebugMode()) {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            // Devices without a sensor service or accelerometer skip registration, so shakes are
            // never reported there.
            if (null != sensorManager) {
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (null != sensor) {
                    sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
                }
            }
        }
    }

    /**
     * Empty by default, so a shake does nothing unless a subclass overrides it.
     */
    protected void onShake() {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Debug mode is checked again for each event, not only at registration.
        if (isDebugMode() && event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float sensorX = event.values[0];
            float sensorY = event.values[1];
            float sensorZ = event.values[2];
            // 任一轴加速度超过阈值视为摇一摇
            if (Math.abs(sensorX) > 17.0F
                    || Math.abs(sensorY) > 17.0F
                    || Math.abs(sensorZ) > 17.0F) {
                // Example: readings of 3, -18 and 9 trigger through Y, while 16 on every axis does
                // not; a sustained shake can call this on many consecutive events.
                onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onPause() {
        // isDebugMode is checked again here, so if it has changed since onResume, the listener
        // stays registered.
        if (isDebugMode() && null != sensorManager) {
            sensorManager.unregisterListener(this);
        }
        super.onPause();
    }

}
