package com.oblatia.framework.biz.ui.webview.model;

public class UriTitleBarModel {
}
