package com.oblatia.framework.ui.webview;

import android.app.Activity;

/**
 * Posted when a web page shows the push of a news topic: the screen, the topic's id and text.
 */
public class WebViewShowNewsTopicEvent {
    public final Activity activity;
    public final int topicId;
    public final String content;

    public WebViewShowNewsTopicEvent(Activity activity, int topicId, String content) {
        this.activity = activity;
        this.topicId = topicId;
        this.content = content;
    }
}
