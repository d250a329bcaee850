/*
 * Collects the SDK's global settings through a fluent Builder and checks them once, in the private
 * constructor that build() calls. Each Builder method stores one value and returns the same
 * Builder, so the calls can be chained in any order before build(). The constructor copies every
 * Builder value into the instance through the setters. It then throws RuntimeException on the
 * first required value that is null or empty. After construction the public setters can change any
 * value without those checks running again.
 */
package com.quavolix.adsdk.model;

import android.text.TextUtils;

public class ADGlobalConfig {
    /**
     * Unlike the other fields, mClientId is public, so code can read or write it without going
     * through getClientId or setClientId.
     */
    public String mClientId;

    /**
     * 版本号
     */
    private String mVersion;
    private String mPlatForm;
    private String mBoundleId;
    private String mStateInfo;
    private String mMode;
    private String mMyClient;
    private String mToken;
    private String mDeviceId;
    private String mUserAgent;
    private String mPlatFormAppId;
    /**
     * 是否是 模拟数据
     */
    private boolean mIsVirtual;
    /**
     * 是否是 debug模式
     */
    private boolean mIsDebug;

    /**
     * Copies all thirteen Builder values before validating, so every check reads the instance
     * fields. mMode and mToken are copied but never checked, and the two booleans accept either
     * value.
     */
    private ADGlobalConfig(Builder builder) {
        setVersion(builder.mVersion);
        setPlatForm(builder.mPlatForm);
        setBoundleId(builder.mBoundleId);
        setStateInfo(builder.mStateInfo);
        setMode(builder.mMode);
        setMyClient(builder.mMyClient);
        setClientId(builder.mClientId);
        setToken(builder.mToken);
        mIsVirtual = builder.mIsVirtual;
        setDeviceId(builder.mDeviceId);
        setUserAgent(builder.mUserAgent);
        mIsDebug = builder.mIsDebug;
        setPlatFormAppId(builder.mPlatFormAppId);
        /**
         * 校验数据合法性
         */
        if (TextUtils.isEmpty(mVersion)) {
            throw new RuntimeException("mVersion is null");
        }
        if (TextUtils.isEmpty(mPlatForm)) {
            throw new RuntimeException("mPlatForm is null");
        }
        if (TextUtils.isEmpty(mBoundleId)) {
            throw new RuntimeException("mBoundleId is null");
        }
        if (TextUtils.isEmpty(mStateInfo)) {
            throw new RuntimeException("mStateInfo is null");
        }
        if (TextUtils.isEmpty(mVersion)) {
            throw new RuntimeException("mVersion is null");
        }
        if (TextUtils.isEmpty(mDeviceId)) {
            throw new RuntimeException("mDeviceId is null");
        }
        if (TextUtils.isEmpty(mUserAgent)) {
            throw new RuntimeException("mUserAgent is null");
        }
        // Passes when at least one of mClientId or mMyClient is non-empty. For example, a null
        // clientId with myClient set builds, while both empty throws.
        if (TextUtils.isEmpty(mClientId) && TextUtils.isEmpty(mMyClient)) {
            throw new RuntimeException(" mMyClient must not be  null");
        }
        // Throws when mPlatFormAppId is null or empty, with a message that names mAppId.
        if (TextUtils.isEmpty(mPlatFormAppId) && TextUtils.isEmpty(mPlatFormAppId)) {
            throw new RuntimeException("mAppId must not be  null");
        }
    }

    /**
     * Returns a fresh Builder with all strings null and both flags false. The Builder's
     * constructor is private, so outside ADGlobalConfig this is the only way to obtain one.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public String getVersion() {
        return mVersion;
    }

    /**
     * Setters such as this one skip validation, so setting an empty version after build leaves a
     * state the constructor would have rejected.
     */
    public void setVersion(String mVersion) {
        this.mVersion = mVersion;
    }

    public String getPlatForm() {
        return mPlatForm;
    }

