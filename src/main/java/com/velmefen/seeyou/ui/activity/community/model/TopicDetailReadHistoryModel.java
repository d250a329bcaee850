/*
 * Record of where a user left off in a topic: the scroll offset, a comment id, the filter and sort
 * choices, the recommended-topic count and visibility, a mode, and when it was saved, each behind
 * a getter and setter.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import com.oblatia.sdk.common.database.BaseDO;

public class TopicDetailReadHistoryModel extends BaseDO {
	/** 记录所属的用户 */
	public long userId;

	private int mTopicId = 0; //帖子id
	private int mScrolledY = 0; //滑动的距离
	/**
	 * Starts at -1, while the topic id and scroll offset start at 0.
	 */
	private int review_id = -1; //帖子评论Id
	private String mFilterBy = ""; // 筛选
	private String mOrderBy = ""; // 排序
	/**
	 * Taken when the object is built, so a record never given setSaveTime still carries its
	 * creation time in milliseconds.
	 */
	private long mSaveTime = System.currentTimeMillis();
	private int mRecTopicNum = 0;
	private boolean isShowRecommendTopics = false;
	/**
	 * Starts at 1; nothing in this class changes it except setMode.
	 */
	private int mode = 1;

	public TopicDetailReadHistoryModel() {

	}

	public int getTopicId() {
		return mTopicId;
	}

	public void setTopicId(int mTopicId) {
		this.mTopicId = mTopicId;
	}

	public int getScrolledY() {
		return mScrolledY;
	}

	public void setScrolledY(int mScrolledY) {
		this.mScrolledY = mScrolledY;
	}

	public int getReview_id() {
		return review_id;
	}

	public void setReview_id(int review_id) {
		this.review_id = review_id;
	}

	public String getFilterBy() {
		return mFilterBy;
	}

	public void setFilterBy(String mFilterBy) {
		this.mFilterBy = mFilterBy;
	}

	public String getOrderBy() {
		return mOrderBy;
	}

	public void setOrderBy(String mOrderBy) {
		this.mOrderBy = mOrderBy;
	}

	public long getSaveTime() {
		return mSaveTime;
	}

	public void setSaveTime(long mSaveTime) {
		this.mSaveTime = mSaveTime;
	}

	public int getRecTopicNum() {
		return mRecTopicNum;
	}

	public void setRecTopicNum(int mRecTopicNum) {
		this.mRecTopicNum = mRecTopicNum;
	}

	public boolean isShowRecommendTopics() {
		return isShowRecommendTopics;
	}

	public void setShowRecommendTopics(boolean isShowRecommendTopics) {
		this.isShowRecommendTopics = isShowRecommendTopics;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}
