package com.oblatia.pregnancy.data;

import com.oblatia.sdk.common.database.BaseDO;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 本地保存的用户资料：生日、身高、经期、预产期、医院、收货地址等
 */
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
    private float userHeight;
    private String userHospital;
    private int userHospitalCityId;
    private int userHospitalId;
    private long userId;
    private int userProvinceId;
    private int userZoneId;
    private int userrank;
    private long yuChanQi;
    private String zipCode;

    public String getContact_email() {
        return contact_email;
    }

    public void setContact_email(String contact_email) {
        this.contact_email = contact_email;
    }

    public String getDeliveryPhoneNumber() {
        return deliveryPhoneNumber;
    }

    public void setDeliveryPhoneNumber(String deliveryPhoneNumber) {
        this.deliveryPhoneNumber = deliveryPhoneNumber;
    }

    public boolean getIsMerried() {
        return isMerried;
    }

    public void setIsMerried(boolean isMerried) {
        this.isMerried = isMerried;
    }

    public long getLastPeriodStart() {
        return lastPeriodStart;
    }

    public void setLastPeriodStart(long lastPeriodStart) {
        this.lastPeriodStart = lastPeriodStart;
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

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getUserAddressId() {
        return userAddressId;
    }

    public void setUserAddressId(String userAddressId) {
        this.userAddressId = userAddressId;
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

    public int getUserCityId() {
        return userCityId;
    }

    public void setUserCityId(int userCityId) {
        this.userCityId = userCityId;
    }

    public String getUserDeliveryName() {
        return userDeliveryName;
    }

    public void setUserDeliveryName(String userDeliveryName) {
        this.userDeliveryName = userDeliveryName;
    }

    public float getUserHeight() {
        return userHeight;
    }

    public void setUserHeight(float userHeight) {
        this.userHeight = userHeight;
    }

    public String getUserHospital() {
        return userHospital;
    }

    public void setUserHospital(String userHospital) {
        this.userHospital = userHospital;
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

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getUserProvinceId() {
        return userProvinceId;
    }

    public void setUserProvinceId(int userProvinceId) {
        this.userProvinceId = userProvinceId;
    }

    public int getUserZoneId() {
        return userZoneId;
    }

    public void setUserZoneId(int userZoneId) {
        this.userZoneId = userZoneId;
    }

    public int getUserrank() {
        return userrank;
    }

    public void setUserrank(int userrank) {
        this.userrank = userrank;
    }

    public long getYuChanQi() {
        return yuChanQi;
    }

    public void setYuChanQi(long yuChanQi) {
        this.yuChanQi = yuChanQi;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    /**
     * 预产期当天 0 点
     */
    public Calendar getYuChanQiFormatCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(yuChanQi);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * 预产期，格式 yyyy-MM-dd；未设置时为空串
     */
    public String getYuchaiqiString() {
        return yuChanQi <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(yuChanQi));
    }
}
