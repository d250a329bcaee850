/*
 * Pairs a timeline id, held here as a String rather than a long, with a comment model.
 */
package com.velmefen.baby.event;

import com.velmefen.baby.ui.main.timeaxis.model.CommentModel;

public class SendCommentEvent {
    public String timelineId;
    public CommentModel comment;
    public SendCommentEvent(String timelineId, CommentModel comment){
        this.timelineId = timelineId;
        this.comment = comment;
    }
}
