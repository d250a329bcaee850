package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;
import com.oblatia.sdk.common.database.annotation.Unique;

/**
 * 音频节目的本地缓存状态
 */
public class AudioCacheStateDO extends BaseDO {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 媒体 id
     */
    @Unique
    public int id;
    /**
     * 是否已缓存
     */
    public boolean cached;

    public AudioCacheStateDO() {
    }

    public AudioCacheStateDO(MediaDO mediaDO) {
        this.id = mediaDO.getId();
        this.cached = mediaDO.getCached();
    }
}
