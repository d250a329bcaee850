/*
 * Assembles buffered callers around one HTTP call and one disk Store. Each getter creates its
 * caller on first use and returns that same instance afterwards, so every caller shares the HTTP
 * call and store given to the Builder. registerWith adds the two store callers to a Unioner, each
 * with an opposite boolean flag.
 */
package com.oblatia.framework.requester.bufferstore;

import com.oblatia.framework.requester.BufferCaller;
import com.oblatia.framework.requester.BufferStoreCaller;
import com.oblatia.framework.requester.http.BufferCall;
import com.oblatia.framework.requester.http.HttpCall;
import com.oblatia.framework.requester.union.Unioner;

/**
 * 缓冲器 组装器
 */
public class BufferStoreBuilder {

    /**
     * 持久化存储
     */
    private Store store;

    private HttpCall httpCall;

    private BufferCaller bufferCaller;

    private BufferStoreCaller cachedStoreCaller;
    private BufferStoreCaller plainStoreCaller;

    BufferStoreBuilder(BufferStoreBuilder.Builder builder) {
        this.httpCall = builder.httpCall;
        this.store = builder.store;
    }

    public HttpCall getCachedStoreCaller() {
        if (cachedStoreCaller == null) {
            // This is the same constructor as getPlainStoreCaller, differing only in the boolean,
            // which is true here.
            cachedStoreCaller = new BufferStoreCaller(httpCall, store, true);
        }
        return cachedStoreCaller;
    }

    public HttpCall getPlainStoreCaller() {
        if (plainStoreCaller == null) {
            plainStoreCaller = new BufferStoreCaller(httpCall, store, false);
        }
        return plainStoreCaller;
    }

    public BufferCall getBufferCaller() {
        if (bufferCaller == null) {
            bufferCaller = new BufferCaller(httpCall, store);
        }
        return bufferCaller;
    }

    public void registerWith(Unioner unioner) {
        // A null unioner is ignored; because the getters memoize, registering twice passes the
        // same two instances again.
        if (unioner != null) {
            unioner.addCall(getCachedStoreCaller(), false);
            unioner.addCall(getPlainStoreCaller(), true);
        }
    }

    public static final class Builder {
        private HttpCall httpCall;
        private Store store;

        public BufferStoreBuilder.Builder setHttpCall(HttpCall httpCall) {
            this.httpCall = httpCall;
            return this;
        }

        public BufferStoreBuilder.Builder setStore(Store store) {
            this.store = store;
            return this;
        }

        public BufferStoreBuilder build() {
            return new BufferStoreBuilder(this);
        }
    }

}
