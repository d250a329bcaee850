/*
 * Carries a comment id string alongside a comment model; the constructor does not check that the
 * two match.
 */
package com.velmefen.baby.event;

import com.velmefen.baby.ui.main.timeaxis.model.CommentModel;

public class CommentDelEvent {
    public String commentId;
    public CommentModel comment;
    public CommentDelEvent(String commentId,CommentModel comment){
        this.commentId = commentId;
        this.comment = comment;
    }
}
