package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;
import com.oblatia.sdk.common.database.annotation.Unique;

/**
 * 宝宝 3D 视频的本地缓存状态
 */
public class Baby3DMediaCacheStateDO extends BaseDO {
    public boolean cached;
    @Unique
    public String downloadUrl;
    public String filePath;

    public Baby3DMediaCacheStateDO() {
    }

    public Baby3DMediaCacheStateDO(String downloadUrl, String filePath, boolean cached) {
        this.downloadUrl = downloadUrl;
        this.filePath = filePath;
        this.cached = cached;
    }
}
