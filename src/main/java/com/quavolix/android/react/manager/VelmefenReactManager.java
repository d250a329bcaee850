/*
 * Adapts HTTP results and plain values into maps of the form {data, code, message} for React
 * Native promises, and turns JS ReadableMaps into maps of strings. An instance keeps the Context
 * it was built with and a CommonProtocolHelper made from it, and builds request protocols from
 * that helper's params. The static helpers wrap createResult: success uses SUCCESS_CODE and
 * "AMY_SUCCESS", failure uses FAIL_CODE and "AMY_FAIL". JSON bodies are parsed with fastjson,
 * which kind of value is chosen by the first character of the trimmed text, and the result is
 * converted by ReactJson.
 */
package com.quavolix.android.react.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.quavolix.android.react.json.ReactJson;
import com.oblatia.framework.http.CommonProtocolHelper;
import com.oblatia.framework.http.CompatParams;
import com.oblatia.framework.ui.base.VelmefenManager;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;

public class VelmefenReactManager extends VelmefenManager {

    /**
     * Code carried by every success map; JS tells success from failure by this value.
     */
    public static final int SUCCESS_CODE = 0;
    /**
     * Code carried by failure maps; mExceptionCode holds it as text.
     */
    public static final int FAIL_CODE = 800;


    public String redirectCode = "300";
    public String clientErrorCode = "400";
    /** Promise error code when a request got no response. */
    public String mNetworkErrorCode = "600";
    /** Promise error code when a request threw. */
    public String mExceptionCode = String.valueOf(FAIL_CODE);
    /** The same codes under the names the view-less module reads. */
    public String errorCodeNoResult = mNetworkErrorCode;
    /**
     * These initializers run after the fields above, so each alias starts equal to its source.
     * Assigning mNetworkErrorCode or mExceptionCode later does not change these copies.
     */
    public String errorCodeException = mExceptionCode;
    private Context context;
    protected CommonProtocolHelper protocolHelper;

    /**
     * The context is kept for getHttpBizProtocol, and the helper built from it supplies the
     * protocol params.
     */
    public VelmefenReactManager(Context context) {
        this.context = context;
        protocolHelper = new CommonProtocolHelper(this.context);
    }

    @Override
    public HttpBizProtocol getHttpBizProtocol() {
        // Builds a new protocol on each call from the helper's current params, so nothing is
        // cached between requests.
        return CommonProtocolHelper.createProtocol(context, protocolHelper.getProtocolParams());
    }

    /**
     * All protocol wrapping goes through CompatParams.wrapProtocol; the two methods below pass
     * their method argument into the savePwd slot here.
     */
    public HttpBizProtocol applyParams(RequestParams params, HttpBizProtocol protocol, int savePwd) {
        return CompatParams.wrapProtocol(params, protocol, savePwd);
    }

    /** The same as applyParams, with the request method. */
    public HttpBizProtocol createHttpBizProtocol(RequestParams params, HttpBizProtocol protocol, int method) {
        return applyParams(params, protocol, method);
    }

    /** The same as applyParams, with the request method. */
    public HttpBizProtocol buildProtocol(RequestParams params, HttpBizProtocol protocol, int method) {
        return applyParams(params, protocol, method);
    }

    /** The same as toReactMap. */
    public static WritableNativeMap toWritableMap(HttpResult result) {
        return toReactMap(result);
    }

