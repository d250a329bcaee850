package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;
import com.oblatia.sdk.common.database.annotation.Unique;

/**
 * 专辑列表的缓存
 */
public class MediaAlbumListCacheDO extends BaseDO {
    /**
     * 缓存的有效时长：一天
     */
    public static final long CACHE_DURATION = 24 * 60 * 60 * 1000L;

    /**
     * 专辑栏目 id
     */
    @Unique
    public int id;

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

    public MediaAlbumListCacheDO() {
    }

    public MediaAlbumListCacheDO(int id) {
        this.id = id;
    }
}
