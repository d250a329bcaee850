/*
 * Holds the options for opening a web page. These are the target URL and title, whether the page's
 * own title is used, switches for night mode, pull-to-refresh and the title bar, a flag to keep
 * going back until the screen closes, the share image, title, text and URL, and an untyped extra
 * object. Instances come only from Builder, since the constructor is private. build copies every
 * builder field once, and later setter calls change only the built object, not the builder.
 */
package com.oblatia.framework.biz.ui.webview;

/**
 * 自定义webView参数
 */
public class WebViewParams {
    private String mUrl;
    private String mTitle;
    private boolean mUseWebTitle; // 是否使用webtitle

    private boolean mIgnoreNight; // 是否忽略夜间模式

    private boolean mRefresh; // 是否允许下拉刷新

    /**
     * Defaults to true here and in Builder, so the title bar shows unless withShowTitleBar(false)
     * is called; the other flags default to false and the strings to null.
     */
    private boolean mShowTitleBar = true;// 是否显示标题

    private boolean mSingleBackFinish;// 一直按返回键按钮，直至销毁

    private String mShareImageUrl; // 分享图url

    private String mShareTitle; // 分享标题

    private String mShareContent; // 分享描述

    private String mShareUrl; // 分享地址

    /**
     * Untyped, so callers must cast it back to whatever type they stored.
     */
    private Object mObject; // 更多携带的信息

    /**
     * Copies all twelve builder fields; a field added to Builder but not copied here would be lost
     * silently.
     */
    private WebViewParams(Builder builder) {
        mUrl = builder.mUrl;
        mTitle = builder.mTitle;
        mUseWebTitle = builder.mUseWebTitle;
        mIgnoreNight = builder.mIgnoreNight;
        mRefresh = builder.mRefresh;
        mShowTitleBar = builder.mShowTitleBar;
        mSingleBackFinish = builder.mSingleBackFinish;
        mShareImageUrl = builder.mShareImageUrl;
        mShareTitle = builder.mShareTitle;
        mShareContent = builder.mShareContent;
        mShareUrl = builder.mShareUrl;
        mObject = builder.mObject;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Setters change only this instance; the builder that produced it keeps its own values.
     */
    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public boolean isUseWebTitle() {
        return mUseWebTitle;
    }

    public void setUseWebTitle(boolean useWebTitle) {
        this.mUseWebTitle = useWebTitle;
    }

    public boolean isIgnoreNight() {
        return mIgnoreNight;
    }

    public void setIgnoreNight(boolean ignoreNight) {
        this.mIgnoreNight = ignoreNight;
    }

    public boolean isRefresh() {
        return mRefresh;
    }

    public void setRefresh(boolean refresh) {
        this.mRefresh = refresh;
    }

    public boolean isShowTitleBar() {
        return mShowTitleBar;
    }

    public void setShowTitleBar(boolean showTitleBar) {
        this.mShowTitleBar = showTitleBar;
    }

    public boolean isSingleBackFinish() {
        return mSingleBackFinish;
    }

    public void setSingleBackFinish(boolean singleBackFinish) {
        this.mSingleBackFinish = singleBackFinish;
    }

    public String getShareImageUrl() {
        return mShareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.mShareImageUrl = shareImageUrl;
    }

    public String getShareTitle() {
        return mShareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.mShareTitle = shareTitle;
    }

    public String getShareContent() {
        return mShareContent;
    }

    public void setShareContent(String shareContent) {
        this.mShareContent = shareContent;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.mShareUrl = shareUrl;
    }

    public Object getObject() {
        return mObject;
    }

    public void setObject(Object object) {
        this.mObject = object;
    }

    /**
     * The only way to get a Builder, because its constructor is private.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Each with-method stores one value and returns the same builder so calls chain, e.g.
     * newBuilder().withUrl(u).withRefresh(true).build(); options left unset keep their defaults.
     */
    public static final class Builder {
        private String mUrl;
        private String mTitle;
        private boolean mIgnoreNight;
        private boolean mRefresh;
        private boolean mUseWebTitle;
        /**
         * Matches the default in WebViewParams, so a built object shows the title bar unless told
         * otherwise.
         */
        private boolean mShowTitleBar = true;
        private boolean mSingleBackFinish;// 一直按返回键按钮，直至销毁
        private String mShareImageUrl; // 分享图url
        private String mShareTitle; // 分享的标题
        private String mShareContent; // 分享的描述
        private String mShareUrl; // 分享的地址
        private Object mObject; // 更多携带的信息

        private Builder() {
        }

        /**
         * No checks are made; a null or empty URL is stored as given.
         */
        public Builder withUrl(String url) {
            mUrl = url;
            return this;
        }

        public Builder withTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder withUseWebTitle(boolean useWebTitle) {
            mUseWebTitle = useWebTitle;
            return this;
        }

        public Builder withIgnoreNight(boolean ignoreNight) {
            mIgnoreNight = ignoreNight;
            return this;
        }

        public Builder withRefresh(boolean refresh) {
            mRefresh = refresh;
            return this;
        }

        public Builder withShowTitleBar(boolean showTitleBar) {
            mShowTitleBar = showTitleBar;
            return this;
        }

        public Builder withSingleBackFinish(boolean singleBackFinish) {
            mSingleBackFinish = singleBackFinish;
            return this;
        }

        public Builder withShareImageUrl(String shareImageUrl) {
            mShareImageUrl = shareImageUrl;
            return this;
        }

        public Builder withShareTitle(String shareTitle) {
            mShareTitle = shareTitle;
            return this;
        }

        public Builder withShareContent(String shareContent) {
            mShareContent = shareContent;
            return this;
        }

        public Builder withShareUrl(String shareUrl) {
            mShareUrl = shareUrl;
            return this;
        }

        public Builder withObject(Object object) {
            mObject = object;
            return this;
        }

        /**
         * A builder can be reused: each call makes a new object from its current values, so later
         * with-calls do not touch objects already built.
         */
        public WebViewParams build() {
            return new WebViewParams(this);
        }
    }
}
