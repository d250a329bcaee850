package com.velmefen.seeyou.account.util_seeyou;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblatia.sdk.core.StringUtils;

import java.util.Calendar;

/**
 * 帐号的本地资料：登录得到的用户id与令牌、个人资料、收货地址等，存在 SharedPreferences 里。
 */
public class AccountHelper {

    private static final String PREFS_NAME = "seeyou_account";
    private static AccountHelper instance;

    private final SharedPreferences prefs;

    private AccountHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AccountHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AccountHelper(context);
        }
        return instance;
    }

    /**
     * 保存登录用户：id 与令牌（虚拟用户的记录不动）
     */
    public void saveUser(int userId, String authToken) {
        prefs.edit().putInt("user_id", userId).putString("auth_token", authToken).apply();
    }

    /**
     * 保存虚拟用户（未登录时服务器分配的）id 与令牌
     */
    public void saveVirtualUser(int userId, String authToken) {
        prefs.edit().putInt("virtual_user_id", userId).putString("virtual_auth_token", authToken).apply();
    }

    public int getUserId() {
        return prefs.getInt("user_id", 0);
    }

    public String getAuthToken() {
        return prefs.getString("auth_token", "");
    }

    public int getVirtualUserId() {
        return prefs.getInt("virtual_user_id", 0);
    }

    public String getVirtualAuthToken() {
        return prefs.getString("virtual_auth_token", "");
    }

    /**
     * 退出登录：清掉登录用户的id和令牌
     */
    public void clearUser() {
        prefs.edit().remove("user_id").remove("auth_token").apply();
    }

    public boolean hasHeadPic() {
        return !StringUtils.isEmpty(getHeadPic());
    }

    /** 宝宝出生日（毫秒，0 为未设置） */
    public long getBabyOutDate() {
        return prefs.getLong("baby_out_date", 0L);
    }

    public void setBabyOutDate(Calendar calendar) {
        prefs.edit().putLong("baby_out_date", calendar == null ? 0L : calendar.getTimeInMillis()).apply();
    }

    /** 收货地址 */
    public String getAddress() {
        return prefs.getString("address", "");
    }

    public void setAddress(String value) {
        prefs.edit().putString("address", value).apply();
    }

    /** 收货地址id */
    public String getAddressAid() {
        return prefs.getString("address_aid", "");
    }

    public void setAddressAid(String value) {
        prefs.edit().putString("address_aid", value).apply();
    }

    /** 收货人 */
    public String getAddressReceiver() {
        return prefs.getString("address_receiver", "");
    }

    public void setAddressReceiver(String value) {
        prefs.edit().putString("address_receiver", value).apply();
    }

    /** 邮编 */
    public String getAddressZipcode() {
        return prefs.getString("address_zipcode", "");
    }

    public void setAddressZipcode(String value) {
        prefs.edit().putString("address_zipcode", value).apply();
    }

    /** 收货电话 */
    public String getCellphone() {
        return prefs.getString("cellphone", "");
    }

    public void setCellphone(String value) {
        prefs.edit().putString("cellphone", value).apply();
    }

    /** 收货地址已同步 */
    public boolean isAddressSync() {
        return prefs.getBoolean("address_sync", false);
    }

    public void setAddressSync(boolean value) {
        prefs.edit().putBoolean("address_sync", value).apply();
    }

    /** 省id */
    public int getShengId() {
        return prefs.getInt("sheng_id", 0);
    }

    public void setShengId(int value) {
        prefs.edit().putInt("sheng_id", value).apply();
    }

    /** 市id */
    public int getShiId() {
        return prefs.getInt("shi_id", 0);
    }

    public void setShiId(int value) {
        prefs.edit().putInt("shi_id", value).apply();
    }

    /** 区id */
    public int getQuId() {
        return prefs.getInt("qu_id", 0);
    }

    public void setQuId(int value) {
        prefs.edit().putInt("qu_id", value).apply();
    }

    /** 生日 */
    public String getBirthday() {
        return prefs.getString("birthday", "");
    }

    public void setBirthday(String value) {
        prefs.edit().putString("birthday", value).apply();
    }

    /** 所在地区 */
    public String getCity() {
        return prefs.getString("city", "");
    }

    public void setCity(String value) {
        prefs.edit().putString("city", value).apply();
    }

    /** 所在城市id */
    public String getCityId() {
        return prefs.getString("city_id", "");
    }

    public void setCityId(String value) {
        prefs.edit().putString("city_id", value).apply();
    }

    /** 家乡城市id */
    public String getHomeCityId() {
        return prefs.getString("home_city_id", "");
    }

    public void setHomeCityId(String value) {
        prefs.edit().putString("home_city_id", value).apply();
    }

    /** 家乡城市 */
    public String getHomeCityName() {
        return prefs.getString("home_city_name", "");
    }

    public void setHomeCityName(String value) {
        prefs.edit().putString("home_city_name", value).apply();
    }

    /** 联系邮箱 */
    public String getEmail() {
        return prefs.getString("email", "");
    }

    public void setEmail(String value) {
        prefs.edit().putString("email", value).apply();
    }

    /** QQ号 */
    public String getQq() {
        return prefs.getString("qq", "");
    }

    public void setQq(String value) {
        prefs.edit().putString("qq", value).apply();
    }

    /** 头像地址 */
    public String getHeadPic() {
        return prefs.getString("head_pic", "");
    }

    public void setHeadPic(String value) {
        prefs.edit().putString("head_pic", value).apply();
    }

    /** 医院 */
    public String getHospital() {
        return prefs.getString("hospital", "");
    }

    public void setHospital(String value) {
        prefs.edit().putString("hospital", value).apply();
    }

    /** 医院名称: the same value as the hospital (the picker writes it, the profile reads getHospital). */
    public String getHospitalName() {
        return getHospital();
    }

    public void setHospitalName(String value) {
        setHospital(value);
    }

    /** 医院所在城市 */
    public int getHospitalCityId() {
        return prefs.getInt("hospital_city_id", 0);
    }

    public void setHospitalCityId(int value) {
        prefs.edit().putInt("hospital_city_id", value).apply();
    }

    /** 医院id */
    public int getHospitalId() {
        return prefs.getInt("hospital_id", 0);
    }

    public void setHospitalId(int value) {
        prefs.edit().putInt("hospital_id", value).apply();
    }

    /** 登录帐号 */
    public String getLoginName() {
        return prefs.getString("login_name", "");
    }

    public void setLoginName(String value) {
        prefs.edit().putString("login_name", value).apply();
    }

    /** 登录方式：phone/email/qq/wechat/sina */
    public String getLoginType() {
        return prefs.getString("login_type", "");
    }

    public void setLoginType(String value) {
        prefs.edit().putString("login_type", value).apply();
    }

    /** 圈子昵称 */
    public String getCircleNickName() {
        return prefs.getString("circle_nick_name", "");
    }

    public void setCircleNickName(String value) {
        prefs.edit().putString("circle_nick_name", value).apply();
    }

    /** 昵称 */
    public String getName() {
        return prefs.getString("name", "");
    }

    public void setName(String value) {
        prefs.edit().putString("name", value).apply();
    }

    /** 昵称 */
    public String getNickName() {
        return prefs.getString("nick_name", "");
    }

    public void setNickName(String value) {
        prefs.edit().putString("nick_name", value).apply();
    }

    /** 显示名 */
    public String getScreenName() {
        return prefs.getString("screen_name", "");
    }

    public void setScreenName(String value) {
        prefs.edit().putString("screen_name", value).apply();
    }

    /** 国家码 */
    public String getNationCode() {
        return prefs.getString("nation_code", "");
    }

    public void setNationCode(String value) {
        prefs.edit().putString("nation_code", value).apply();
    }

    /** 手机号 */
    public String getPhoneNumber() {
        return prefs.getString("phone_number", "");
    }

    public void setPhoneNumber(String value) {
        prefs.edit().putString("phone_number", value).apply();
    }

    /** 宝宝性别 */
    public int getBabySex() {
        return prefs.getInt("baby_sex", 0);
    }

    public void setBabySex(int value) {
        prefs.edit().putInt("baby_sex", value).apply();
    }

    /** 月经周期 */
    public int getPeriodCircle() {
        return prefs.getInt("period_circle", 0);
    }

    public void setPeriodCircle(int value) {
        prefs.edit().putInt("period_circle", value).apply();
    }

    /** 经期天数 */
    public int getPeriodDuration() {
        return prefs.getInt("period_duration", 0);
    }

    public void setPeriodDuration(int value) {
        prefs.edit().putInt("period_duration", value).apply();
    }

    /** 用户头衔 */
    public int getUserRank() {
        return prefs.getInt("user_rank", 0);
    }

    public void setUserRank(int value) {
        prefs.edit().putInt("user_rank", value).apply();
    }

    /** 行动天数 */
    public int getActDays() {
        return prefs.getInt("act_days", 0);
    }

    public void setActDays(int value) {
        prefs.edit().putInt("act_days", value).apply();
    }

    /** 活跃天数 */
    public int getActiveDays() {
        return prefs.getInt("active_days", 0);
    }

    public void setActiveDays(int value) {
        prefs.edit().putInt("active_days", value).apply();
    }

    /** 记录数 */
    public int getDiaryNumber() {
        return prefs.getInt("diary_number", 0);
    }

    public void setDiaryNumber(int value) {
        prefs.edit().putInt("diary_number", value).apply();
    }

    /** 是否登录过 */
    public int getLogin() {
        return prefs.getInt("login", 0);
    }

    public void setLogin(int value) {
        prefs.edit().putInt("login", value).apply();
    }

    /** 身高 */
    public float getHeight() {
        return prefs.getFloat("height", 0f);
    }

    public void setHeight(Float height) {
        prefs.edit().putFloat("height", height == null ? 0f : height).apply();
    }

    /** 已婚 */
    public boolean isMarried() {
        return prefs.getBoolean("married", false);
    }

    public void setMarried(boolean value) {
        prefs.edit().putBoolean("married", value).apply();
    }

    /** 跳过快速设置 */
    public boolean isSkipQuickSetting() {
        return prefs.getBoolean("skip_quick_setting", false);
    }

    public void setSkipQuickSetting(boolean value) {
        prefs.edit().putBoolean("skip_quick_setting", value).apply();
    }

    /** 是否vip */
    public boolean isVip() {
        return prefs.getBoolean("vip", false);
    }

    public void setVip(boolean value) {
        prefs.edit().putBoolean("vip", value).apply();
    }

    /** 走绑定手机流程 */
    public boolean isWalkBindPhone() {
        return prefs.getBoolean("walk_bind_phone", false);
    }

    public void setWalkBindPhone(boolean value) {
        prefs.edit().putBoolean("walk_bind_phone", value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void setValue(String key, String value) {
        putString(key, value);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
