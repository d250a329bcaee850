/*
 * Three sticky states, each carrying a fixed numeric code from 1 to 3 that getCode returns.
 */
package com.oblatia.ecomain.constant;

public enum EnumStickyState {
    GONE(1), VISIBLE(2), STICKY(3);
    int code;

    EnumStickyState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
