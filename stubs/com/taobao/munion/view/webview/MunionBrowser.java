// Stand-in for MunionBrowser of the Taobao ad SDK; serves no ad.
package com.taobao.munion.view.webview;

public class MunionBrowser {
}