    public void setPlatForm(String mPlatForm) {
        this.mPlatForm = mPlatForm;
    }

    public String getBoundleId() {
        return mBoundleId;
    }

    public void setBoundleId(String mBoundleId) {
        this.mBoundleId = mBoundleId;
    }

    public String getStateInfo() {
        return mStateInfo;
    }

    public void setStateInfo(String mStateInfo) {
        this.mStateInfo = mStateInfo;
    }

    public String getMode() {
        return mMode;
    }

    public void setMode(String mMode) {
        this.mMode = mMode;
    }

    public String getMyClient() {
        return mMyClient;
    }

    public void setMyClient(String mMyClient) {
        this.mMyClient = mMyClient;
    }

    public String getPlatFormAppId() {
        return mPlatFormAppId;
    }

    public void setPlatFormAppId(String mPlatFormAppId) {
        this.mPlatFormAppId = mPlatFormAppId;
    }

    public String getClientId() {
        return mClientId;
    }

    public void setClientId(String mClientId) {
        this.mClientId = mClientId;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String mToken) {
        this.mToken = mToken;
    }

    public boolean isVirtual() {
        return mIsVirtual;
    }

    public void setIsVirtual(boolean mIsVirtual) {
        this.mIsVirtual = mIsVirtual;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    public String getUserAgent() {
        return mUserAgent;
    }

    public void setUserAgent(String mUserAgent) {
        this.mUserAgent = mUserAgent;
    }

    public boolean isDebug() {
        return mIsDebug;
    }

    public void setIsDebug(boolean mIsDebug) {
        this.mIsDebug = mIsDebug;
    }

    /**
     * Mutable holder for the values that build() hands to the constructor. Each build() reads the
     * current values, so one Builder reused for several builds gives each config whatever was set
     * up to that point.
     */
    public static final class Builder {
        private String mVersion;
        private String mPlatForm;
        private String mBoundleId;
        private String mStateInfo;
        private String mMode;
        private String mMyClient;
        private String mClientId;
        private String mToken;
        /**
         * 是否是 模拟数据
         */
        private boolean mIsVirtual;
        private String mDeviceId;
        private String mUserAgent;
        /**
         * 是否是 debug模式
         */
        private boolean mIsDebug;
        private String mPlatFormAppId;

        private Builder() {
        }

        public Builder withVersion(String version) {
            this.mVersion = version;
            return this;
        }

        public Builder withPlatForm(String platForm) {
            this.mPlatForm = platForm;
            return this;
        }

        public Builder withBoundleId(String boundleId) {
            this.mBoundleId = boundleId;
            return this;
        }

        public Builder withStateInfo(String StateInfo) {
            this.mStateInfo = StateInfo;
            return this;
        }

        public Builder withMode(String mode) {
            this.mMode = mode;
            return this;
        }

        public Builder withMyClient(String myClient) {
            this.mMyClient = myClient;
            return this;
        }

        public Builder withClientId(String clientId) {
            this.mClientId = clientId;
            return this;
        }

        public Builder withToken(String token) {
            this.mToken = token;
            return this;
        }

        public Builder withIsVirtual(boolean IsVirtual) {
            this.mIsVirtual = IsVirtual;
            return this;
        }

        public Builder withDeviceId(String deviceId) {
            this.mDeviceId = deviceId;
            return this;
        }

        public Builder withUserAgent(String userAgent) {
            this.mUserAgent = userAgent;
            return this;
        }

        public Builder withIsDebug(boolean IsDebug) {
            this.mIsDebug = IsDebug;
            return this;
        }

        public Builder withPlatFormAppId(String PlatFormAppId) {
            this.mPlatFormAppId = PlatFormAppId;
            return this;
        }

        /**
         * Each call creates a new ADGlobalConfig and may throw RuntimeException from the
         * constructor's checks. A Builder that failed can be given more values and built again.
         */
        public ADGlobalConfig build() {
            return new ADGlobalConfig(this);
        }
    }
}
