/*
 * Holds one int status fixed at construction. No named values for status are defined here.
 */
package com.velmefen.seeyou.ui.activity.community.event;

public class TopicExaminingEvent {

    private int status;

    public TopicExaminingEvent(int status) {
        super();
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
