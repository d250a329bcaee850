package com.oblatia.framework.http;

import java.io.Serializable;

/**
 * The envelope of the v2 interfaces: {"code": 0, "message": "...", "data": {...}}; code 0 is
 * success.
 */
public class LingganDataWrapper<T> implements Serializable {
    public int code = -1;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
