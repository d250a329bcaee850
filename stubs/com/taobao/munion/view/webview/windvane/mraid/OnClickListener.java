// Stand-in for OnClickListener of the Taobao ad SDK; serves no ad.
package com.taobao.munion.view.webview.windvane.mraid;

public class OnClickListener {
}
