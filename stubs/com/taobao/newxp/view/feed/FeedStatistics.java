// Stand-in for FeedStatistics of the Taobao ad SDK; serves no ad.
package com.taobao.newxp.view.feed;

public class FeedStatistics {
}
