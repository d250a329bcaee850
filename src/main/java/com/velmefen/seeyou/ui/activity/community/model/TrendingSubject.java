/*
 * Serializable trending entry of a given type and position, shown as an image subject or as text
 * items, with close-feedback labels; both lists start empty, while image_subject starts null.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import com.oblatia.period.base.feedback.NewsCloseFeedBackModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrendingSubject implements Serializable {
	public int type;// 类型
	public int position;// 位置
	public int id;
	public String bi_uri;//BI统计跳转页面
	public ImageSubject image_subject;// 图片
	public List<HotTopicItemModel> text_subject;// 文本
	public List<NewsCloseFeedBackModel> label = new ArrayList<NewsCloseFeedBackModel>();// 关闭反馈标签
	public TrendingSubject() {
		text_subject = new ArrayList<HotTopicItemModel>();
	}
}
