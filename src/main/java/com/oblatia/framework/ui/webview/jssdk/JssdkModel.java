package com.oblatia.framework.ui.webview.jssdk;

import org.json.JSONObject;

/**
 * One method (or event) registered with the JS SDK: its name, its handler, and the callback id of
 * the page's latest call, to answer it with.
 */
public class JssdkModel {
    private String methodName;
    private IJsMethodCallBack callBack;
    private int callbackId;
    private JSONObject eventData;

    public JssdkModel(String methodName, IJsMethodCallBack callBack) {
        this.methodName = methodName;
        this.callBack = callBack;
    }

    public String getMethodName() {
        return methodName;
    }

    public IJsMethodCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(IJsMethodCallBack callBack) {
        this.callBack = callBack;
    }

    public int getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(int callbackId) {
        this.callbackId = callbackId;
    }

    public JSONObject getEventData() {
        return eventData;
    }

    public void setEventData(JSONObject eventData) {
        this.eventData = eventData;
    }
}
