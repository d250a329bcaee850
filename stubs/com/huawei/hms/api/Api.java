// Stand-in for Huawei HMS's Api: a named HMS API a client connects to.
package com.huawei.hms.api;

public class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
