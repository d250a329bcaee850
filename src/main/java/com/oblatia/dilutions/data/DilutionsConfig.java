package com.oblatia.dilutions.data;

/**
 * Options of one jump: extra intent flags, and a request code (0 or more starts the page for a
 * result from the current activity).
 */
public class DilutionsConfig {

    private int flags;
    private int requestCode = -1;

    public int getFlags() {
        return flags;
    }

    public DilutionsConfig setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public DilutionsConfig setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }
}
