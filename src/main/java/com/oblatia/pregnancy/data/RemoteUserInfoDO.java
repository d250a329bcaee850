package com.oblatia.pregnancy.data;

public class RemoteUserInfoDO {
    private String contact_email;
    private boolean isMerried;
    private int periodCircle;
    private int periodDuration;
    private String userBirthdayTime;
    private String userCity;
    private Float userHeight;
    private int userHospitalCityId;
    private int userHospitalId;
    private String yuchaiqiString;
    private long yuChanQi;

    public String getContact_email() {
        return contact_email;
    }

    public boolean getIsMerried() {
        return isMerried;
    }

    public int getPeriodCircle() {
        return periodCircle;
    }

    public int getPeriodDuration() {
        return periodDuration;
    }

    public String getUserBirthdayTime() {
        return userBirthdayTime;
    }

    public String getUserCity() {
        return userCity;
    }

    public Float getUserHeight() {
        return userHeight;
    }

    public int getUserHospitalCityId() {
        return userHospitalCityId;
    }

    public int getUserHospitalId() {
        return userHospitalId;
    }

    public String getYuchaiqiString() {
        return yuchaiqiString;
    }

    public void setContact_email(String contact_email) {
        this.contact_email = contact_email;
    }

    public void setIsMerried(boolean isMerried) {
        this.isMerried = isMerried;
    }

    public void setPeriodCircle(int periodCircle) {
        this.periodCircle = periodCircle;
    }

    public void setPeriodDuration(int periodDuration) {
        this.periodDuration = periodDuration;
    }

    public void setUserBirthdayTime(String userBirthdayTime) {
        this.userBirthdayTime = userBirthdayTime;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public void setUserHeight(Float userHeight) {
        this.userHeight = userHeight;
    }

    public void setUserHospitalCityId(int userHospitalCityId) {
        this.userHospitalCityId = userHospitalCityId;
    }

    public void setUserHospitalId(int userHospitalId) {
        this.userHospitalId = userHospitalId;
    }

    public void setYuChanQi(long yuChanQi) {
        this.yuChanQi = yuChanQi;
    }
}
