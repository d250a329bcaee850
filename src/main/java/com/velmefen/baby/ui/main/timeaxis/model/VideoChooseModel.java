/*
 * Holds one selectable video on top of the photo fields it inherits, adding a download address,
 * length, size, dimensions and start and end times. The eight-argument constructor takes the
 * length in milliseconds, keeps it unchanged in srcDuration, and derives whole seconds and a
 * display string from it. The Parcel constructor and writeToParcel must handle the same eighteen
 * values in the same order, so a new field has to be added at the same position in both.
 */
package com.velmefen.baby.ui.main.timeaxis.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velmefen.baby.ui.utils.BabyTimeUtil;
import com.oblatia.framework.ui.photo.model.PhotoModel;

import java.io.Serializable;

/**
 * @Title VideoChooseModel
 * @Package com.velmefen.baby.ui.main.timeaxis.model
 * @Description  视频model
 */
public class VideoChooseModel extends PhotoModel implements Parcelable, Serializable {
    public String DisplayName;
    private String video_url;// 下载该视频地址

    /**
     * Whole seconds when set by the eight-argument constructor; zero or negative input is stored
     * unchanged.
     */
    private int video_time;    // 时长
    private String duration;    // 时长字符串
    private long video_size;    // 视频大小

    private int width;
    private int height;

    /**
     * Unconverted length as given to the eight-argument constructor, e.g. 12500 for a clip of
     * twelve and a half seconds, while video_time holds 12.
     */
    private long srcDuration;// 毫秒

    private long start_time;
    private long end_time;

    public VideoChooseModel() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; reading one out of place shifts
     * every later value. The time goes through setTime because writeToParcel takes it from
     * getTime.
     */
    protected VideoChooseModel(Parcel in) {
        Id = in.readLong();
        BucketId = in.readLong();
        IsRecent = in.readByte() != 0;
        DisplayName = in.readString();
        Url = in.readString();
        UrlThumbnail = in.readString();
        compressPath = in.readString();
        isTakePhoto = in.readByte() != 0;
        setTime(in.readLong());
        video_url = in.readString();
        video_time = in.readInt();
        duration = in.readString();
        video_size = in.readLong();
        width = in.readInt();
        height = in.readInt();
        srcDuration = in.readLong();
        start_time = in.readLong();
        end_time = in.readLong();
    }

    public VideoChooseModel(long id, long bucketId, String displayName, String url, boolean isRecent, String video_url,
                            int video_time, long video_size) {
        this.Id = id;
        this.BucketId = bucketId;
        this.DisplayName = displayName;
        this.Url = url;
        this.IsRecent = isRecent;
        this.video_url = video_url;
        // Must run before the parameter is overwritten on the next line, or srcDuration would get
        // seconds instead of milliseconds.
        this.srcDuration = video_time;
        // Integer division truncates, so 12500 becomes 12 and 999 becomes 0; values of zero or
        // less skip the division, so -1 stays -1.
        video_time = video_time <= 0 ? video_time : video_time / 1000;
        this.video_time = video_time;
        // The display string is built from the seconds value, not from the raw milliseconds.
        setDuration(BabyTimeUtil.formatDuration(video_time));
        this.video_size = video_size;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public int getVideo_time() {
        return video_time;
    }

    public void setVideo_time(int video_time) {
        this.video_time = video_time;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public long getVideo_size() {
        return video_size;
    }

    public void setVideo_size(long video_size) {
        this.video_size = video_size;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getSrcDuration() {
        return srcDuration;
    }

    public void setSrcDuration(long srcDuration) {
        this.srcDuration = srcDuration;
    }

    public void setId(long id) {
        Id = id;
    }
    public long getId() {
        return Id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(Id);
        dest.writeLong(BucketId);
        dest.writeByte((byte) (IsRecent ? 1 : 0));
        dest.writeString(DisplayName);
        dest.writeString(Url);
        dest.writeString(UrlThumbnail);
        dest.writeString(compressPath);
        dest.writeByte((byte) (isTakePhoto ? 1 : 0));
        dest.writeLong(getTime());
        dest.writeString(video_url);
        dest.writeInt(video_time);
        dest.writeString(duration);
        dest.writeLong(video_size);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(srcDuration);
        dest.writeLong(start_time);
        dest.writeLong(end_time);
    }

    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor, and create
     * typed arrays for them.
     */
    public static final Creator<VideoChooseModel> CREATOR = new Creator<VideoChooseModel>() {
        @Override
        public VideoChooseModel createFromParcel(Parcel in) {
            return new VideoChooseModel(in);
        }

        @Override
        public VideoChooseModel[] newArray(int size) {
            return new VideoChooseModel[size];
        }
    };

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }
}
