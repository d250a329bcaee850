// Stand-in for CYCImageView of the Taobao ad SDK; serves no ad.
package com.taobao.newxp.view.widget;

public class CYCImageView {
}