    /**
     * A "/v2/" answer of the app's own API, {"code", "message", "data"}: its data, code and
     * message become those of the map handed to JS. A body that is not such an object is handed
     * on as toReactMap does.
     */
    public WritableNativeMap formatV2Result(HttpResult result) {
        // Only a String body can be unwrapped; any other body goes straight to toReactMap.
        Object body = result.getResult();
        if (body instanceof String) {
            String text = ((String) body).trim();
            if (text.startsWith("{")) {
                JSONObject json = JSON.parseObject(text);
                // Only objects with a code or data key are unwrapped. For example,
                // {"code":0,"data":[1,2]} becomes {data:[1,2], code:0, message:null}. {"foo":1}
                // falls through and is wrapped whole under data by toReactMap.
                if (json.containsKey("code") || json.containsKey("data")) {
                    Object data = json.get("data");
                    WritableNativeMap map = new WritableNativeMap();
                    if (data instanceof JSONObject) {
                        map.putMap("data", ReactJson.toWritableMap((JSONObject) data));
                    } else if (data instanceof JSONArray) {
                        map.putArray("data", ReactJson.toWritableArray((JSONArray) data));
                    } else if (data == null) {
                        map.putNull("data");
                    } else {
                        // Scalar data such as 5 or true is sent as its text, "5" or "true".
                        map.putString("data", String.valueOf(data));
                    }
                    // fastjson's getIntValue yields 0 when code is absent, so a body with only
                    // data reads as success.
                    map.putInt("code", json.getIntValue("code"));
                    map.putString("message", json.getString("message"));
                    return map;
                }
            }
        }
        // Here code and message come from the HttpResult itself rather than from the body.
        return toReactMap(result);
    }

    /**
     * HttpResult 转 WritableNativeMap
     */
    public static WritableNativeMap toReactMap(HttpResult result) {

        // The body is taken as text and its trimmed first character picks the shape: "[" gives an
        // array, "{" gives an object, anything else is plain data.
        WritableNativeMap writableMap = new WritableNativeMap();
        if (result.getResult() != null) {
            String data = ((String) result.getResult()).trim();
            // An empty body becomes "{}", so JS receives an empty data map instead of a parse
            // failure.
            if (StringUtils.isEmpty(data)) {
                data = "{}";
            }
            if (data.startsWith("[")) {
                LogUtils.debug("json","parseArray end");
                JSONArray jsonArray = JSON.parseArray(data);
                LogUtils.debug("json","parseArray start");
                LogUtils.debug("json","putArray start");
                writableMap.putArray("data", ReactJson.toWritableArray(jsonArray));
                LogUtils.debug("json","putArray end");
            } else if (data.startsWith("{")) {
                LogUtils.debug("json","parseObject start");
                JSONObject jsonObject = JSON.parseObject(data);
                LogUtils.debug("json","parseObject start");
                LogUtils.debug("json","putMap start");
                writableMap.putMap("data", ReactJson.toWritableMap(jsonObject));
                LogUtils.debug("json","putMap end");
            } else {
                LogUtils.debug("json","putdata start");
                if (result.getResult().getClass() == int.class) {
                    writableMap.putInt("data", (Integer) result.getResult());
                }else if(result.getResult().getClass() == boolean.class){
                    writableMap.putBoolean("data", (Boolean)result.getResult());
                }else if(result.getResult().getClass() == double.class || result.getResult().getClass() == float.class ){
                    writableMap.putDouble("data", (Double)result.getResult());
                }else{
                    // Text that is neither an array nor an object, such as ok, is passed through
                    // as a string.
                    writableMap.putString("data", data);
                }
                LogUtils.debug("json","putdata end");
            }

        } else {
            // With no body, data is an explicit null while code and message are still filled in
            // below.
            writableMap.putNull("data");
        }
        // Code and message are copied from the HttpResult on every branch, so a parsed body never
        // overrides them.
        writableMap.putInt("code", result.getCode());
        writableMap.putString("message", result.getErrorMessage());
        return writableMap;
    }

    /**
     * 创建返回给JS的WritableNativeMap
     * 参数：code
     *
     * @return WritableNativeMap
     */
    /** The same as createResult. */
    public static WritableNativeMap buildResult(int code, String message, int data) {
        return createResult(code, message, data);
    }

    /**
     * Every createResult overload builds the same three keys; the Java type of data decides the JS
     * type of data.
     */
    public static WritableNativeMap createResult(int code, String message, int data) {
        WritableNativeMap result = new WritableNativeMap();
        result.putInt("data", data);
        result.putInt("code", code);
        result.putString("message", message);
        return result;
    }

