/*
 * Event announcing a full-screen change: its constructor sets action and value, while extra stays
 * 0 unless assigned.
 */
package com.quavolix.news.ui.news_home.web_video.event;

import com.quavolix.news.ui.news_home.event.NewsHomeBaseEvent;

public class NewsWebVideoFullScreenNotifyEvent extends NewsHomeBaseEvent {
    public NewsWebVideoFullScreenNotifyEvent(String cmd, int value) {
        this.action = cmd;
        this.value = value;
    }

    public int value;
    public int extra;
}
