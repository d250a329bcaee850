// Stand-in for WindVaneContext of the Taobao ad SDK; serves no ad.
package com.taobao.munion.view.webview.windvane;

public class WindVaneContext {
}
