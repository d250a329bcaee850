// Stand-in for WindVaneWebView of the Taobao ad SDK; serves no ad.
package com.taobao.munion.view.webview.windvane;

public class WindVaneWebView {
}
