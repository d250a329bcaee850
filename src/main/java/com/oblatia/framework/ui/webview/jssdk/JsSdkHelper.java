package com.oblatia.framework.ui.webview.jssdk;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The native methods and events one web view offers to its pages, by name.
 */
public class JsSdkHelper {
    private final Map<String, JssdkModel> methods = new HashMap<String, JssdkModel>();

    private static String key(String name) {
        if (name == null) {
            return "";
        }
        String k = name.trim();
        return k.startsWith("/") ? k.substring(1) : k;
    }

    public synchronized void registerMethodHandler(String methodName, IJsMethodCallBack callBack) {
        if (methodName == null || methodName.trim().length() == 0) {
            return;
        }
        JssdkModel model = methods.get(key(methodName));
        if (model == null) {
            methods.put(key(methodName), new JssdkModel(key(methodName), callBack));
        } else {
            model.setCallBack(callBack);
        }
    }

    public synchronized void unRegisterMethodHandler(String methodName) {
        methods.remove(key(methodName));
    }

    public synchronized JssdkModel getJssdkModelByMethodName(String methodName) {
        return methods.get(key(methodName));
    }

    public synchronized IJsMethodCallBack getJsMethodCallBack(String methodName) {
        JssdkModel model = methods.get(key(methodName));
        return model == null ? null : model.getCallBack();
    }

    /** The callback id of the page's latest call of the method, 0 when none. */
    public synchronized int getJssdkCallbackId(String methodName) {
        JssdkModel model = methods.get(key(methodName));
        return model == null ? 0 : model.getCallbackId();
    }

    /** Remembers an event the page listens for, with what it sent. */
    public synchronized void registerEvent(String eventName, JSONObject data) {
        JssdkModel model = methods.get(key(eventName));
        if (model == null) {
            model = new JssdkModel(key(eventName), null);
            methods.put(key(eventName), model);
        }
        model.setEventData(data);
    }

    public synchronized void clear() {
        methods.clear();
    }
}
