// Stand-in for FeedStatistics of the Taobao (newxp) ad SDK: use times of a feed, reported once.
package com.taobao.newxp.view.feed;

public class FeedStatistics {

    public String slotId;
    public long firstUseTime;
    public long refreshTime;
    private boolean reported;

    public boolean needReport() {
        return !reported;
    }

    public void markReported() {
        reported = true;
    }
}
