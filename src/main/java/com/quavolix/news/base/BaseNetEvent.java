/*
 * Parses an HTTP result into a code, typed data and messages so it can be posted on the event bus.
 * A body whose code is 0 marks success and deserializes its data field into the given class. Any
 * other code keeps the body's message. A failed transport result copies its code, turning 0 into
 * -1 so a transport failure does not read as success. A null result records a local error.
 */
package com.quavolix.news.base;

import com.alibaba.fastjson.JSON;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.StringUtils;

import org.json.JSONObject;

/**
 * 类描述:网络请求事件 BaseNetEvent
 * 功能说明: {
 *     "code": 0,
 *     "data": {
 *         "name": "just not POP !"
 *     }
 * }
code： 0 成功，非0，则为异常状态码
data：数据对象
 */
public class BaseNetEvent<T> extends BaseEvent {

    private static String TAG = "BaseNetEvent";
    /**
     * Starts at -1 so a successful result with no body, or a parse failure before the code is
     * read, is not taken as success.
     */
    public int code = -1;
    public T data;
    public boolean success = false;
    public String errorMessage;
    public String message;

    public BaseNetEvent(HttpResult result, Class<T> cls, long eventId) {
        super(eventId);
        try {
            if (result != null) {
                if (result.isSuccess()) {
                    if (result.getResult() != null) {
                        String sResult = result.getResult().toString();
                        JSONObject json = new JSONObject(sResult);
                        code = json.getInt("code");
                        if (code == 0) {
                            String data = json.optString("data");
                            if (!StringUtils.isEmpty(data)) {
                                this.data = JSON.parseObject(data, cls);
                            }
                            success = true;
                        } else {
                            message = json.getString("message");
                        }
                    }
                } else {
                    code = result.getCode();
                    if (code == 0) {
                        code = -1;
                    }
                    message = result.getErrorMessage();
                }
            } else {
                errorMessage = "发起请求失败";
                code = -1;
            }


        } catch (Exception e) {
            // Any parse or deserialize error is swallowed here; success stays false and the
            // exception text goes to errorMessage.
            e.printStackTrace();
            errorMessage = e.getMessage();
        }
    }

    public BaseNetEvent(HttpResult result, Class<T> cls) {
        this(result, cls, 0);
    }

}
