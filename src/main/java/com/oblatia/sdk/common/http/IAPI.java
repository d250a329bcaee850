package com.oblatia.sdk.common.http;

/**
 * One server interface: full address and method (0 GET, 1 POST, 2 PUT, 3 DELETE).
 */
public interface IAPI {

    String getUrl();

    int getMethod();

    /** Whether this interface has the given name. */
    boolean equals(String name);
}
