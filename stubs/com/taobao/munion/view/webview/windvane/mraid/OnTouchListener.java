// Stand-in for OnTouchListener of the Taobao ad SDK; serves no ad.
package com.taobao.munion.view.webview.windvane.mraid;

public class OnTouchListener {
}
