/*
 * Flat record of a recommended topic or product, with the image list kept as JSON text and the
 * publisher reduced to its screen name. The three-argument constructor copies a
 * TopicRecommendModel in for a given user and current topic, and getTopicRecommendModel builds a
 * fresh TopicRecommendModel back out of the stored fields. The round trip carries id, review
 * count, title, images, hot flag, reply time, screen name and the product fields. forum_id,
 * published_date, type, url, algorithm and cust are not set by that constructor and not read back,
 * so they travel only through their own accessors.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import com.alibaba.fastjson.JSON;
import com.oblatia.sdk.common.database.BaseDO;

import java.util.ArrayList;

import org.json.JSONArray;

public class TopicDetailRecommendDO extends BaseDO {
	public String algorithm; //算法id
	public String save_topic_id; // 保存的当前帖子的id
	public String id; //	推荐帖子id
	public String forum_id; //板块id
	public String published_date; //	发布日期
	public String total_review; //跟帖数
	public String title; //	标题
	public int type; // 帖子类型
	/**
	 * Defaults to the JSON text of an empty array, so parsing it back gives an empty list when no
	 * images were copied in.
	 */
	public String images = "[]";
	public String url; //跳转url
	public String reviewed_date; //回复时间戳
	public String screen_name = ""; //发帖人昵称
	public boolean is_hot; //	是否热点

	/**
	 * 商品
	 */
	public String name; // 推荐商品名称
	public String picture; // 推荐商品模块的图片
	public String promotion_text; // 促销文字
	public String redirect_url; // 跳转的链接
	public String vip_price; //VIP价格
	public String original_price;//原价
	public String purchase_btn; //购买按钮
	public int good_type; // 商品类型

	public String cust;
	/** 缓存这条推荐的用户 */
	public long userId;

	public TopicDetailRecommendDO() {
	}

	/**
	 * userId arrives as an int and widens to long; topicId records which topic this recommendation
	 * was saved under.
	 */
	public TopicDetailRecommendDO(TopicRecommendModel model, int userId, String topicId) {
		this.userId = userId;
		this.save_topic_id = topicId;
		this.id = model.id;
		this.total_review = model.total_review;
		this.title = model.title;

		// A non-null list becomes JSON array text, for example a list of "a.jpg" and "b.jpg"
		// becomes ["a.jpg","b.jpg"]; a null list keeps the empty-array default.
		if (model.images != null) {
			this.images =new JSONArray(model.images).toString();
		}
		// Only the screen name is kept from the publisher; a null publisher leaves screen_name at
		// its empty default.
		if (model.publisher != null) {
			this.screen_name = model.publisher.screen_name;
		}

		this.is_hot = model.is_hot;
		this.reviewed_date = model.reviewed_date;

		this.name=model.name;
		this.picture=model.picture;
		this.promotion_text=model.promotion_text;
		this.redirect_url=model.redirect_url;
		this.vip_price = model.vip_price;
		this.original_price = model.original_price;
		this.purchase_btn = model.purchase_btn;
		// The model's type goes into good_type, not into this class's own type field, and
		// getTopicRecommendModel reads it back from good_type.
		this.good_type = model.type;
	}

	/**
	 * Each call builds a new model; its publisher is a new TopicUserModel carrying only the screen
	 * name.
	 */
	public TopicRecommendModel getTopicRecommendModel() {
		TopicRecommendModel model = new TopicRecommendModel();
		model.id = id;
		model.total_review = total_review;
		model.title = title;
		// Parsing the stored text restores the list, for example ["a.jpg"] gives a one-element
		// list; when images is null the following check replaces the result with an empty list.
		model.images = JSON.parseArray(images, String.class);
		if (images == null) {
			model.images = new ArrayList<String>();
		}
		model.publisher = new TopicUserModel();
		model.publisher.screen_name = screen_name;
		model.is_hot = is_hot;
		model.reviewed_date = reviewed_date;
		model.name=name;
		model.picture=picture;
		model.promotion_text=promotion_text;
		model.redirect_url=redirect_url;
		model.vip_price = vip_price;
		model.original_price = original_price;
		model.purchase_btn = purchase_btn;
		model.type = good_type;
		return model;
	}

	public String getSave_topic_id() {
		return save_topic_id;
	}

	public void setSave_topic_id(String save_topic_id) {
		this.save_topic_id = save_topic_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getForum_id() {
		return forum_id;
	}

	public void setForum_id(String forum_id) {
		this.forum_id = forum_id;
	}

	public String getPublished_date() {
		return published_date;
	}

	public void setPublished_date(String published_date) {
		this.published_date = published_date;
	}

	public String getTotal_review() {
		return total_review;
	}

	public void setTotal_review(String total_review) {
		this.total_review = total_review;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	public String getScreen_name() {
		return screen_name;
	}

	public void setScreen_name(String screen_name) {
		this.screen_name = screen_name;
	}

	public int getGood_type() {
		return good_type;
	}

	public void setGood_type(int good_type) {
		this.good_type = good_type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getPromotion_text() {
		return promotion_text;
	}

	public void setPromotion_text(String promotion_text) {
		this.promotion_text = promotion_text;
	}

	public String getRedirect_url() {
		return redirect_url;
	}

	public void setRedirect_url(String redirect_url) {
		this.redirect_url = redirect_url;
	}

	public boolean is_hot() {
		return is_hot;
	}

	public void setIs_hot(boolean is_hot) {
		this.is_hot = is_hot;
	}

	public String getReviewed_date() {
		return reviewed_date;
	}

	public void setReviewed_date(String reviewed_date) {
		this.reviewed_date = reviewed_date;
	}

	public String getCust() {
		return cust;
	}

	public void setCust(String cust) {
		this.cust = cust;
	}

	public String getVip_price() {
		return vip_price;
	}

	public void setVip_price(String vip_price) {
		this.vip_price = vip_price;
	}

	public String getOriginal_price() {
		return original_price;
	}

	public void setOriginal_price(String original_price) {
		this.original_price = original_price;
	}

	public String getPurchase_btn() {
		return purchase_btn;
	}

	public void setPurchase_btn(String purchase_btn) {
		this.purchase_btn = purchase_btn;
	}
}
