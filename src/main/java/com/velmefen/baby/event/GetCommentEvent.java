/*
 * Carries a list of comment models with a string key, a long timeline id and a refresh flag, taken
 * in the order key, id, refresh, comments.
 */
package com.velmefen.baby.event;

import com.velmefen.baby.ui.main.timeaxis.model.CommentModel;

import java.util.List;

public class GetCommentEvent {
    public String key;
    public long timelineId;
    public boolean refresh;
    public List<CommentModel> comments;
    public GetCommentEvent(String key, long timelineId, boolean refresh, List<CommentModel> comments){
    	this.key = key;
    	this.timelineId = timelineId;
    	this.refresh = refresh;
    	this.comments = comments;
    }
    
}
