// Stand-in for MraidController of the Taobao ad SDK; serves no ad.
package com.taobao.munion.view.webview.windvane.mraid;

public class MraidController {
}
