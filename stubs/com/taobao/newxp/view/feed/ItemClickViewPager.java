// Stand-in for ItemClickViewPager of the Taobao ad SDK; serves no ad.
package com.taobao.newxp.view.feed;

public class ItemClickViewPager {
}
