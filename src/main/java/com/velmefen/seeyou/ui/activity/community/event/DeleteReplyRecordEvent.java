/*
 * Reports whether deleting reply records succeeded, with the topics involved. It holds a plain
 * success flag rather than an HTTP result.
 */
package com.velmefen.seeyou.ui.activity.community.event;

import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;

import java.util.List;

public class DeleteReplyRecordEvent {
    private boolean success;
    private List<MyTopicModel> topics;

    public DeleteReplyRecordEvent(boolean success, List<MyTopicModel> topics) {
        this.success = success;
        this.topics = topics;
    }

    public boolean getSuccess() {
        return success;
    }

    public List<MyTopicModel> getTopics() {
        return topics;
    }
}
