package com.oblatia.framework.ui.webview;

import java.io.Serializable;

/**
 * More about a web page to open: the app address (dilution uri) the page stands for.
 */
public class WebViewParamsExtra implements Serializable {
    private String dilutionUri;

    public String getDilutionUri() {
        return dilutionUri;
    }

    public void setDilutionUri(String dilutionUri) {
        this.dilutionUri = dilutionUri;
    }
}
