/*
 * Holds the Xiaomi and Oppo push credentials that IPushSDK.init receives. Values are collected in
 * the Builder and copied by the private constructor, which checks them. A missing Xiaomi id or key
 * makes build() return null instead of an object, while missing Oppo values only show a toast in
 * debug mode. After construction, the setters can change any field without further checks.
 */
package com.oblatia.pushsdk;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.ui.utils.ToastUtils;

public class PushSDKInitParams {

    @Nullable
    private String xiaomiAppId = "";
    @Nullable
    private String xiaomiAppKey = "";

    @Nullable
    private String oppoAppKey = "";
    @Nullable
    private String oppoAppSecret = "";


    /**
     * Runs the checks once, on the values copied from the builder; later setter calls are not
     * re-checked.
     */
    private PushSDKInitParams(final Builder builder) throws Throwable {
        xiaomiAppId = builder.getXiaomiAppId();
        xiaomiAppKey = builder.getXiaomiAppKey();

        oppoAppKey = builder.getOppoAppKey();
        oppoAppSecret = builder.getOppoAppSecret();

        // TextUtils.isEmpty treats null and "" alike, so the empty-string defaults fail here
        // unless both Xiaomi values were set on the builder.
        if(TextUtils.isEmpty(xiaomiAppId)  ||  TextUtils.isEmpty(xiaomiAppKey))
        {
            throw new RuntimeException("must config xiaomi appId and appKey");
        }
        // Oppo values are optional: missing ones only raise a toast, and only when ConfigManager
        // reports debug mode.
        if (TextUtils.isEmpty(oppoAppKey) || TextUtils.isEmpty(oppoAppSecret)) {
            if (ConfigManager.getInstance(QuavolixFramework.getContext()).isDebug()) {
                ToastUtils.show(QuavolixFramework.getContext(), "未设置Oppo Push AppKey and Secret");
            }
        }
    }

    /**
     * Entry point for building: chain the with* calls, then call build().
     */
    public static Builder newBuilder() {
        return new Builder();
    }


    @Nullable
    public final String getXiaomiAppId() {
        return xiaomiAppId;
    }

    public final void setXiaomiAppId(@Nullable String xiaomiAppId) {
        this.xiaomiAppId = xiaomiAppId;
    }

    @Nullable
    public final String getXiaomiAppKey() {
        return xiaomiAppKey;
    }

    public final void setXiaomiAppKey(@Nullable String xiaomiAppKey) {
        this.xiaomiAppKey = xiaomiAppKey;
    }

    @Nullable
    public final String getOppoAppKey() {
        return oppoAppKey;
    }

    public final void setOppoAppKey(@Nullable String oppoAppKey) {
        this.oppoAppKey = oppoAppKey;
    }

    @Nullable
    public final String getOppoAppSecret() {
        return oppoAppSecret;
    }

    public final void setOppoAppSecret(@Nullable String oppoAppSecret) {
        this.oppoAppSecret = oppoAppSecret;
    }


    public static final class Builder {

        /**
         * Builder defaults mirror the outer class, so an untouched builder fails the Xiaomi check.
         */
        @Nullable
        private String xiaomiAppId = "";
        @Nullable
        private String xiaomiAppKey = "";

        @Nullable
        private String oppoAppKey = "";
        @Nullable
        private String oppoAppSecret = "";

        @Nullable
        public final String getXiaomiAppId() {
            return xiaomiAppId;
        }

        public final void setXiaomiAppId(@Nullable String xiaomiAppId) {
            this.xiaomiAppId = xiaomiAppId;
        }

        @Nullable
        public final String getXiaomiAppKey() {
            return xiaomiAppKey;
        }

        public final void setXiaomiAppKey(@Nullable String xiaomiAppKey) {
            this.xiaomiAppKey = xiaomiAppKey;
        }

        @Nullable
        public final String getOppoAppKey() {
            return oppoAppKey;
        }

        public final void setOppoAppKey(@Nullable String oppoAppKey) {
            this.oppoAppKey = oppoAppKey;
        }

        @Nullable
        public final String getOppoAppSecret() {
            return oppoAppSecret;
        }

        public final void setOppoAppSecret(@Nullable String oppoAppSecret) {
            this.oppoAppSecret = oppoAppSecret;
        }

        /**
         * The with* methods return the builder for chaining; the set* methods above change the
         * same fields but return nothing.
         */
        public final Builder withXiaomiAppId(@Nullable String xiaomiAppId) {
            this.xiaomiAppId = xiaomiAppId;
            return this;
        }


        public final Builder withOppoAppKey(@Nullable String oppoAppKey) {
            this.oppoAppKey = oppoAppKey;
            return this;
        }

        public final Builder withXiaomiAppKey(@Nullable String xiaomiAppKey) {
            this.xiaomiAppKey = xiaomiAppKey;
            return this;
        }

        public final Builder withOppoAppSecret(@Nullable String oppoAppSecret) {
            this.oppoAppSecret = oppoAppSecret;
            return this;
        }

        /**
         * Catches the constructor's exception, prints it and returns null, so callers must check
         * for null before passing the result to init.
         */
        public final PushSDKInitParams build() {
            PushSDKInitParams params;
            try {
                params = new PushSDKInitParams(this);
            } catch (Throwable e) {
                e.printStackTrace();
                params = null;
            }
            return params;
        }
    }
}
