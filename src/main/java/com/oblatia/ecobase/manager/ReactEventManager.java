/*
 * Turns native broadcasts into React Native JavaScript events. Callers use sendEvent to broadcast
 * an intent on the shared action with an integer event_protocol. The receiver that
 * registerReceiver installs maps that number to a named event in dispatchEvent and emits it
 * through the RCTDeviceEventEmitter of the React context it captured. registerReceiver must run
 * before sendEvent for an event to arrive, and each registerReceiver call adds one more receiver,
 * so each later event is emitted once per call.
 */
package com.oblatia.ecobase.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Java to JS发送消息原生事件
 */

public class ReactEventManager {

    private ReactEventManager() {
    }

    /**
     * The holder class creates the instance on first access, under the JVM's class initialization
     * rules.
     */
    public static ReactEventManager getInstance() {
        return ReactEventManagerSingle.instance;
    }

    public void registerReceiver(final ReactApplicationContext reactContext) {
        IntentFilter filter = new IntentFilter("com.oblatia.reactReceiver");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    dispatchEvent(reactContext, intent);
                }
            }
        };
        // From API 33 on, the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it; older versions use the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            reactContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            reactContext.registerReceiver(receiver, filter);
        }
    }

    private void dispatchEvent(ReactApplicationContext reactContext, Intent intent) {
        // Missing or unknown protocols, including the default 0, emit nothing. Protocol 4 sends
        // the isLogin extra as a boolean, false if absent. Protocol 5 sends a map whose status
        // defaults to 1 and whose message may be null. The other cases emit with a null payload.
        int protocol = intent.getIntExtra("event_protocol", 0);
        switch (protocol) {
            case 1:
                emitMap(reactContext, "refreshUserinfo", null);
                break;
            case 2:
                emitMap(reactContext, "feedbackRedDotEvent", null);
                break;
            case 3:
                emitMap(reactContext, "tataRedDotEvent", null);
                break;
            case 4:
                emitBoolean(reactContext, "loginEvent", intent.getBooleanExtra("isLogin", false));
                break;
            case 5:
                WritableMap payEvent = Arguments.createMap();
                int status = intent.getIntExtra("status", 1);
                payEvent.putInt("status", status);
                String message = intent.getStringExtra("message");
                payEvent.putString("message", message);

                emitMap(reactContext, "payEvent", payEvent);

                break;
            case 6:
                emitMap(reactContext, "showNotNoviceModelEvent", null);
                break;
            case 7:
                emitMap(reactContext, "onResume", null);
                break;
            default:
                break;
        }
    }

    private void emitBoolean(ReactApplicationContext reactContext, String key, boolean result) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(key,result);
    }

    private void emitMap(ReactApplicationContext reactContext, String key, WritableMap result) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(key,result);
    }

    /**
     * 发送广播
     */
    public static void sendEvent(Context context,int event){
        // Only the protocol number is attached, so events 4 and 5 sent this way carry their
        // defaults: loginEvent false, and payEvent with status 1 and a null message.
        Intent intent = new Intent("com.oblatia.reactReceiver");
        intent.putExtra("event_protocol",event);
        context.sendBroadcast(intent);
    }


    private static class ReactEventManagerSingle {
        private static ReactEventManager instance = new ReactEventManager();
    }

}
