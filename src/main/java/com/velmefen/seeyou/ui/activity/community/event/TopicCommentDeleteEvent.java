/*
 * Wraps an int commentId that stays fixed after construction and is read through getCommentId.
 */
package com.velmefen.seeyou.ui.activity.community.event;

public class TopicCommentDeleteEvent {

    private int commentId;

    public TopicCommentDeleteEvent(int commentId) {
        super();
        this.commentId = commentId;
    }

    public int getCommentId() {
        return commentId;
    }

}
