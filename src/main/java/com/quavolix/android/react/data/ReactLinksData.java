package com.quavolix.android.react.data;

/**
 * One entry of the React link table: an H5 address and the React page (rn url and its settings)
 * that stands for it. The React page's bundle is loaded from the rn url, so it is also the source.
 * The settings are read under the several names the screens use (module / moduleName, params /
 * extra, localBundle / localAssets, bgcolor / bgColor / backgroundColor, showLoadingView /
 * showLoading).
 */
public class ReactLinksData {
    private String rnUrl;
    private String h5Url;
    private String extraSource;
    private String title;
    private String moduleName;
    private String params;
    private boolean showLoadingView = true;
    private String localBundle;
    private boolean cool;
    private String navBarStyle;
    private String bgcolor;
    private int hideNavBarBottomLine;
    private String shareBridge;

    public String getRnUrl() {
        return rnUrl;
    }

    public void setRnUrl(String rnUrl) {
        this.rnUrl = rnUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    /** The bundle's address: the rn url. */
    public String getSource() {
        return rnUrl;
    }

    public String getExtraSource() {
        return extraSource;
    }

    public void setExtraSource(String extraSource) {
        this.extraSource = extraSource;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModule() {
        return moduleName;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getExtra() {
        return params;
    }

    public boolean isShowLoadingView() {
        return showLoadingView;
    }

    public void setShowLoadingView(boolean showLoadingView) {
        this.showLoadingView = showLoadingView;
    }

    public boolean isShowLoading() {
        return showLoadingView;
    }

    public String getLocalBundle() {
        return localBundle;
    }

    public void setLocalBundle(String localBundle) {
        this.localBundle = localBundle;
    }

    public String getLocalAssets() {
        return localBundle;
    }

    public boolean isCool() {
        return cool;
    }

    public void setCool(boolean cool) {
        this.cool = cool;
    }

    public String getNavBarStyle() {
        return navBarStyle;
    }

    public void setNavBarStyle(String navBarStyle) {
        this.navBarStyle = navBarStyle;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public String getBgColor() {
        return bgcolor;
    }

    public String getBackgroundColor() {
        return bgcolor;
    }

    public int getHideNavBarBottomLine() {
        return hideNavBarBottomLine;
    }

    public void setHideNavBarBottomLine(int hideNavBarBottomLine) {
        this.hideNavBarBottomLine = hideNavBarBottomLine;
    }

    /** "1" when the page shares the React bridge with other views. */
    public String getShareBridge() {
        return shareBridge;
    }

    public void setShareBridge(String shareBridge) {
        this.shareBridge = shareBridge;
    }

    /** The same as getShareBridge. */
    public String isShareBridge() {
        return shareBridge;
    }
}
