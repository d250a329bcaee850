package com.oblatia.framework.requester.http;

import com.oblatia.sdk.common.http.HttpResult;

/**
 * A request whose answers are kept on the device: the kept answer can be read without the
 * network.
 */
public interface BufferCall<T> extends HttpCall<T> {
    /**
     * The answer kept from the last successful request, or null.
     */
    HttpResult getBuffered();

    /**
     * When the kept answer was stored (0 when there is none).
     */
    long getBufferedTime();
}
