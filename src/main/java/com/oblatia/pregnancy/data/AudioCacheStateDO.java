package com.oblatia.pregnancy.data;

public class AudioCacheStateDO {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
