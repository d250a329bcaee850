package com.oblatia.period.base.net;

import com.oblatia.sdk.common.http.mountain.Call;
import com.oblatia.sdk.common.http.mountain.Callback;
import com.oblatia.sdk.common.http.mountain.Response;

/**
 * A callback of a request whose answer is a NetResponse: an answered request gives onSuccess
 * with the envelope and its data (the caller checks the envelope's code); a request without an
 * answer gives onFailure, with a NetWorkException when the server sent an error.
 */
public abstract class SimpleCallBack<T> implements Callback<NetResponse<T>> {

    public abstract void onSuccess(NetResponse<T> response, T data);

    @Override
    public void onResponse(Call<NetResponse<T>> call, Response<NetResponse<T>> response) {
        NetResponse<T> body = response == null ? null : response.body();
        if (response != null && response.isSuccessful() && body != null) {
            onSuccess(body, body.getData());
        } else {
            int code = response == null ? -1 : response.code();
            String message = body != null ? body.getMessage() : (response == null ? null : response.message());
            onFailure(call, new NetWorkException(code, message));
        }
    }
}
