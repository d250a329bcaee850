/*
 * Exposes device features to JavaScript running in a WindVane web view: GPS, device info, shake
 * and gyroscope listening, vibration, photo capture and screenshots. Each public method takes the
 * page's callback id and a raw params string. Every method except takePhoto logs the params, gets
 * the DeviceSensorManager singleton and answers through WindVaneCallbacks on the same callback id:
 * a string result succeeds only when non-empty, a boolean result succeeds only when true, and any
 * exception becomes a fail with no data. takePhoto hands the call to PhotoHelper and sends no
 * callback from this class.
 */
package com.taobao.munion.view.webview.windvane.jsdk;

import android.text.TextUtils;

import com.taobao.munion.view.webview.windvane.WindVaneCallbacks;
import com.taobao.munion.view.webview.windvane.WindVaneContext;
import com.taobao.munion.view.webview.windvane.WindVaneJsPlugin;
import com.taobao.newxp.common.Log;

/**
 *地理位置服务、传感器、震动、拍照等API
 *
 */
public class AlimamaJSdk extends WindVaneJsPlugin {
	public AlimamaJSdk(){
	}

	/**
     * 监听GPS位置
     */
    public void listeningGPS(Object cbid, String params) {
    	Log.print("munion", params);
    	try{
    		DeviceSensorManager manager = DeviceSensorManager.getInstance();
    		
    		// listenGps returns nothing, so this method never sends a success; only an exception
    		// here produces a fail, and the callback id is passed on to the manager along with the
    		// context and params.
    		manager.listenGps(cbid, mContext, params);
    	}catch(Exception e){
    		e.printStackTrace();
    		WindVaneCallbacks.getInstance().fail(cbid, null);
    	}
    }
    
    /**
     * 获取GPS位置
     *
     */
    public void getLocation(Object cbid, String params) {
    	Log.print("munion", params);
    	try{
    		DeviceSensorManager manager = DeviceSensorManager.getInstance();
    		
    		String result = manager.getLocation();
    		// A null or empty location string counts as failure, so the page never gets a success
    		// with an empty payload.
    		if(TextUtils.isEmpty(result)) {
    			WindVaneCallbacks.getInstance().fail(cbid, null);
    		}else{
    			WindVaneCallbacks.getInstance().success(cbid, result);
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    		WindVaneCallbacks.getInstance().fail(cbid, null);
    	}
    }
    
    /**
     * 获取设备参数
     */
    public void getDeviceInfo(Object cbid, String params) {
    	Log.print("munion", params);
    	try{
    		DeviceSensorManager manager = DeviceSensorManager.getInstance();
    		
    		String result = manager.getDeviceInfo(mContext);
    		if(TextUtils.isEmpty(result)) {
    			WindVaneCallbacks.getInstance().fail(cbid, null);
    		}else{
    			WindVaneCallbacks.getInstance().success(cbid, result);
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    		WindVaneCallbacks.getInstance().fail(cbid, null);
    	}
    }
    
    /**
     * 监听手机晃动
     */
    public void listeningShake(Object cbid, String params) {
    	Log.print("munion", params);
    	try{
    		DeviceSensorManager manager = DeviceSensorManager.getInstance();
    		
    		// The manager's boolean alone decides the outcome; a success carries no data, only
    		// confirmation that listening was set up.
    		boolean result = manager.listenShake(cbid, mContext, params);
    		if(result) {
    			WindVaneCallbacks.getInstance().success(cbid, null);
    		}else{
    			WindVaneCallbacks.getInstance().fail(cbid, null);
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    		WindVaneCallbacks.getInstance().fail(cbid, null);
    	}
    }
    
    /**
     * 触发手机震动
     */
    public void vibrate(Object cbid, String params) {
    	Log.print("munion", params);
    	try{
    		DeviceSensorManager manager = DeviceSensorManager.getInstance();
    		
    		boolean result = manager.vibrate(mContext, params);
    		if(result) {
    			WindVaneCallbacks.getInstance().success(cbid, null);
    		}else{
    			WindVaneCallbacks.getInstance().fail(cbid, null);
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    		WindVaneCallbacks.getInstance().fail(cbid, null);
    	}
    }
    
    /**
     * 监听陀螺仪
     */
    public void listenGyro(Object cbid, String params) {
    	Log.print("munion", params);
    	try{
    		DeviceSensorManager manager = DeviceSensorManager.getInstance();
    		
    		boolean result = manager.listenGyro(cbid, mContext, params);
    		if(result) {
    			WindVaneCallbacks.getInstance().success(cbid, null);
    		}else{
    			WindVaneCallbacks.getInstance().fail(cbid, null);
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    		WindVaneCallbacks.getInstance().fail(cbid, null);
    	}
    }
    
    /**
     * 发起一次拍照
     */
    public void takePhoto(Object cbid, String params) {
    	// Only a WindVaneContext callback id is handled; any other value makes the call do
    	// nothing, with neither success nor fail sent, and with no try block an exception from
    	// PhotoHelper reaches the caller.
    	if ( cbid instanceof WindVaneContext ) {
    		// Binding comes first so the capture that follows runs against this call's context,
    		// Android context and web view.
    		PhotoHelper.getInstance().bind((WindVaneContext)cbid, mContext, mWebView);
    		PhotoHelper.getInstance().takePhoto(params);
    	}
    }
    
    /**
     * 截屏
     */
    public void screeSnapshot(Object cbid, String params) {
    	Log.print("munion", params);
    	try{
    		DeviceSensorManager manager = DeviceSensorManager.getInstance();
    		
    		// The screenshot result is returned as a string; an empty one is reported as a fail.
    		String result = manager.takeScreenshot(mContext);
    		if(TextUtils.isEmpty(result)) {
    			WindVaneCallbacks.getInstance().fail(cbid, null);
    		}else{
    			WindVaneCallbacks.getInstance().success(cbid, result);
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    		WindVaneCallbacks.getInstance().fail(cbid, null);
    	}
    }

}
