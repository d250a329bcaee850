// Stand-in for WindVaneWebViewClient of the Taobao ad SDK; serves no ad.
package com.taobao.munion.view.webview.windvane;

public class WindVaneWebViewClient {
}
