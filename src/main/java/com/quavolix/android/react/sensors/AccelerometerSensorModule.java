/*
 * React Native module that exposes the device accelerometer to JavaScript. Scripts can set or read
 * the sampling interval, start and stop updates, and ask whether updates are running. Results come
 * back through Promises. While registered, each reading is sent as an onAccelerometerSensorChanged
 * event with x, y, z and a wall-clock timestamp. Host lifecycle events are observed so the sensor
 * is released when the host is destroyed.
 */
package com.quavolix.android.react.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableNativeMap;
import com.quavolix.android.react.ReactLoader;
import com.quavolix.android.react.module.BaseVelmefenReactNativeModule;

/**
 * 加速度传感器Module
 */
public class AccelerometerSensorModule extends BaseVelmefenReactNativeModule implements SensorEventListener, LifecycleEventListener {

    /**
     * Name that JavaScript uses to look up this module, returned by getName.
     */
    protected static final String REACT_CLASS = "AMYAccelerometerSensorModule";
    /**
     * Sampling period passed to SensorManager.registerListener. Values 0 to 3 are read as the
     * SENSOR_DELAY constants; larger ones are microseconds, so 66667 gives about 15 readings per
     * second.
     */
    private int duration = 66667;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    /**
     * Set only after a registration succeeds, and cleared by stop. It blocks interval changes and
     * a second start.
     */
    private boolean isRunning;

    public AccelerometerSensorModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mSensorManager = (SensorManager) reactContext.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on devices with no accelerometer. registerListener then
        // returns false, so start rejects its Promise.
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        reactContext.addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactMethod
    public void setAccelerometerUpdateInterval(int interval, Promise promise) {
        if (isRunning) {
            // 运行中的不能修改，需要先停止运动
            promiseFail(promise, new Exception("Accelerometer is running!"));
        } else {
            // No range check is made. The value takes effect only at the next start, since
            // registration reads it then.
            duration = interval;
            promiseSuccess(promise);
        }
    }

    @ReactMethod
    public void getAccelerometerUpdateInterval(Promise promise) {
        promiseSuccess(promise, duration);
    }

    @ReactMethod
    public void stopAccelerometerUpdates() {
        // Unregistering a listener that is not registered does nothing, so stop needs no isRunning
        // check. It takes no Promise and reports nothing back.
        mSensorManager.unregisterListener(this);
        isRunning = false;
    }

    @ReactMethod
    public void isRunning(Promise promise) {
        promiseSuccess(promise, isRunning);
    }

    @ReactMethod
    public void startAccelerometerUpdates(Promise promise) {
        if (isRunning) {
            // 重复开启
            promiseFail(promise, new Exception("Accelerometer is running!!Couldn't run twice."));
        } else {
            // registerListener returns false when registration fails, so isRunning stays false and
            // the caller may retry.
            if (mSensorManager.registerListener(this, mSensor, duration)) {
                isRunning = true;
                promiseSuccess(promise);
            } else {
                promiseFail(promise, new Exception("Couldn't start Accelerometer."));
            }
        }
    }

    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
        // Releases the sensor when the React host is destroyed. Pause and resume leave updates
        // running.
        stopAccelerometerUpdates();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event != null) {
            // Accelerometer values are m/s² along the device x, y and z axes, in that array order.
            float xValue = event.values[0];
            float yValue = event.values[1];
            float zValue = event.values[2];
            WritableNativeMap map = new WritableNativeMap();
            map.putDouble("x", xValue);
            map.putDouble("y", yValue);
            map.putDouble("z", zValue);
            // Wall-clock milliseconds at delivery, not event.timestamp, which counts nanoseconds
            // since boot.
            map.putDouble("timestamp", System.currentTimeMillis());
            ReactLoader.getInstance().emitEvent(getReactApplicationContext(), "onAccelerometerSensorChanged", map);
        }
    }
}
