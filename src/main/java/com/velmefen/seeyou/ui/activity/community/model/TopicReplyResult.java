/*
 * Outcome of posting a reply: success flag, returned comments, the user's score, an error code,
 * the review count as text and the floor count. The only constructor fills every field and stores
 * the comment list as given, so it may be null.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import java.io.Serializable;
import java.util.List;

public class TopicReplyResult implements Serializable {
    public boolean isSuccess;
    public List<TopicDetailCommentModel> mCommentModels;
    public int score; // 用户积分
    public int errorCode;
    public String reviewCount;
    public int floorCount;

    public TopicReplyResult (boolean isSuccess,List<TopicDetailCommentModel> mCommentModels,int score, int errorCode, String reviewCount, int floorCount) {
        this.isSuccess=isSuccess;
        this.mCommentModels=mCommentModels;
        this.score=score;
        this.errorCode = errorCode;
        this.reviewCount = reviewCount;
        this.floorCount = floorCount;
    }
}
