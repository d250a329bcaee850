/*
 * Holds default share image and icon URLs for the web page.
 */
package com.oblatia.framework.biz.ui.webview;

/**
 * webview中的一些默认分享字段，
 * 例如分享图片、分享图标
 */
public class WebViewConfig {

    private String defaultShareImageUrl = "";
    private String defaultShareIconUrl = "";



}
