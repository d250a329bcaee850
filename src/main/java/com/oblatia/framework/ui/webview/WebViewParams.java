package com.oblatia.framework.ui.webview;

import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.framework.ui.webview.protocol.model.SharePageInfo;

/**
 * What a web page is opened with (WebViewActivity): the url, the title bar, sharing, and the
 * statistics of the ad that led there. Made with newBuilder().
 */
public class WebViewParams {
    private String url;
    private String title;
    private boolean useWebTitle;
    private boolean ignoreNight;
    private boolean refresh;
    private boolean showTitleBar = true;
    private boolean singleBackFinish;
    private String shareImageUrl;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private Object object;
    private android.content.Context context;
    private PageLoadStatistics pageLoadStatistics;
    private String navBarStyle;
    private int hideNavBarBottomLine;
    public SharePageInfo sharePageInfo;
    private WebViewParamsExtra webViewParamsExtra;
    private boolean finishIfClickBack;
    private boolean isShowLoadingViewIfNoNetwork = true;
    private boolean isDownloadApk;
    private boolean isAutoPlay = true;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isUseWebTitle() {
        return useWebTitle;
    }

    public void setUseWebTitle(boolean useWebTitle) {
        this.useWebTitle = useWebTitle;
    }

    public boolean isIgnoreNight() {
        return ignoreNight;
    }

    public void setIgnoreNight(boolean ignoreNight) {
        this.ignoreNight = ignoreNight;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isShowTitleBar() {
        return showTitleBar;
    }

    public void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
    }

    public boolean isSingleBackFinish() {
        return singleBackFinish;
    }

    public void setSingleBackFinish(boolean singleBackFinish) {
        this.singleBackFinish = singleBackFinish;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public android.content.Context getContext() {
        return context;
    }

    public void setContext(android.content.Context context) {
        this.context = context;
    }

    public PageLoadStatistics getPageLoadStatistics() {
        return pageLoadStatistics;
    }

    public void setPageLoadStatistics(PageLoadStatistics pageLoadStatistics) {
        this.pageLoadStatistics = pageLoadStatistics;
    }

    public String getNavBarStyle() {
        return navBarStyle;
    }

    public void setNavBarStyle(String navBarStyle) {
        this.navBarStyle = navBarStyle;
    }

    public int getHideNavBarBottomLine() {
        return hideNavBarBottomLine;
    }

    public void setHideNavBarBottomLine(int hideNavBarBottomLine) {
        this.hideNavBarBottomLine = hideNavBarBottomLine;
    }

    public SharePageInfo getSharePageInfo() {
        return sharePageInfo;
    }

    public void setSharePageInfo(SharePageInfo sharePageInfo) {
        this.sharePageInfo = sharePageInfo;
    }

    public WebViewParamsExtra getWebViewParamsExtra() {
        return webViewParamsExtra;
    }

    public void setWebViewParamsExtra(WebViewParamsExtra webViewParamsExtra) {
        this.webViewParamsExtra = webViewParamsExtra;
    }

    public boolean isFinishIfClickBack() {
        return finishIfClickBack;
    }

    public void setFinishIfClickBack(boolean finishIfClickBack) {
        this.finishIfClickBack = finishIfClickBack;
    }

    public boolean isShowLoadingViewIfNoNetwork() {
        return isShowLoadingViewIfNoNetwork;
    }

    public void setIsShowLoadingViewIfNoNetwork(boolean isShowLoadingViewIfNoNetwork) {
        this.isShowLoadingViewIfNoNetwork = isShowLoadingViewIfNoNetwork;
    }

    public boolean isDownloadApk() {
        return isDownloadApk;
    }

    public void setIsDownloadApk(boolean isDownloadApk) {
        this.isDownloadApk = isDownloadApk;
    }

    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    public void setIsAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final WebViewParams params = new WebViewParams();

        public Builder withUrl(String url) {
            params.url = url;
            return this;
        }

        public Builder withTitle(String title) {
            params.title = title;
            return this;
        }

        public Builder withUseWebTitle(boolean useWebTitle) {
            params.useWebTitle = useWebTitle;
            return this;
        }

        public Builder withIgnoreNight(boolean ignoreNight) {
            params.ignoreNight = ignoreNight;
            return this;
        }

        public Builder withRefresh(boolean refresh) {
            params.refresh = refresh;
            return this;
        }

        public Builder withShowTitleBar(boolean showTitleBar) {
            params.showTitleBar = showTitleBar;
            return this;
        }

        public Builder withSingleBackFinish(boolean singleBackFinish) {
            params.singleBackFinish = singleBackFinish;
            return this;
        }

        public Builder withShareImageUrl(String shareImageUrl) {
            params.shareImageUrl = shareImageUrl;
            return this;
        }

        public Builder withShareTitle(String shareTitle) {
            params.shareTitle = shareTitle;
            return this;
        }

        public Builder withShareContent(String shareContent) {
            params.shareContent = shareContent;
            return this;
        }

        public Builder withShareUrl(String shareUrl) {
            params.shareUrl = shareUrl;
            return this;
        }

        public Builder withObject(Object object) {
            params.object = object;
            return this;
        }

        public Builder withContext(android.content.Context context) {
            params.context = context;
            return this;
        }

        public Builder withPageLoadStatistics(PageLoadStatistics pageLoadStatistics) {
            params.pageLoadStatistics = pageLoadStatistics;
            return this;
        }

        public Builder withNavBarStyle(String navBarStyle) {
            params.navBarStyle = navBarStyle;
            return this;
        }

        public Builder withHideNavBarBottomLine(int hideNavBarBottomLine) {
            params.hideNavBarBottomLine = hideNavBarBottomLine;
            return this;
        }

        public Builder withSharePageInfo(SharePageInfo sharePageInfo) {
            params.sharePageInfo = sharePageInfo;
            return this;
        }

        public Builder withWebViewParamsExtra(WebViewParamsExtra webViewParamsExtra) {
            params.webViewParamsExtra = webViewParamsExtra;
            return this;
        }

        public Builder withFinishIfClickBack(boolean finishIfClickBack) {
            params.finishIfClickBack = finishIfClickBack;
            return this;
        }

        public Builder withIsShowLoadingViewIfNoNetwork(boolean isShowLoadingViewIfNoNetwork) {
            params.isShowLoadingViewIfNoNetwork = isShowLoadingViewIfNoNetwork;
            return this;
        }

        public Builder withIsDownloadApk(boolean isDownloadApk) {
            params.isDownloadApk = isDownloadApk;
            return this;
        }

        public Builder withIsAutoPlay(boolean isAutoPlay) {
            params.isAutoPlay = isAutoPlay;
            return this;
        }

        public WebViewParams build() {
            return params;
        }
    }
}
