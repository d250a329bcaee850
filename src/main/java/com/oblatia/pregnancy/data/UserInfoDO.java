package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;
import java.util.Calendar;

public class UserInfoDO extends BaseDO {
    private String contact_email;
    private String deliveryPhoneNumber;
    private boolean isMerried;
    private long lastPeriodStart;
    private int periodCircle;
    private int periodDuration;
    private String userAddress;
    private String userAddressId;
    private String userBirthdayTime;
    private String userCity;
    private int userCityId;
    private String userDeliveryName;
    private Float userHeight;
    private String userHospital;
    private int userHospitalCityId;
    private int userHospitalId;
    private int userProvinceId;
    private int userZoneId;
    private int userrank;
    private long yuChanQi;
    private Calendar yuChanQiFormatCalendar;
    private String yuchaiqiString;
    private String zipCode;

    public String getContact_email() {
        return contact_email;
    }

    public String getDeliveryPhoneNumber() {
        return deliveryPhoneNumber;
    }

    public boolean getIsMerried() {
        return isMerried;
    }

    public long getLastPeriodStart() {
        return lastPeriodStart;
    }

    public int getPeriodCircle() {
        return periodCircle;
    }

    public int getPeriodDuration() {
        return periodDuration;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public String getUserAddressId() {
        return userAddressId;
    }

    public String getUserBirthdayTime() {
        return userBirthdayTime;
    }

    public String getUserCity() {
        return userCity;
    }

    public int getUserCityId() {
        return userCityId;
    }

    public String getUserDeliveryName() {
        return userDeliveryName;
    }

    public Float getUserHeight() {
        return userHeight;
    }

    public String getUserHospital() {
        return userHospital;
    }

    public int getUserHospitalCityId() {
        return userHospitalCityId;
    }

    public int getUserHospitalId() {
        return userHospitalId;
    }

    public long getUserId() {
        return userId;
    }

    public int getUserProvinceId() {
        return userProvinceId;
    }

    public int getUserZoneId() {
        return userZoneId;
    }

    public int getUserrank() {
        return userrank;
    }

    public long getYuChanQi() {
        return yuChanQi;
    }

    public Calendar getYuChanQiFormatCalendar() {
        return yuChanQiFormatCalendar;
    }

    public String getYuchaiqiString() {
        return yuchaiqiString;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setContact_email(String contact_email) {
        this.contact_email = contact_email;
    }

    public void setDeliveryPhoneNumber(String deliveryPhoneNumber) {
        this.deliveryPhoneNumber = deliveryPhoneNumber;
    }

    public void setIsMerried(boolean isMerried) {
        this.isMerried = isMerried;
    }

    public void setLastPeriodStart(long lastPeriodStart) {
        this.lastPeriodStart = lastPeriodStart;
    }

    public void setPeriodCircle(int periodCircle) {
        this.periodCircle = periodCircle;
    }

    public void setPeriodDuration(int periodDuration) {
        this.periodDuration = periodDuration;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public void setUserAddressId(String userAddressId) {
        this.userAddressId = userAddressId;
    }

    public void setUserBirthdayTime(String userBirthdayTime) {
        this.userBirthdayTime = userBirthdayTime;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public void setUserCityId(int userCityId) {
        this.userCityId = userCityId;
    }

    public void setUserDeliveryName(String userDeliveryName) {
        this.userDeliveryName = userDeliveryName;
    }

    public void setUserHeight(Float userHeight) {
        this.userHeight = userHeight;
    }

    public void setUserHospital(String userHospital) {
        this.userHospital = userHospital;
    }

    public void setUserHospitalCityId(int userHospitalCityId) {
        this.userHospitalCityId = userHospitalCityId;
    }

    public void setUserHospitalId(int userHospitalId) {
        this.userHospitalId = userHospitalId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserProvinceId(int userProvinceId) {
        this.userProvinceId = userProvinceId;
    }

    public void setUserZoneId(int userZoneId) {
        this.userZoneId = userZoneId;
    }

    public void setUserrank(int userrank) {
        this.userrank = userrank;
    }

    public void setYuChanQi(long yuChanQi) {
        this.yuChanQi = yuChanQi;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
