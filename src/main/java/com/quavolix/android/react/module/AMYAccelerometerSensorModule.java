/*
 * Streams accelerometer readings to JS as onAccelerometerSensorChanged events while a registration
 * is active. The isRunning flag ties the methods together: start registers the module as listener
 * with the stored period, and stop unregisters it. The period can only be changed while stopped,
 * because it is read at registration. The module also listens to the React host lifecycle so that
 * destroying the host stops the sensor.
 */
package com.quavolix.android.react.module;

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
import com.facebook.react.module.annotations.ReactModule;
import com.quavolix.android.react.ReactLoader;

/**
 * 描述：加速度传感器
 */
@ReactModule(name = AMYAccelerometerSensorModule.REACT_CLASS)
public class AMYAccelerometerSensorModule extends BaseVelmefenReactModule implements SensorEventListener, LifecycleEventListener {

    protected static final String REACT_CLASS = "AMYAccelerometerSensorModule";
    private SensorManager mSensorManager;
    private Sensor mSensor;
    /**
     * Sampling period in microseconds, handed straight to registerListener. 66667 µs gives about
     * 15 readings per second (1,000,000 / 66667).
     */
    private int duration = 66667;
    /**
     * True only between a successful registerListener and the next stop.
     */
    private boolean isRunning;

    public AMYAccelerometerSensorModule(int lifecycle, ReactApplicationContext reactContext) {
        super(lifecycle, reactContext);
        mSensorManager = (SensorManager) reactContext.getSystemService(Context.SENSOR_SERVICE);
        // The default accelerometer is looked up once; getDefaultSensor returns null on a device
        // without one.
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        reactContext.addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * 设置加速度检测的采样间隔，单位为微秒，也可传入以下四种：
     * <p>
     * 1.   SensorManager.SENSOR_DELAY_NORMAL：正常
     * 2.  SensorManager.SENSOR_DELAY_UI：  适合普通用户界面
     * 3.  SensorManager.SENSOR_DELAY_GAME： 适合游戏开发
     * 4.  SensorManager.SENSOR_DELAY_FASTEST： 最快
     */
    @ReactMethod
    public void setAccelerometerUpdateInterval(int interval, Promise promise) {
        if (isRunning) {
            // A new period would only take effect at the next registration, so changing it
            // mid-stream is rejected.
            promiseFail(promise, new Exception("Accelerometer is running!"));
        } else {
            // The value is stored as given, with no range check. Android also accepts the
            // SENSOR_DELAY constants in this slot.
            this.duration = interval;
            promiseSuccess(promise);
        }
    }

    @ReactMethod
    public void getAccelerometerUpdateInterval(Promise promise) {
        promiseSuccess(promise, this.duration);
    }

    @ReactMethod
    public void stopAccelerometerUpdates() {
        // No promise here, so JS gets no confirmation. onHostDestroy also calls this.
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
            promiseFail(promise, new Exception("Accelerometer is running!!Couldn't run twice."));
        } else {
            // registerListener reports failure by returning false, and then the flag stays false.
            if (mSensorManager.registerListener(this, mSensor, duration)) {
                isRunning = true;
                promiseSuccess(promise);
            } else {
                promiseFail(promise, new Exception("Couldn't start Accelerometer."));
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent != null) {
            // Per Android's SensorEvent, values 0 to 2 are acceleration along the device's x, y
            // and z axes in m/s².
            float x = sensorEvent.values[0];
            float y = sensorEvent.values[1];
            float z = sensorEvent.values[2];
            WritableNativeMap writableNativeMap = new WritableNativeMap();
            writableNativeMap.putDouble("x", x);
            writableNativeMap.putDouble("y", y);
            writableNativeMap.putDouble("z", z);
            // The timestamp is wall-clock milliseconds at delivery, not the event's own nanosecond
            // timestamp.
            writableNativeMap.putDouble("timestamp", System.currentTimeMillis());
            ReactLoader.getInstance().emitEvent(getReactApplicationContext(), "onAccelerometerSensorChanged", writableNativeMap);
        }
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
        // Unregisters so the sensor does not keep delivering after the host is gone.
        stopAccelerometerUpdates();
    }
}
