package com.oblatia.sdk.common.http.mountain;

/**
 * The response handed to {@link Callback#onResponse(Call, CallResponse)}.
 */
public class CallResponse<T> extends Response<T> {

    public CallResponse(Request request, int code, String message, String rawBody) {
        super(request, code, message, rawBody);
    }
}
