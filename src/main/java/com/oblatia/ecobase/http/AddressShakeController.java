/*
 * Opens the debug address dialog when the device is shaken. The constructor creates an
 * accelerometer listener and gives it an OnShakeListener that vibrates and shows the dialog unless
 * a dialog is already showing. Nothing listens until registerSensor is called, and both
 * registerSensor and unregisterSensor act only when Contants.DEBUG is true. The dialog lives in a
 * single field: showDialog replaces it and dismissDialog clears it. AddressShakeDialog calls back
 * into unregisterSensor when the user cancels.
 */
package com.oblatia.ecobase.http;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.oblatia.app.common.util.Contants;
import com.oblatia.ecobase.utils.VibratorUtil;

public class AddressShakeController {

    private Context context;
    private SensorManager sensorManager = null;

    private ShakeEventListener shakeEventListener;
    private AddressShakeDialog dialog;
    private OnShakeListener shakeListener; // 摇一摇

    public AddressShakeController(Context context) {
        this.context = context;
        // May be null; registerSensor and unregisterSensor check for that before use.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        shakeEventListener = new ShakeEventListener(context);
        // Runs after shakeEventListener is created, so setShakeListener also passes this listener
        // on to it.
        setShakeListener(new OnShakeListener() {

            @Override
            public void onShake() {
                if (!isDialogShowing()) {
                    VibratorUtil.vibrate(getContext(), new long[]{100, 300, 100, 300}, false);
                    showDialog();
                }
            }
        });
    }

    public Context getContext() {
        return context;
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void showDialog() {
        if (!isDialogShowing()) {
            // Drops any earlier dialog that exists but is no longer showing before a new one is
            // built.
            dismissDialog();
            dialog = new AddressShakeDialog(getContext(), this);
            dialog.show();
        }
    }

    public void unregisterSensor() {
        if (Contants.DEBUG) {
            if (sensorManager != null && shakeEventListener != null) {
                sensorManager.unregisterListener(shakeEventListener);
            }
        }
    }

    public void registerSensor() {
        if (Contants.DEBUG) {
            if (sensorManager != null && shakeEventListener != null) {
                // Samples arrive at the normal rate, and detectShake then thins them further to at
                // most one every 50 ms.
                sensorManager.registerListener(shakeEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                        SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public OnShakeListener getShakeListener() {
        return shakeListener;
    }

    /**
     * Replacing the listener also replaces it in the sensor listener, which removes the default
     * vibrate-and-show behaviour.
     */
    public void setShakeListener(OnShakeListener shakeListener) {
        this.shakeListener = shakeListener;
        if (shakeEventListener != null) {
            shakeEventListener.setShakeListener(shakeListener);
        }
    }

    /**
     * 摇一摇传感器监听
     */
    public class ShakeEventListener implements SensorEventListener {
        public String TAG = "ShakeEventListener";
        private Context context;

        /**
         * Starts at construction time, so any event within the first 50 ms is ignored.
         */
        private long lastUpdateTime = System.currentTimeMillis();
        private int shakeThreshold = 3000; // 摇晃检测阈值，决定了对摇晃的敏感程度，越小越敏感
        private int updateInterval = 50; // 检测间隔
        /**
         * These start at 0, so the first delta is the whole reading, gravity included. A resting
         * device (about 9.8) gives 9.8 / 50 * 10000 = 1960, which is below 3000, so it does not
         * trigger.
         */
        private float lastX;
        private float lastY;
        private float lastZ;

        private OnShakeListener listener;

        private long timestamp;


        public ShakeEventListener(Context context) {
            this.context = context;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            detectShake(event);
        }

        private void detectShake(SensorEvent event) {
            long currentUpdateTime = System.currentTimeMillis();
            long timeInterval = currentUpdateTime - lastUpdateTime;
            // Skipped events leave lastX/Y/Z unchanged, so the next delta spans the whole gap
            // since the last accepted sample.
            if (timeInterval < updateInterval) {
                return; // 距上次检测的时间不足检测间隔
            }
            lastUpdateTime = currentUpdateTime;

            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            float deltaX = x - lastX;
            float deltaY = y - lastY;
            float deltaZ = z - lastZ;
            lastX = x;
            lastY = y;
            lastZ = z;

            // Divides by the fixed updateInterval rather than the real elapsed time, so the
            // threshold amounts to a change of at least 15 per sample (3000 * 50 / 10000). For
            // example, deltas (10, 10, 5) give sqrt(225) = 15, which yields exactly 3000 and
            // fires.
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / updateInterval * 10000;

            // 达到速度阈值时，响应摇晃事件
            if (speed >= shakeThreshold && listener != null) {
                // Fires on every qualifying sample; the controller's listener uses isDialogShowing
                // to avoid opening a second dialog.
                listener.onShake();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        public OnShakeListener getShakeListener() {
            return listener;
        }

        public void setShakeListener(OnShakeListener shakeListener) {
            this.listener = shakeListener;
        }
    }

    /**
     * 摇一摇监听
     */
    public interface OnShakeListener {
        public void onShake();
    }
}
