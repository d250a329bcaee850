package com.oblatia.message.model;

import java.io.Serializable;

/**
 * 消息中附带的一张图片（type 为 1 时是视频封面）
 */
public class MessageAlbumImageItem implements Serializable {
    private String url;
    private int type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
