package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;
import com.oblatia.sdk.common.database.annotation.MultiUnique;

/**
 * 专辑栏目标题的缓存
 */
public class MediaAlbumTitleCacheDO extends BaseDO {
    /**
     * 缓存的有效时长：一天
     */
    public static final long CACHE_DURATION = 24 * 60 * 60 * 1000L;

    /**
     * 身份模式
     */
    @MultiUnique
    public int roleMode;
    /**
     * 媒体类型
     */
    @MultiUnique
    public int mediaType;

    /**
     * 缓存的 JSON 数据
     */
    public String data;
    /**
     * 缓存写入的时间
     */
    public long updateTime;

    /**
     * 缓存是否存在且未过期（一天）
     */
    public boolean dataIsValid() {
        return data != null && data.length() > 0 && System.currentTimeMillis() - updateTime < CACHE_DURATION;
    }

    /**
     * 更新缓存数据并记下时间
     */
    public void updataData(String data) {
        this.data = data;
        this.updateTime = System.currentTimeMillis();
    }

    public MediaAlbumTitleCacheDO() {
    }

    public MediaAlbumTitleCacheDO(int roleMode, int mediaType) {
        this.roleMode = roleMode;
        this.mediaType = mediaType;
    }
}
