package com.oblatia.sdk.common.http.mountain;

/**
 * Receives the outcome of {@link Call#enqueue(Callback)} on the main thread. Override either
 * onResponse form.
 */
public interface Callback<T> {

    default void onResponse(Call<T> call, Response<T> response) {
    }

    default void onResponse(Call<T> call, CallResponse<T> response) {
        onResponse(call, (Response<T>) response);
    }

    void onFailure(Call<T> call, Throwable t);
}
