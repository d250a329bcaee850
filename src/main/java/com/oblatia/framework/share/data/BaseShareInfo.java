package com.oblatia.framework.share.data;

import java.io.Serializable;

/**
 * What is shared: title, text, link, media and where the share was started, with the settings of
 * how it runs.
 */
public class BaseShareInfo implements Serializable {
    private String title;
    private String content;
    private String url;
    private String currentUrl;
    private String from;
    private String location;
    private String topTitle;
    private String miniProgramId;
    private String miniProgramPath;
    private ShareMediaInfo shareMediaInfo;
    private int shareMediaType;
    private boolean showDynamic;
    private boolean showCopyUrl;
    private String uri;
    private boolean canIntercept = true;
    private boolean patchTextFrom = true;
    private ShareActionConf actionConf = new ShareActionConf();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The page the share was started from.
     */
    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
    }

    /**
     * The name of the application the share comes from, added to the text ("来自…").
     */
    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    public String getMiniProgramId() {
        return miniProgramId;
    }

    public void setMiniProgramId(String miniProgramId) {
        this.miniProgramId = miniProgramId;
    }

    public String getMiniProgramPath() {
        return miniProgramPath;
    }

    public void setMiniProgramPath(String miniProgramPath) {
        this.miniProgramPath = miniProgramPath;
    }

    public ShareMediaInfo getShareMediaInfo() {
        return shareMediaInfo;
    }

    public void setShareMediaInfo(ShareMediaInfo shareMediaInfo) {
        this.shareMediaInfo = shareMediaInfo;
    }

    public int getShareMediaType() {
        return shareMediaType;
    }

    public void setShareMediaType(int shareMediaType) {
        this.shareMediaType = shareMediaType;
    }

    public boolean isShowDynamic() {
        return showDynamic;
    }

    public void setShowDynamic(boolean showDynamic) {
        this.showDynamic = showDynamic;
    }

    public boolean isShowCopyUrl() {
        return showCopyUrl;
    }

    public void setShowCopyUrl(boolean showCopyUrl) {
        this.showCopyUrl = showCopyUrl;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Whether the application's share interceptor may change the share.
     */
    public boolean isCanIntercept() {
        return canIntercept;
    }

    public void setCanIntercept(boolean canIntercept) {
        this.canIntercept = canIntercept;
    }

    /**
     * Whether "来自…" is added to the text.
     */
    public boolean isPatchTextFrom() {
        return patchTextFrom;
    }

    public void setPatchTextFrom(boolean patchTextFrom) {
        this.patchTextFrom = patchTextFrom;
    }

    public ShareActionConf getActionConf() {
        return actionConf;
    }

    public void setActionConf(ShareActionConf actionConf) {
        this.actionConf = actionConf == null ? new ShareActionConf() : actionConf;
    }

    /**
     * The image URL of the share, when its media is an image.
     */
    public String getImageUrlOfMedia() {
        if (shareMediaInfo instanceof ShareImage) {
            return ((ShareImage) shareMediaInfo).getImageUrl();
        } else if (shareMediaInfo instanceof ShareVideo) {
            return ((ShareVideo) shareMediaInfo).getThumbUrl();
        }
        return null;
    }
}
