package com.oblatia.framework.biz.ui.webview.cache;

public class WebViewCacheManager {
}
