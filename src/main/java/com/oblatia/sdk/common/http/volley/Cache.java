package com.oblatia.sdk.common.http.volley;

import java.util.Collections;
import java.util.Map;

/**
 * Holder of the response data kept with a result.
 */
public interface Cache {

    /** The body and headers of one response. */
    class Entry {
        /** The raw body. */
        public byte[] data;
        /** ETag header, if any. */
        public String etag;
        /** Date header in ms, 0 when absent. */
        public long serverDate;
        /** Last-Modified header in ms, 0 when absent. */
        public long lastModified;
        /** Response headers; looked up without regard to case. */
        public Map<String, String> responseHeaders = Collections.emptyMap();
    }
}
