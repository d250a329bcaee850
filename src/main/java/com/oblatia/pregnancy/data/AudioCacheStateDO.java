package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

public class AudioCacheStateDO extends BaseDO {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
