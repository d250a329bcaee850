package com.oblatia.pregnancy.data;

import java.util.List;

public class MediaListModel {
    public String channel_play_count;
    public String column_content_count;
    public String column_title;
    public int content_type;
    public String copyRightLogo;
    public String cover_url_large;
    public String cover_url_middle;
    public String cover_url_small;
    public List<MediaDO> customized_track_column_items;
    public String id;
    public List<MediaDO> tracks;
    private int albumId;
    private String title;
    private List<MediaDO> column_items;

    public int getAlbumId() {
        return albumId;
    }

    public String getChannel_play_count() {
        return channel_play_count;
    }

    public int getContent_type() {
        return content_type;
    }

    public String getCover_url_large() {
        return cover_url_large;
    }

    public String getCover_url_middle() {
        return cover_url_middle;
    }

    public String getTitle() {
        return title;
    }

    public boolean listIsEmpty() {
        // MANUAL
        return false;
    }

    public void setColumn_items(List<MediaDO> column_items) {
        this.column_items = column_items;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public void setChannel_play_count(String channel_play_count) {
        this.channel_play_count = channel_play_count;
    }
}