    public static WritableNativeMap createResult(int code, String message, String data) {
        WritableNativeMap result = new WritableNativeMap();
        result.putString("data", data);
        result.putInt("code", code);
        result.putString("message", message);
        return result;
    }
    public static WritableNativeMap createResult(int code, String message, boolean data) {
        WritableNativeMap result = new WritableNativeMap();
        result.putBoolean("data", data);
        result.putInt("code", code);
        result.putString("message", message);
        return result;
    }
    public static WritableNativeMap createResult(int code, String message, double data) {
        WritableNativeMap result = new WritableNativeMap();
        result.putDouble("data", data);
        result.putInt("code", code);
        result.putString("message", message);
        return result;
    }

    /**
     * 创建返回给JS的WritableNativeMap
     * 参数：data 是异步操作返回的内容
     * 参数：code 用作判断返回数据是否正确
     *
     * @param data 返回给js的数据
     * @param code 状态码，用于判断是否正确
     * @return WritableNativeMap
     */
    public static WritableNativeMap createResult(int code, String message, WritableNativeMap data) {
        WritableNativeMap result = new WritableNativeMap();
        result.putMap("data", data);
        result.putInt("code", code);
        result.putString("message", message);
        return result;
    }

    public static WritableNativeMap createResult(int code, String message, WritableNativeArray data) {
        WritableNativeMap result = new WritableNativeMap();
        result.putArray("data", data);
        result.putInt("code", code);
        result.putString("message", message);
        return result;
    }


    public static WritableNativeMap success(WritableNativeArray data) {
        // Every success overload uses code 0 and the message "AMY_SUCCESS".
        return createResult(SUCCESS_CODE, "AMY_SUCCESS", data);
    }

    public static WritableNativeMap success(WritableNativeMap data) {
        return createResult(SUCCESS_CODE, "AMY_SUCCESS", data);
    }


    /**
     * 将参数中的ReadableMap进行类型转换，各类型的值均转换为String
     *
     * @param readableMap 以Object的形式存放不同类型的值
     */
    public static HashMap<String, String> toStringMap(ReadableMap readableMap) {
        // A null input gives a null result, not an empty map. The casts below need the map to be a
        // ReadableNativeMap.
        HashMap<String, String> result = null;
        if (readableMap != null) {
            ReadableMapKeySetIterator iterator = ((ReadableNativeMap) readableMap).keySetIterator();
            result = new HashMap<String, String>();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                ReadableType readableType = ((ReadableNativeMap) readableMap).getType(key);
                switch (readableType) {
                    case Null:
                        // A JS null is kept as a null value under its key, which HashMap allows.
                        result.put(key, null);
                        break;
                    case Boolean:
                        result.put(key, String.valueOf(((ReadableNativeMap) readableMap).getBoolean(key)));
                        break;
                    case Number:
                        // Whole numbers are written without a fraction. 3.0 gives "3.0", the part
                        // after the dot is "0", and the stored value is "3". 2.5 keeps "2.5".
                        Double d = ((ReadableNativeMap) readableMap).getDouble(key);
                        try {
                            String s = d.toString();
                            if (s.contains(".")) {
                                // The dot is escaped because split takes a regex. The parse throws
                                // for a form like "1.0E10", where the part after the dot is
                                // "0E10". It also throws for a fraction longer than an int, such
                                // as 0.1234567890123. The catch below then stores the double's own
                                // text.
                                int i = Integer.valueOf(s.split("\\.")[1]);
                                if (i == 0) {
                                    result.put(key, String.valueOf(((ReadableNativeMap) readableMap).getInt(key)));
                                } else {
                                    result.put(key, String.valueOf(d));
                                }
                            } else {
                                result.put(key, String.valueOf(d));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            result.put(key, String.valueOf(d));
                        }
                        break;
                    case String:
                        result.put(key, ((ReadableNativeMap) readableMap).getString(key));
                        break;
                    default:
                        // Maps and arrays nested in the input are rejected rather than flattened.
                        throw new IllegalArgumentException("Could not convert object with key: " + key + ".");
                }
            }
        }
        return result;
    }


