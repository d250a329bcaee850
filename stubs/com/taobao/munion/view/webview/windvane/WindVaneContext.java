// Stand-in for WindVaneContext of the Taobao (Alimama) ad SDK: the web view and frame a JS call came from.
package com.taobao.munion.view.webview.windvane;

public class WindVaneContext {

    public WindVaneWebView webView;
    public String iFrameId;
    public String iframeId;
    public String token;
}
