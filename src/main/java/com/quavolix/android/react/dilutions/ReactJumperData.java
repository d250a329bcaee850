package com.quavolix.android.react.dilutions;

/**
 * What a React page is opened with (see ReactProtocol for the keys).
 */
public class ReactJumperData {
    private String url;
    private String rnUrl;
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

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getRnUrl() { return rnUrl; }
    public void setRnUrl(String rnUrl) { this.rnUrl = rnUrl; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getModuleName() { return moduleName; }
    public void setModuleName(String moduleName) { this.moduleName = moduleName; }
    public String getParams() { return params; }
    public void setParams(String params) { this.params = params; }
    public boolean isShowLoadingView() { return showLoadingView; }
    public void setShowLoadingView(boolean showLoadingView) { this.showLoadingView = showLoadingView; }
    public String getLocalBundle() { return localBundle; }
    public void setLocalBundle(String localBundle) { this.localBundle = localBundle; }
    public boolean isCool() { return cool; }
    public void setCool(boolean cool) { this.cool = cool; }
    public String getNavBarStyle() { return navBarStyle; }
    public void setNavBarStyle(String navBarStyle) { this.navBarStyle = navBarStyle; }
    public String getBgcolor() { return bgcolor; }
    public void setBgcolor(String bgcolor) { this.bgcolor = bgcolor; }
    public int getHideNavBarBottomLine() { return hideNavBarBottomLine; }
    public void setHideNavBarBottomLine(int hideNavBarBottomLine) { this.hideNavBarBottomLine = hideNavBarBottomLine; }
    public String getShareBridge() { return shareBridge; }
    public void setShareBridge(String shareBridge) { this.shareBridge = shareBridge; }
}
