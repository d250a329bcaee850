package com.oblatia.framework.biz.ui.traveler;

import org.json.JSONObject;

/**
 * The account of one of the maker's applications, as the applications tell each other.
 */
public class TravelerInfo {
    private String appName;
    private int accountType;
    private String accountName;
    private String avatar;
    private String userId;
    private String token;
    private boolean needReply;
    private boolean isLastLoginData;
    private long lastLoginTime;
    private String pacakgeName;
    private String signature;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public AccountType getAccountType() {
        return AccountType.valueOf(accountType);
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isNeedReply() {
        return needReply;
    }

    public void setNeedReply(boolean needReply) {
        this.needReply = needReply;
    }

    public boolean isLastLoginData() {
        return isLastLoginData;
    }

    public void setIsLastLoginData(boolean lastLoginData) {
        isLastLoginData = lastLoginData;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getPacakgeName() {
        return pacakgeName;
    }

    public void setPacakgeName(String pacakgeName) {
        this.pacakgeName = pacakgeName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("app_name", appName);
            json.put("account_type", accountType);
            json.put("account_name", accountName);
            json.put("avatar", avatar);
            json.put("user_id", userId);
            json.put("token", token);
            json.put("last_login_time", lastLoginTime);
            json.put("package_name", pacakgeName);
        } catch (Exception ignored) {
        }
        return json;
    }
}
