package com.oblatia.pregnancy.middleware.event;

import java.util.Map;

/**
 * 时光相册的数据改变。key为改变的日期（或日期串），extras中"delete"为删除的图片id，
 * "is_home_frag"为是否来自首页；data与extras是同一份附加数据
 */
public class AlbumModelChangeEvent {
    public String key;
    public Map<String, Object> extras;
    public Map<String, Object> data;
    public Map albumModels;

    public AlbumModelChangeEvent(String key) {
        this(key, null);
    }

    public AlbumModelChangeEvent(String key, Map<String, Object> extras) {
        this.key = key;
        this.extras = extras;
        this.data = extras;
    }
}
