package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;

/**
 * 用户的疫苗接种记录
 */
public class VaccineUserDO extends BaseDO {
    private boolean is_mark;
    private int month;
    private long notice_time;
    private long vaccinate_time;
    private int vid;
    private boolean isUpLoad;
    private long userId;
    private long user_set_vaccinate_time;
    private String notice;

    public boolean getIs_mark() {
        return is_mark;
    }

    public void setIs_mark(boolean is_mark) {
        this.is_mark = is_mark;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public long getNotice_time() {
        return notice_time;
    }

    public void setNotice_time(long notice_time) {
        this.notice_time = notice_time;
    }

    public long getVaccinate_time() {
        return vaccinate_time;
    }

    public void setVaccinate_time(long vaccinate_time) {
        this.vaccinate_time = vaccinate_time;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public boolean getIsUpLoad() {
        return isUpLoad;
    }

    public void setIsUpLoad(boolean isUpLoad) {
        this.isUpLoad = isUpLoad;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUser_set_vaccinate_time() {
        return user_set_vaccinate_time;
    }

    public void setUser_set_vaccinate_time(long user_set_vaccinate_time) {
        this.user_set_vaccinate_time = user_set_vaccinate_time;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
