package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 胎动记录
 */
public class TaiDongDO extends BaseDO {
    private boolean bshowDate;
    private long calendar;
    private long calendar_click;
    private int count_record;
    private int count_taidong;
    private String des;
    private int id;
    private int looked;
    private int yuceTaidong;
    private boolean bTongji;
    private boolean showYuceData;
    private int uploadState;

    public boolean getBshowDate() {
        return bshowDate;
    }

    public void setBshowDate(boolean bshowDate) {
        this.bshowDate = bshowDate;
    }

    public long getCalendar() {
        return calendar;
    }

    public void setCalendar(long calendar) {
        this.calendar = calendar;
    }

    public long getCalendar_click() {
        return calendar_click;
    }

    public void setCalendar_click(long calendar_click) {
        this.calendar_click = calendar_click;
    }

    public int getCount_record() {
        return count_record;
    }

    public void setCount_record(int count_record) {
        this.count_record = count_record;
    }

    public int getCount_taidong() {
        return count_taidong;
    }

    public void setCount_taidong(int count_taidong) {
        this.count_taidong = count_taidong;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLooked() {
        return looked;
    }

    public void setLooked(int looked) {
        this.looked = looked;
    }

    public int getYuceTaidong() {
        return yuceTaidong;
    }

    public void setYuceTaidong(int yuceTaidong) {
        this.yuceTaidong = yuceTaidong;
    }

    public boolean getbTongji() {
        return bTongji;
    }

    public void setbTongji(boolean bTongji) {
        this.bTongji = bTongji;
    }

    public boolean getShowYuceData() {
        return showYuceData;
    }

    public void setShowYuceData(boolean showYuceData) {
        this.showYuceData = showYuceData;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    /**
     * 所属用户，未设置时为 null
     */
    public Long userId;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
