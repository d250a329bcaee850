package com.oblatia.sdk.common.http;

import java.util.Map;

/**
 * The business protocol of a request: the headers it adds.
 */
public interface HttpBizProtocol {

    /** The headers to send with the request. */
    Map<String, String> generate();
}
