/*
 * Event carrying web video notifications on the app's event bus. It sets the inherited action
 * string plus whichever payload fields the chosen constructor takes; all other fields keep their
 * defaults.
 */
package com.quavolix.news.ui.news_home.web_video.event;

import com.quavolix.news.ui.news_home.event.NewsHomeBaseEvent;
import com.quavolix.news.ui.news_home.model.TalkModel;

public class NewsWebVideoNotifyEvent extends NewsHomeBaseEvent {
    public NewsWebVideoNotifyEvent(String cmd, TalkModel talkModel) {
        this.action = cmd;
        this.talkModel = talkModel;
    }

    public NewsWebVideoNotifyEvent(String cmd) {
        this.action = cmd;
    }

    public NewsWebVideoNotifyEvent(String cmd, Object payload) {
        this.action = cmd;
        this.payload = payload;
    }

    public NewsWebVideoNotifyEvent(String cmd, float progress) {
        this.action = cmd;
        this.progress = progress;
    }


    public NewsWebVideoNotifyEvent(String cmd, float progress, int index) {
        this.action = cmd;
        this.progress = progress;
        this.index = index;
    }

    /**
     * An int literal argument picks this overload over the float and Object ones, so a call such
     * as ("X", 0) fills position.
     */
    public NewsWebVideoNotifyEvent(String cmd, int position) {
        this.action = cmd;
        this.position = position;
    }

    public NewsWebVideoNotifyEvent(String cmd, int position, int total) {
        this.action = cmd;
        this.position = position;
        this.total = total;
    }

    /**
     * count has no constructor that sets it; it stays 0 unless assigned directly.
     */
    public int position, total;
    public float progress;
    public int count;
    public TalkModel talkModel;
    public int index;
    public Object payload;
}
