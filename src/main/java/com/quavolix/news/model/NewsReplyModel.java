package com.quavolix.news.model;

import java.io.Serializable;

/**
 * 发表评论后服务端返回的那条评论
 */
public class NewsReplyModel implements Serializable {
    public NewsReviewModel review;
}
