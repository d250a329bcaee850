package com.oblatia.framework.requester;

import com.oblatia.framework.requester.bufferstore.Store;
import com.oblatia.framework.requester.http.BufferCall;
import com.oblatia.framework.requester.http.HttpCall;
import com.oblatia.sdk.common.http.HttpResult;

/**
 * A call that asks the network and keeps each successful answer, whose kept answer can be read
 * first (to show while the network answers).
 */
public class BufferCaller<T> extends BufferStoreCaller<T> implements BufferCall<T> {

    public BufferCaller(HttpCall<T> call, Store store) {
        super(call, store, false);
    }

    @Override
    public HttpResult getBuffered() {
        return stored();
    }

    @Override
    public long getBufferedTime() {
        try {
            return store.lastModifiedByParams(call.getUrl(), call.getHttpMethod(), call.getRequestParams());
        } catch (Exception e) {
            return 0;
        }
    }
}
