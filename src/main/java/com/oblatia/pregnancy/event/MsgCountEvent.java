package com.oblatia.pregnancy.event;

/**
 * 底部tab的消息数，tab为tab的路径（/home、/circles、/mine...）
 */
public class MsgCountEvent {
    public String tab;
    public long count;
    /**
     * 消息数为0时是否仍显示小红点
     */
    public boolean showRedDot;

    public MsgCountEvent(String tab, long count) {
        this(tab, count, false);
    }

    public MsgCountEvent(String tab, long count, boolean showRedDot) {
        this.tab = tab;
        this.count = count;
        this.showRedDot = showRedDot;
    }
}
