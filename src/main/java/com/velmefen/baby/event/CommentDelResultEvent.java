/*
 * Carries a success flag, a comment model and a message string; the constructor takes the comment
 * before the message, the reverse of CommentSubmitEvent.
 */
package com.velmefen.baby.event;

import com.velmefen.baby.ui.main.timeaxis.model.CommentModel;

public class CommentDelResultEvent {
    public boolean success;
    public CommentModel comment;
    public String message;
    public CommentDelResultEvent(boolean success, CommentModel comment,String message){
        this.success = success;
        this.comment = comment;
        this.message = message;
    }
}
