package com.oblatia.framework.biz.ui.webview;

/**
 * The older name of {@link com.oblatia.framework.ui.webview.WebViewDO}.
 */
public class WebViewDO extends com.oblatia.framework.ui.webview.WebViewDO {
}
