package com.oblatia.pregnancy.home.event;

import com.oblatia.pregnancy.data.PhotoWordDO;

/**
 * 育儿首页某天的照片与文字提醒状态
 */
public class DayPhotoWordEvent {
    /**
     * 这一天（秒）
     */
    public long dateTime;
    /**
     * 特殊日的照片已上传
     */
    public boolean specialPhotoUploaded;
    /**
     * 这一天的文字提醒
     */
    public PhotoWordDO photoWord;
    /**
     * 有宝宝照片
     */
    public boolean hasPhoto;
    /**
     * 特殊日已处理过（用户点过）
     */
    public boolean specialDayHandled;

    public DayPhotoWordEvent(long dateTime, boolean specialPhotoUploaded, PhotoWordDO photoWord, boolean hasPhoto, boolean specialDayHandled) {
        this.dateTime = dateTime;
        this.specialPhotoUploaded = specialPhotoUploaded;
        this.photoWord = photoWord;
        this.hasPhoto = hasPhoto;
        this.specialDayHandled = specialDayHandled;
    }
}
