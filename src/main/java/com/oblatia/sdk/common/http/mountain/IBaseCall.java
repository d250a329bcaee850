package com.oblatia.sdk.common.http.mountain;

/**
 * A request that can be cancelled.
 */
public interface IBaseCall {

    void cancel();

    boolean isCanceled();
}
