package com.oblatia.pregnancy.data;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 服务器上的用户资料副本，与 UserInfoDO 的字段同名，用于判断哪些资料需要上传
 */
public class RemoteUserInfoDO {
    private String contact_email;
    private boolean isMerried;
    private int periodCircle;
    private int periodDuration;
    private String userBirthdayTime;
    private String userCity;
    private float userHeight;
    private int userHospitalCityId;
    private int userHospitalId;

    public String getContact_email() {
        return contact_email;
    }

    public void setContact_email(String contact_email) {
        this.contact_email = contact_email;
    }

    public boolean getIsMerried() {
        return isMerried;
    }

    public void setIsMerried(boolean isMerried) {
        this.isMerried = isMerried;
    }

    public int getPeriodCircle() {
        return periodCircle;
    }

    public void setPeriodCircle(int periodCircle) {
        this.periodCircle = periodCircle;
    }

    public int getPeriodDuration() {
        return periodDuration;
    }

    public void setPeriodDuration(int periodDuration) {
        this.periodDuration = periodDuration;
    }

    public String getUserBirthdayTime() {
        return userBirthdayTime;
    }

    public void setUserBirthdayTime(String userBirthdayTime) {
        this.userBirthdayTime = userBirthdayTime;
    }

    public String getUserCity() {
        return userCity;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public float getUserHeight() {
        return userHeight;
    }

    public void setUserHeight(float userHeight) {
        this.userHeight = userHeight;
    }

    public int getUserHospitalCityId() {
        return userHospitalCityId;
    }

    public void setUserHospitalCityId(int userHospitalCityId) {
        this.userHospitalCityId = userHospitalCityId;
    }

    public int getUserHospitalId() {
        return userHospitalId;
    }

    public void setUserHospitalId(int userHospitalId) {
        this.userHospitalId = userHospitalId;
    }

    /**
     * 预产期，毫秒
     */
    private long yuChanQi;

    public long getYuChanQi() {
        return yuChanQi;
    }

    public void setYuChanQi(long yuChanQi) {
        this.yuChanQi = yuChanQi;
    }

    /**
     * 预产期，格式 yyyy-MM-dd；未设置时为空串
     */
    public String getYuchaiqiString() {
        return yuChanQi <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(yuChanQi));
    }
}
