/*
 * Pairs a name with an argument array, storing both as given without copying.
 */
package com.oblatia.sdk.common.watcher;

public class WatchParam {
    public Object[] args;
    public String name;

    public WatchParam(Object[] args, String name) {
        this.args = args;
        this.name = name;
    }
}
