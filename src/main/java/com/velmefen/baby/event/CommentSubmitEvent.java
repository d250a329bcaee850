/*
 * Carries a success flag, a message, a comment model and a content string.
 */
package com.velmefen.baby.event;

import com.velmefen.baby.ui.main.timeaxis.model.CommentModel;

public class CommentSubmitEvent {
    public boolean success;
    public String message;
    public CommentModel comment;
    public String content;
    /**
     * The two String parameters sit second and fourth, so swapping message and content still
     * compiles; pass them in exactly this order.
     */
    public CommentSubmitEvent(boolean success,String message,CommentModel comment,String content){
        this.success = success;
        this.message = message;
        this.comment = comment;
        this.content = content;
    }
}
