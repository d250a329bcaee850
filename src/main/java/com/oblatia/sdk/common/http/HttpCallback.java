package com.oblatia.sdk.common.http;

/**
 * Follows one request through {@link HttpHelper#execute(String, int, HttpCallback, RequestParams)}.
 */
public interface HttpCallback {

    /** Called with the successful result. */
    void onSuccess(HttpResult result, String url);

    /** Progress of the body sent (isUploading true) or received, in percent and bytes. */
    void onProgress(boolean isUploading, int progress, long currentBytes, long totalBytes);

    /** Called with the raw body before the result is handed back. */
    void beforeCompleted(String url, String json);

    /** Called last, with the outcome and the exception that ended the request, if any. */
    void afterCompleted(boolean isSuccess, Exception exception);
}
