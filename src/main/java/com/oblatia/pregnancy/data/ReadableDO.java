package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

public class ReadableDO extends BaseDO {
    public boolean is_read;
    public String read_time;
    public String readable_key;
    private String readableKey;
    private boolean _read;

    public String getReadableKey() {
        return readableKey;
    }

    public String initReadableData() {
        // MANUAL
        return null;
    }

    public boolean is_read() {
        return _read;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }

    public void setReadableKey(String readableKey) {
        this.readableKey = readableKey;
    }
}
