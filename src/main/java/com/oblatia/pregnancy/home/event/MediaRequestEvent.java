package com.oblatia.pregnancy.home.event;

import com.oblatia.pregnancy.data.MediaListModel;

/**
 * 专辑列表请求的结果；model 为null表示失败。type 与 requestType、model 与 mediaListModel 是同一个值。
 */
public class MediaRequestEvent {
    public int albumId;
    public int type;
    public int requestType;
    public boolean isAutoPlay;
    public MediaListModel model;
    public MediaListModel mediaListModel;
    /**
     * 开始播放的位置
     */
    public int offset;

    public MediaRequestEvent(int albumId, int type, boolean isAutoPlay, MediaListModel model, int offset) {
        this.albumId = albumId;
        this.type = type;
        this.requestType = type;
        this.isAutoPlay = isAutoPlay;
        this.model = model;
        this.mediaListModel = model;
        this.offset = offset;
    }
}
