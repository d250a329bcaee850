package com.oblatia.framework.ui.webview;

/**
 * How the app's web pages are set up: the default share picture and icon, the skin theme the pages
 * are told (0 day, 21 night), and whether the app's mark is appended to the web views' user agent.
 */
public class WebViewConfig {
    private String defaultShareImageUrl = "";
    private String defaultShareIconUrl = "";
    private int themeId;
    private boolean appendUserAgent;

    public String getDefaultShareImageUrl() {
        return defaultShareImageUrl;
    }

    public void setDefaultShareImageUrl(String defaultShareImageUrl) {
        this.defaultShareImageUrl = defaultShareImageUrl;
    }

    public String getDefaultShareIconUrl() {
        return defaultShareIconUrl;
    }

    public void setDefaultShareIconUrl(String defaultShareIconUrl) {
        this.defaultShareIconUrl = defaultShareIconUrl;
    }

    public int getThemeId() {
        return themeId;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public boolean isAppendUserAgent() {
        return appendUserAgent;
    }

    public void setAppendUserAgent(boolean appendUserAgent) {
        this.appendUserAgent = appendUserAgent;
    }
}
