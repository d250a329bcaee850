package com.oblatia.pregnancy.home.event;

import com.oblatia.pregnancy.data.MediaDO;
import com.oblatia.pregnancy.data.MediaListModel;

/**
 * 播放器的状态事件（由 MusicService 发出）。
 * action（eventType）：1 播放状态变化，2 换了一首，3 定时关闭到时；
 * mediaType（type、mode）：0 音乐，1 故事；media 当前的一首；position 在列表中的位置；
 * mediaList 当前列表；albumType 专辑类型（内容来源）。
 */
public class PlayerActionEvent {
    public int action;
    public int eventType;
    public int mediaType;
    public int type;
    public int mode;
    public MediaDO media;
    public int position;
    public MediaListModel mediaList;
    public int albumId;
    public int albumType;

    public PlayerActionEvent(int action, int mediaType, MediaDO media, int position, MediaListModel mediaList, int albumId, int albumType) {
        this.action = action;
        this.eventType = action;
        this.mediaType = mediaType;
        this.type = mediaType;
        this.mode = mediaType;
        this.media = media;
        this.position = position;
        this.mediaList = mediaList;
        this.albumId = albumId;
        this.albumType = albumType;
    }
}
