package com.oblatia.framework.biz.ui.webview;

public class WebViewDO {
}
