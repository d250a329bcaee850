package com.oblatia.pregnancy.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个音频节目（音乐或故事）
 */
public class MediaDO implements Parcelable {
    public int id;
    public String title;
    /**
     * 节目简介
     */
    public String ext_info;
    /**
     * 节目简短简介
     */
    public String short_ext_info;
    public String cover_url_large;
    public String cover_url_middle;
    /**
     * 播放地址
     */
    public String play_url_64;
    /**
     * 时长，秒
     */
    public int duration;
    /**
     * 是否已缓存到本地
     */
    public boolean cached;

    public MediaDO() {
    }

    protected MediaDO(Parcel in) {
        id = in.readInt();
        title = in.readString();
        ext_info = in.readString();
        short_ext_info = in.readString();
        cover_url_large = in.readString();
        cover_url_middle = in.readString();
        play_url_64 = in.readString();
        duration = in.readInt();
        cached = in.readByte() != 0;
    }

    public static final Creator<MediaDO> CREATOR = new Creator<MediaDO>() {
        @Override
        public MediaDO createFromParcel(Parcel in) {
            return new MediaDO(in);
        }

        @Override
        public MediaDO[] newArray(int size) {
            return new MediaDO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(ext_info);
        dest.writeString(short_ext_info);
        dest.writeString(cover_url_large);
        dest.writeString(cover_url_middle);
        dest.writeString(play_url_64);
        dest.writeInt(duration);
        dest.writeByte((byte) (cached ? 1 : 0));
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMediaTitle() {
        return title;
    }

    public String getExt_info() {
        return ext_info;
    }

    public void setExt_info(String ext_info) {
        this.ext_info = ext_info;
    }

    public String getShort_ext_info() {
        return short_ext_info;
    }

    public void setShort_ext_info(String short_ext_info) {
        this.short_ext_info = short_ext_info;
    }

    public String getImaUrlLarge() {
        return cover_url_large;
    }

    public String getImaUrlMid() {
        return cover_url_middle;
    }

    public String getPlay_url_64() {
        return play_url_64;
    }

    public int getDuration() {
        return duration;
    }

    public boolean getCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }
}
