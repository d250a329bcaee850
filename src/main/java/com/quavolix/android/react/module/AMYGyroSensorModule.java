/*
 * Streams gyroscope readings to JS as onGyroSensorChanged events while a registration is active.
 * The isRunning flag links the methods: start registers the module with the stored period and stop
 * unregisters it. The period can be changed only while stopped, since it is read at registration.
 * A host lifecycle listener stops updates when the React host is destroyed.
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
 * 描述：陀螺仪传感器
 */
@ReactModule(name = AMYGyroSensorModule.REACT_CLASS)
public class AMYGyroSensorModule extends BaseVelmefenReactModule implements SensorEventListener, LifecycleEventListener {

    protected static final String REACT_CLASS = "AMYGyroSensorModule";
    private SensorManager mSensorManager;
    private Sensor mSensor;
    /**
     * Sampling period in microseconds passed to registerListener; the default 66667 µs is about 15
     * readings per second.
     */
    private int duration = 66667;
    /**
     * Set only after registerListener succeeds and cleared by stopGyroUpdates.
     */
    private boolean isRunning;

    public AMYGyroSensorModule(int lifecycle, ReactApplicationContext reactContext) {
        super(lifecycle, reactContext);
        mSensorManager = (SensorManager) reactContext.getSystemService(Context.SENSOR_SERVICE);
        // Looked up once; getDefaultSensor returns null when the device has no gyroscope.
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        reactContext.addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * 设置陀螺仪检测的采样间隔，单位为微秒，也可传入以下四种：
     * <p>
     * 1.   SensorManager.SENSOR_DELAY_NORMAL：正常
     * 2.  SensorManager.SENSOR_DELAY_UI：  适合普通用户界面
     * 3.  SensorManager.SENSOR_DELAY_GAME： 适合游戏开发
     * 4.  SensorManager.SENSOR_DELAY_FASTEST： 最快
     */
    @ReactMethod
    public void setGyroUpdateInterval(int type, Promise promise) {
        if (isRunning) {
            // The period is only read at registration, so it cannot change while updates run.
            promiseFail(promise, new Exception("Gyro is running!"));
        } else {
            // Stored without a range check; it takes effect on the next startGyroUpdates.
            this.duration = type;
            promiseSuccess(promise);
        }
    }

    @ReactMethod
    public void getGyroUpdateInterval(Promise promise) {
        promiseSuccess(promise, this.duration);
    }

    @ReactMethod
    public void stopGyroUpdates() {
        mSensorManager.unregisterListener(this);
        isRunning = false;
    }

    @ReactMethod
    public void isRunning(Promise promise) {
        promiseSuccess(promise, isRunning);
    }

    @ReactMethod
    public void startGyroUpdates(Promise promise) {
        if (isRunning) {
            promiseFail(promise, new Exception("Gyro is running!!Couldn't run twice."));
        } else {
            // A false return from registerListener rejects the promise and leaves the flag false.
            if (mSensorManager.registerListener(this, mSensor, duration)) {
                isRunning = true;
                promiseSuccess(promise);
            } else {
                promiseFail(promise, new Exception("Couldn't start gyro."));
            }
        }
    }


    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent != null) {
            // Per Android's SensorEvent, values 0 to 2 are rotation rates around the x, y and z
            // axes in rad/s.
            float x = sensorEvent.values[0];
            float y = sensorEvent.values[1];
            float z = sensorEvent.values[2];
            WritableNativeMap writableNativeMap = new WritableNativeMap();
            writableNativeMap.putDouble("x", x);
            writableNativeMap.putDouble("y", y);
            writableNativeMap.putDouble("z", z);
            // Wall-clock milliseconds at delivery, not the sensor's own event timestamp.
            writableNativeMap.putDouble("timestamp", System.currentTimeMillis());
            ReactLoader.getInstance().emitEvent(getReactApplicationContext(), "onGyroSensorChanged", writableNativeMap);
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
        // Unregisters the listener so readings stop once the host is destroyed.
        stopGyroUpdates();
    }
}
