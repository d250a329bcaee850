/*
 * Maps each kind of news content (text, image, video, forum post, H5 activity, audio) to an
 * integer code from 1 to 9.
 */
package com.quavolix.news.ui.constants;

public enum NewsType {
	/**
	 * 纯文字    1
	 */
	NEWS_TXT(1),
	/**
	 * 文字 + 图片   2
	 */
	NEWS_TXT_IMAGE(2),
	/**
	 * 纯图片   3
	 */
	NEWS_IMAGE(3),
	/**
	 * 纯视频   4
	 */
	NEWS_VIDEO(4),
	/**
	 * 文字+图片+视频  5
	 */
	NEWS_IMAGE_VIDEO(5),
	/**
	 * 话题视频  6
	 */
	TOPIC_VIDEO(6),
	/**
	 * 帖子视频   7
	 */
	NEWS_TYPE_FORUM(7),
	/**
	 * H5活动   8
	 */
	NEWS_TYPE_H5_ACTIVITIES(8),

	/**
	 * 音频   9
	 */
	NEWS_TYPE_AUDIO(9);

	private int newsType;

	private NewsType(int newsType) {
		this.newsType = newsType;
	}

	public int getNewsType() {
		return newsType;
	}

	/**
	 * Enum constants are single shared instances, so changing the code here changes it for every
	 * user of that constant.
	 */
	public void setNewsType(int newsType) {
		this.newsType = newsType;
	}

}
