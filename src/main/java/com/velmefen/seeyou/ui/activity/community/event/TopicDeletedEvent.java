/*
 * Carries an int topicId in a public field that can be reassigned.
 */
package com.velmefen.seeyou.ui.activity.community.event;

public class TopicDeletedEvent {
    public TopicDeletedEvent(int topicId) {
        super();
        this.topicId = topicId;
    }

    public int topicId;

}
