package com.oblatia.pregnancy.home.event;

import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.data.MediaListModel;

/**
 * 播放器的状态事件（由 MusicService 发出）。
 * action（eventType、b）：1 播放状态变化，2 换了一首，3 定时关闭到时；
 * mediaType（type、mode、a）：0 音乐，1 故事；media（d）当前的一首；position（e）在列表中的位置；
 * mediaList（f）当前列表；albumType（g）专辑类型（内容来源）。
 */
public class PlayerActionEvent {
    public int action;
    public int eventType;
    public int b;
    public int mediaType;
    public int type;
    public int mode;
    public int a;
    public MediaDO media;
    public MediaDO d;
    public int position;
    public int e;
    public MediaListModel mediaList;
    public MediaListModel f;
    public int albumId;
    public int albumType;
    public int g;

    public PlayerActionEvent(int action, int mediaType, MediaDO media, int position, MediaListModel mediaList, int albumId, int albumType) {
        this.action = action;
        this.eventType = action;
        this.b = action;
        this.mediaType = mediaType;
        this.type = mediaType;
        this.mode = mediaType;
        this.a = mediaType;
        this.media = media;
        this.d = media;
        this.position = position;
        this.e = position;
        this.mediaList = mediaList;
        this.f = mediaList;
        this.albumId = albumId;
        this.albumType = albumType;
        this.g = albumType;
    }
}
