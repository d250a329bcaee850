// Stand-in for BaseGroupWebview of the Taobao ad SDK; serves no ad.
package com.taobao.newxp.view.common;

public class BaseGroupWebview {
}
