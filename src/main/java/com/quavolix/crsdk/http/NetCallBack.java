package com.quavolix.crsdk.http;

/**
 * 接口请求回调（主线程）：请求成功带回解析后的返回，失败带回状态码与内容
 */
public interface NetCallBack<T> {
    void onSuccess(Response_2<T> response);

    void onFailure(int statusCode, String responseString);
}
