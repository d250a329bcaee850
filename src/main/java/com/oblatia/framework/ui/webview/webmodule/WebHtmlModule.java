package com.oblatia.framework.ui.webview.webmodule;

/**
 * The local html page a web module shows, and where the page's own copy is saved.
 */
public class WebHtmlModule {
    private String currentHtmlPath;
    private String currentHtmlDataPath;

    public String getCurrentHtmlPath() {
        return currentHtmlPath;
    }

    public void setCurrentHtmlPath(String currentHtmlPath) {
        this.currentHtmlPath = currentHtmlPath;
    }

    public String getCurrentHtmlDataPath() {
        return currentHtmlDataPath;
    }

    public void setCurrentHtmlDataPath(String currentHtmlDataPath) {
        this.currentHtmlDataPath = currentHtmlDataPath;
    }
}
