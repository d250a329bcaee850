package com.quavolix.crsdk.http;

/**
 * 统一格式的接口返回：code 为 0 表示成功，data 为数据
 */
public class Response_2<T> {
    public int code = -1;
    public String message;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }
}