    /**
     * 正常操作的返回方法
     */
    public static WritableNativeMap success(String data) {
        return createResult(SUCCESS_CODE, "AMY_SUCCESS", data);
    }

    public static WritableNativeMap success(double data) {
        return createResult(SUCCESS_CODE, "AMY_SUCCESS", data);
    }

    public static WritableNativeMap success(boolean data) {
        return createResult(SUCCESS_CODE, "AMY_SUCCESS", data);
    }

    public static WritableNativeMap success() {
        // Data here is the string "{}", not an empty map, because the String overload of
        // createResult is chosen.
        return createResult(SUCCESS_CODE, "AMY_SUCCESS", "{}");
    }

    /** The buildSuccessResult and buildFailResult forms are the same as success and failure. */
    public static WritableNativeMap buildSuccessResult() {
        return success();
    }

    public static WritableNativeMap buildSuccessResult(String data) {
        return success(data);
    }

    public static WritableNativeMap buildSuccessResult(boolean data) {
        return success(data);
    }

    public static WritableNativeMap buildSuccessResult(double data) {
        return success(data);
    }

    public static WritableNativeMap buildSuccessResult(WritableNativeMap data) {
        return success(data);
    }

    public static WritableNativeMap buildSuccessResult(WritableNativeArray data) {
        return success(data);
    }

    public static WritableNativeMap buildFailResult(Throwable e) {
        return failure(e);
    }

    /** Event attributes from JS, each value as text (see toStringMap); null for none. */
    public static HashMap<String, String> toEventParams(ReadableMap readableMap) {
        return toStringMap(readableMap);
    }

    /** The same as toEventParams. */
    public static HashMap<String, String> toEventMap(ReadableMap readableMap) {
        return toStringMap(readableMap);
    }

    public static WritableNativeMap failure(Throwable e) {
        // The map holds code 800, message "AMY_FAIL" and the string "{}" as data.
        return createResult(FAIL_CODE, "AMY_FAIL", "{}");
    }


    public static WritableNativeMap createJsonResult(int code, String message, String jsonStrData) {
        WritableNativeMap result = new WritableNativeMap();
        // Empty input is replaced by "{}", so data becomes an empty map.
        if(StringUtils.isEmpty(jsonStrData)){
            jsonStrData = "{}";
        }
        String data = jsonStrData.trim();
        // Text starting with "[" becomes an array; all other text is parsed as a JSON object.
        if (data.startsWith("[")) {

            JSONArray jsonArray = JSON.parseArray(data);
            result.putArray("data", ReactJson.toWritableArray(jsonArray));
        } else {

            JSONObject jsonObject = JSON.parseObject(data);
            result.putMap("data", ReactJson.toWritableMap(jsonObject));
        }
        result.putInt("code", code);
        result.putString("message", message);
        return result;

    }

    /**
     * Unlike toReactMap, a body is returned as the parsed object itself, without the data, code
     * and message wrapper.
     */
    public WritableNativeMap convertResult(HttpResult result){
        WritableNativeMap writableNativeMap = null;
        // A null result gives null, so callers must check before resolving with it.
        if(result == null){
            return writableNativeMap;
        }

        if(result.getResult() != null){
            String data = ((String) result.getResult()).trim();
            if (StringUtils.isEmpty(data)) {
                data = "{}";
            }
            JSONObject jsonObject = JSON.parseObject(data);
            writableNativeMap = ReactJson.toWritableMap(jsonObject);
        }else{
            // With no body, this falls back to the wrapped form, with null data and the
            // HttpResult's code and message.
            writableNativeMap = toReactMap(result);
        }

        return writableNativeMap;
    }
}
