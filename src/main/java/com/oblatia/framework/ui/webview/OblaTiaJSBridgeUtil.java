/*
 * Relays messages from native code into a page's JavaScript bridge and passes the same data to
 * native listeners. dispatchWait and dispatchListener strip one leading slash from the path and
 * parse the info string into JSON. They then hand it to handleMessageFromNative as a callback,
 * with an id looked up from the web view, or to dispatchEvent as a named event. Both routes build
 * a JSON envelope on the main thread. The envelope is injected as a script only when a web view is
 * present and the bridge-ready flag is true. The data's string form then goes to the plain
 * listener list and to every keyed list. The instance from getInstance holds the ready flag, both
 * listener registries and a switch, read from DoorHelper, that picks how the script is run.
 */
package com.oblatia.framework.ui.webview;

import android.os.Handler;
import android.os.Looper;

import com.oblatia.app.common.door.DoorHelper;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.ui.common.Callback2;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class OblaTiaJSBridgeUtil {

    private static final String TAG = "OblaTiaJSBridgeUtil";

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static OblaTiaJSBridgeUtil instance = null;

    // false表示JSBridge注入尚未完成（无法回调）
    private boolean loadJSBridgeFinish = true;


    public OblaTiaJSBridgeUtil() {
        // Read once per instance, with false passed as the fallback value; when true, injected
        // scripts run through loadUrl instead of evaluateJavascript.
        disableWebViewOpt = DoorHelper.getBoolean(QuavolixFramework.getContext(), "disableWebViewOpt", false);
    }

    public static OblaTiaJSBridgeUtil getInstance() {
        if (null == instance) {
            instance = new OblaTiaJSBridgeUtil();
        }
        return instance;
    }

    public boolean isLoadJSBridgeFinish() {
        return loadJSBridgeFinish;
    }

    public void setLoadJSBridgeFinish(boolean loadJSBridgeFinish) {
        this.loadJSBridgeFinish = loadJSBridgeFinish;
    }

    /**
     * @desc 向WebView回调等待中的方法
     */
    public void dispatchWait(CustomWebView webView, String path, String info) {
        // Any failure in the steps below, such as a null path or an info string that is not a JSON
        // object, is caught and printed, so the caller sees no error and nothing is sent.
        try {

            // The hash code only tags the web view in the log line; 0 means no web view was given.
            int hashcode = 0;
            if (null != webView) {
                hashcode = webView.hashCode();
            }

            LogUtils.log(TAG, "dispatchWait path:  " + path + " ; info:  " + info + ";webView.hashCode:" + hashcode);
            String paths = path.trim();

            // The check uses the untrimmed path and removes just one slash: " /a" becomes "/a",
            // because the trimmed value keeps its slash, while "//a" becomes "/a".
            if (path.startsWith("/")) {
                paths = path.substring(path.indexOf("/") + 1);
            }

            JSONObject jsonObject = new JSONObject();

            // When StringUtils.isNull(info) holds, an empty JSON object is sent instead of parsed
            // data.
            if (!StringUtils.isNull(info)) {
                jsonObject = new JSONObject(info);
            }

            // The callback id is looked up by the stripped path in the web view's JS SDK helper.
            // Without a web view it stays 0, and the data still reaches the native listeners.
            int mCallBackId = 0;
            if (null != webView) {
                mCallBackId = webView.getJsSdkHelper().getJssdkCallbackId(paths);
            }

            handleMessageFromNative(webView, paths, mCallBackId, jsonObject);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @desc 监听处理
     */
    public void dispatchListener(WebView webView, String path, String info) {
        // Handles path and info the same way as dispatchWait, but sends the data as a named event
        // with no callback id.
        try {
            int hashcode = 0;
            if (null != webView) {
                hashcode = webView.hashCode();
            }
            LogUtils.log(TAG, "dispatchListener path:  " + path + " ; info:  " + info + ";webView.hashCode:" + hashcode);

            String paths = path.trim();

            if (path.startsWith("/")) {
                paths = path.substring(path.indexOf("/") + 1);
            }
            JSONObject jsonObject = new JSONObject();

            if (!StringUtils.isNull(info)) {
                jsonObject = new JSONObject(info);
            }
            dispatchEvent(webView, paths, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * native向WebView发送消息
     */
    public void handleMessageFromNative(final WebView webView, final String methodName, final int callback_id, final JSONObject data) {
        try {
            // Runs at once when already on the main thread and otherwise posts to it, because a
            // WebView has to be used from the main thread.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                doCallBack(webView, methodName, callback_id, data);
            } else {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        doCallBack(webView, methodName, callback_id, data);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void doCallBack(WebView webView, String methodName, int callback_id, JSONObject data) {
        try {
            // Builds {type: "callback", methodName, callback_id, data}; the data key is left out
            // when data is null.
            JSONObject callBackJson = new JSONObject();
            callBackJson.put("type", "callback");
            callBackJson.put("methodName", methodName);
            callBackJson.put("callback_id", callback_id);
            if (null != data) {
                callBackJson.put("data", data);
            }


            // JavaScript is switched on right before injecting, so the script can run even if the
            // page's settings had it off.
            if (null != webView && isLoadJSBridgeFinish()) {
                webView.getSettings().setJavaScriptEnabled(true);
                handleMessageFromNative(webView, callBackJson);
            }

            // Native listeners get the data as a JSON string whether or not the page was reached:
            // first the plain list, then every keyed list. If data is null, toString throws and
            // the catch skips both calls.
            invokeCallBack(data.toString());
            invokeCallBackBeta(data.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * native向WebView发送消息
     */
    public void handleMessageFromNativeForReceiveEvent(WebView webView, final JSONObject jsonObject) {
        try {

            // Always posts, even from the main thread, so the message goes out after the current
            // main-thread work. The caller's JSON object is changed in place, because "type" is
            // set to "callback" on it. Unlike doCallBack, this path calls no native listeners and
            // leaves the JavaScript setting alone.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {

                    try {
                        if (null != webView && isLoadJSBridgeFinish()) {
                            jsonObject.put("type", "callback");
                            handleMessageFromNative(webView, jsonObject);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Set in the constructor. True picks loadUrl and false picks evaluateJavascript in the
     * two-argument handleMessageFromNative.
     */
    private boolean disableWebViewOpt = false;

    /**
     * native向WebView发送消息
     */
    public void handleMessageFromNative(WebView webView, final JSONObject jsonObject) {


        // Both branches build the same script and differ only in how it is run. The script waits
        // one zero-delay tick, then calls window.OblaTiaJSBridge.handleMessageFromNative with the
        // JSON written inline as a literal. If that object does not exist yet, it waits for the
        // MeiYouJSBridgeReady event and then calls after another zero delay. A null web view
        // throws here, since nothing in this method catches; callers in this class check for null
        // first.
        if (disableWebViewOpt) {
            String javaScript = "javascript:setTimeout(function(){var func=" +
                    "function(){var result=" + jsonObject.toString() + ";window.OblaTiaJSBridge.handleMessageFromNative(result)" + "};" +
                    "if(window.OblaTiaJSBridge){func()}else{window.addEventListener(" +
                    "\"MeiYouJSBridgeReady\",function(){setTimeout(func,0)},false)}},0);";
            webView.loadUrl(javaScript);
        } else {
            String javaScript = "javascript:setTimeout(function(){var func=" +
                    "function(){var result=" + jsonObject.toString() + ";window.OblaTiaJSBridge.handleMessageFromNative(result)" + "};" +
                    "if(window.OblaTiaJSBridge){func()}else{window.addEventListener(" +
                    "\"MeiYouJSBridgeReady\",function(){setTimeout(func,0)},false)}},0);";
            // No result callback is given, so the script's return value is discarded.
            webView.evaluateJavascript(javaScript, null);
        }
    }

    /**
     * native向WebView发送事件
     */
    public void dispatchEvent(final WebView webView, final String eventName, final JSONObject jsonObject) {
        try {

            // Always posted to the main thread. The envelope is {type: "event", eventName, data}.
            // As in doCallBack, the page gets it only when a web view exists and the bridge flag
            // is true, while native listeners get the data string either way.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject callBackJson = new JSONObject();
                        callBackJson.put("type", "event");
                        callBackJson.put("eventName", eventName);
                        if (null != jsonObject) {
                            callBackJson.put("data", jsonObject);
                        }

                        if (null != webView && isLoadJSBridgeFinish()) {
                            webView.getSettings().setJavaScriptEnabled(true);
                            handleMessageFromNative(webView, callBackJson);
                        }

                        invokeCallBack(jsonObject.toString());
                        invokeCallBackBeta(jsonObject.toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listeners called for every callback and event, in the order they were registered; contains,
     * which uses equals, keeps each one in the list at most once.
     */
    private List<Callback2> mCallback2s = new ArrayList<>();

    /**
     * @desc 注册数据上传的回调
     */
    public void registerCallBack(Callback2 mCallback) {
        if (null != mCallback) {
            if (!mCallback2s.contains(mCallback)) {
                mCallback2s.add(mCallback);
            }
        }
    }

    /**
     * @desc 清除注册的回调
     */
    public void unRegisterCallBack(Callback2 mCallback) {
        if (null != mCallback) {
            // Matches by identity rather than equals and removes only the first match; the loop
            // breaks right after removing, so the iterator is not advanced over the changed list.
            for (Callback2 mCallbackTemp : mCallback2s) {
                if (mCallbackTemp == mCallback) {
                    mCallback2s.remove(mCallbackTemp);
                    break;
                }
            }
        }
    }

    /**
     * @desc 上传数据时调用的回调
     */
    private void invokeCallBack(Object mData) {
        try {
            // Each listener runs in its own try, so one that throws does not stop the rest; null
            // entries are skipped.
            for (Callback2 mCallback2 : mCallback2s) {
                if (null != mCallback2) {
                    try {
                        mCallback2.call(mData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keyed listeners. Unlike the plain list, a key's list has no duplicate or null check, so the
     * same listener can be added more than once.
     */
    private HashMap<String, List<Callback2>> mHashMap = new HashMap<>();

    /**
     * @desc 按key注册数据上传的回调
     */
    @Deprecated
    public void registerCallBack(int key, Callback2 mCallback) {
        // The int becomes its decimal string, so key 5 and the key "5" share one list.
        registerCallBack("" + key, mCallback);
    }

    /**
     * @desc 按key注册数据上传的回调
     */
    public void registerCallBack(String key, Callback2 mCallback) {
        try {
            if (!StringUtils.isNull(key)) {
                // Appends to the key's list and creates the list on first use; a key for which
                // StringUtils.isNull holds is ignored.
                if (mHashMap.containsKey(key)) {
                    List<Callback2> mCallback2s = mHashMap.get(key);
                    mCallback2s.add(mCallback);
                } else {
                    List<Callback2> mCallback2s = new ArrayList<>();
                    mCallback2s.add(mCallback);
                    mHashMap.put(key, mCallback2s);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @desc 清除该key下注册的回调
     */
    @Deprecated
    public void unRegisterCallBack(int key) {
        unRegisterCallBack("" + key);
    }

    /**
     * @desc 清除该key下注册的回调
     */
    public void unRegisterCallBack(String key) {
        try {
            if (!StringUtils.isNull(key)) {
                if (mHashMap.containsKey(key)) {
                    // Drops the key's whole list, so every listener under that key is removed at
                    // once.
                    mHashMap.remove(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @desc 清除该key下注册的指定回调
     */
    @Deprecated
    public void unRegisterCallBack(int key, Callback2 mCallback) {
        unRegisterCallBack("" + key, mCallback);
    }

    /**
     * @desc 清除该key下注册的指定回调
     */
    public void unRegisterCallBack(String key, Callback2 mCallback) {
        try {
            if (!StringUtils.isNull(key) && null != mCallback) {
                if (mHashMap.containsKey(key)) {
                    List<Callback2> mCallback2s = mHashMap.get(key);

                    // Compares hash codes rather than identity and removes only the first listener
                    // whose hash code equals the given one's; breaking right away keeps the loop
                    // off the changed list.
                    for (Callback2 mCallback2 : mCallback2s) {
                        if (mCallback2.hashCode() == mCallback.hashCode()) {
                            mCallback2s.remove(mCallback2);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @desc 上传数据时调用的回调
     */
    public void invokeCallBackBeta(Object mData) {
        try {
            // Calls every listener under every key. Key order follows the HashMap and is not
            // fixed. A listener that throws is caught and printed, so the others still run.
            Iterator hmIterator = mHashMap.entrySet().iterator();
            while (hmIterator.hasNext()) {
                HashMap.Entry mHashEntry = (HashMap.Entry) hmIterator.next();
                List<Callback2> mList = (List<Callback2>) mHashEntry.getValue();
                for (Callback2 mCallback2 : mList) {
                    if (null != mCallback2) {
                        try {
                            mCallback2.call(mData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
