package com.oblatia.period.base.net;

import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.Callback;
import com.oblatia.sdk.common.http.mountain.Response;

/**
 * A callback of a request whose answer is a NetResponse: an answer with code 0 gives onSuccess
 * with the envelope and its data; a refusal (another code), an HTTP error or no answer gives
 * onFailure, with a NetWorkException carrying the code and message when the server sent one.
 */
public abstract class SimpleCallBack<T> implements Callback<NetResponse<T>> {

    public abstract void onSuccess(NetResponse<T> response, T data);

    @Override
    public void onResponse(Call<NetResponse<T>> call, Response<NetResponse<T>> response) {
        NetResponse<T> body = response == null ? null : response.body();
        if (response != null && response.isSuccessful() && body != null && body.getCode() == 0) {
            onSuccess(body, body.getData());
        } else if (body != null && body.getCode() != 0) {
            onFailure(call, new NetWorkException(body.getCode(), body.getMessage()));
        } else {
            int code = response == null ? -1 : response.code();
            String message = body != null ? body.getMessage() : (response == null ? null : response.message());
            onFailure(call, new NetWorkException(code, message));
        }
    }
}
