package com.oblatia.pregnancy.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 一个专辑的节目列表
 */
public class MediaListModel implements Parcelable {
    public long channel_play_count;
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

    public MediaListModel() {
    }

    protected MediaListModel(Parcel in) {
        channel_play_count = in.readLong();
        column_content_count = in.readString();
        column_title = in.readString();
        content_type = in.readInt();
        copyRightLogo = in.readString();
        cover_url_large = in.readString();
        cover_url_middle = in.readString();
        cover_url_small = in.readString();
        customized_track_column_items = in.createTypedArrayList(MediaDO.CREATOR);
        id = in.readString();
        tracks = in.createTypedArrayList(MediaDO.CREATOR);
    }

    public static final Creator<MediaListModel> CREATOR = new Creator<MediaListModel>() {
        @Override
        public MediaListModel createFromParcel(Parcel in) {
            return new MediaListModel(in);
        }

        @Override
        public MediaListModel[] newArray(int size) {
            return new MediaListModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(channel_play_count);
        dest.writeString(column_content_count);
        dest.writeString(column_title);
        dest.writeInt(content_type);
        dest.writeString(copyRightLogo);
        dest.writeString(cover_url_large);
        dest.writeString(cover_url_middle);
        dest.writeString(cover_url_small);
        dest.writeTypedList(customized_track_column_items);
        dest.writeString(id);
        dest.writeTypedList(tracks);
    }

    public long getChannel_play_count() {
        return channel_play_count;
    }

    public void setChannel_play_count(long channel_play_count) {
        this.channel_play_count = channel_play_count;
    }

    public int getContent_type() {
        return content_type;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public String getCover_url_large() {
        return cover_url_large;
    }

    public String getCover_url_middle() {
        return cover_url_middle;
    }

    /**
     * 专辑 id，由 id 得出；id 不是数字时为 0
     */
    public int getAlbumId() {
        try {
            return id == null ? 0 : Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 专辑标题
     */
    public String getTitle() {
        return column_title;
    }

    /**
     * 设置专辑的节目列表（自建专辑）
     */
    public void setColumn_items(List<MediaDO> column_items) {
        this.customized_track_column_items = column_items;
    }

    /**
     * 节目列表是否为空：有 customized_track_column_items 时看它，否则看 tracks
     */
    public boolean listIsEmpty() {
        List<MediaDO> items = customized_track_column_items != null ? customized_track_column_items : tracks;
        return items == null || items.isEmpty();
    }
}
