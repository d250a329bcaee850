package com.velmefen.seeyou.ui.activity.community.event;

/**
 * 回复点赞/取消点赞的结果
 */
public class PraiseCommentEvent {
    private boolean success;
    private long requestTime;   // 发起请求的页面标识
    private int commentId;
    private boolean praise;     // 请求的状态：true 点赞 false 取消

    public PraiseCommentEvent(boolean success, long requestTime, int commentId, boolean praise) {
        this.success = success;
        this.requestTime = requestTime;
        this.commentId = commentId;
        this.praise = praise;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isFailed() {
        return !success;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public long getPageTime() {
        return requestTime;
    }

    public int getCommentId() {
        return commentId;
    }

    public boolean isPraise() {
        return praise;
    }
}
