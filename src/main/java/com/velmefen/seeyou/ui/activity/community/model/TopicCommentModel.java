/*
 * Holds one reply to a topic, parsed from a JSON object by either of two constructors, plus an
 * optional ad model. Fields start with defaults: id "-1", topic_id and floor_no "0", empty
 * content, a publisher from TopicUserModel(null) and an empty TopicRefModel. Parsing overwrites
 * these defaults. The three avatar getters read the publisher's avatar URLs and fall back to ""
 * when the access throws.
 */
package com.velmefen.seeyou.ui.activity.community.model;

import android.content.Context;

import com.quavolix.adsdk.model.ADModel;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 回复数据
 */
public class TopicCommentModel implements Serializable {

	static final long serialVersionUID = -8915200888026685974L;

	//帖子统一实体
	public ADModel adModel;

	/**
	 * Numeric ids from JSON are stored as decimal strings; id stays "-1" when no JSON object was
	 * parsed.
	 */
	public String id = "-1";
	public String topic_id = "0";
	public int topic_forum_id;
	public String floor_no = "0";
	public String updated_date = "";
	public String content = "";
	public String title;
	public int score;	// 帖子的积分，用帖子是否重复过，多次回复送积分
	/**
	 * Replaced only when the JSON has a non-null publisher object; otherwise the getters read this
	 * default instance.
	 */
	public TopicUserModel publisher = new TopicUserModel(null);
	public TopicRefModel references = new TopicRefModel();
	public boolean is_deleted = false;
	public boolean bLoadImageSuccess = false;
	public String review_counts;
	public boolean is_ask;
	public int topic_user_id;
	public int referenced_num;
	public int praise_num;
	public int has_praise;
	public String best_praise;
	public String edit_recommend;
	public String image;
	public int privilege;

	public TopicCommentModel() {
		super();
	}

	/**
	 * Any exception stops parsing at that point: earlier fields keep their values, the rest keep
	 * defaults. review_counts is assigned only when StringUtils.isNull(review_counts) is false.
	 */
	public TopicCommentModel(Context mContext, JSONObject obj, String review_counts) {
		super();
		try {
			if (!StringUtils.isNull(review_counts)) {
				this.review_counts = review_counts;
			}
			if (obj != null) {
				is_deleted = StringUtils.getJsonBoolean(obj, "is_deleted");
				// Integer.valueOf boxes the parsed int and String.valueOf renders it, so 42
				// becomes "42".
				id = String.valueOf(Integer.valueOf(StringUtils.getJsonInt(obj, "id")));
				floor_no = String.valueOf(Integer.valueOf(StringUtils.getJsonInt(obj, "floor_no")));
				this.topic_id = String.valueOf(Integer.valueOf(StringUtils.getJsonInt(obj, "topic_id")));
				topic_forum_id = StringUtils.getJsonInt(obj, "topic_forum_id");
				this.referenced_num = StringUtils.getJsonInt(obj, "referenced_num");
				updated_date = (StringUtils.getJsonString(obj, "updated_date"));
				content = (StringUtils.getJsonString(obj, "content"));
				title = (StringUtils.getJsonString(obj, "title"));
				topic_user_id = StringUtils.getJsonInt(obj, "topic_user_id");
				is_ask = StringUtils.getJsonBoolean(obj, "is_ask");
				praise_num = StringUtils.getJsonInt(obj, "praise_num");
				has_praise = StringUtils.getJsonInt(obj, "has_praise");
				best_praise = StringUtils.getJsonString(obj, "best_praise");
				edit_recommend = StringUtils.getJsonString(obj, "edit_recommend");
				image = (StringUtils.getJsonString(obj, "image"));

				JSONObject json = StringUtils.getJSONObject(obj, "publisher");
				if (json != null)
					publisher = new TopicUserModel(json);

				// References are replaced only when the key exists and yields a non-null object;
				// otherwise the empty default stays.
				if (obj.has("references")) {
					json = StringUtils.getJSONObject(obj, "references");
					if (json != null)
						references = new TopicRefModel(json);
				}

				privilege = StringUtils.getJsonInt(obj, "privilege");

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the other parser, this one assigns review_counts and score only inside the obj !=
	 * null branch, so a null obj leaves both unset. review_counts is stored even when it is empty.
	 */
	public TopicCommentModel(Context mContext, JSONObject obj, String review_counts, int score) {
		super();
		if (obj != null) {
			try {
				this.review_counts = review_counts;
				this.score = score;
				is_deleted = StringUtils.getJsonBoolean(obj, "is_deleted");
				id = String.valueOf(Integer.valueOf(StringUtils.getJsonInt(obj, "id")));
				floor_no = String.valueOf(Integer.valueOf(StringUtils.getJsonInt(obj, "floor_no")));
				this.topic_id = String.valueOf(Integer.valueOf(StringUtils.getJsonInt(obj, "topic_id")));
				topic_forum_id = StringUtils.getJsonInt(obj, "topic_forum_id");
				referenced_num = StringUtils.getJsonInt(obj, "referenced_num");
				updated_date = (StringUtils.getJsonString(obj, "updated_date"));
				title = (StringUtils.getJsonString(obj, "title"));
				topic_user_id = StringUtils.getJsonInt(obj, "topic_user_id");
				is_ask = StringUtils.getJsonBoolean(obj, "is_ask");
				praise_num = StringUtils.getJsonInt(obj, "praise_num");
				has_praise = StringUtils.getJsonInt(obj, "has_praise");
				best_praise = StringUtils.getJsonString(obj, "best_praise");
				edit_recommend = StringUtils.getJsonString(obj, "edit_recommend");
				content = (StringUtils.getJsonString(obj, "content"));
				image = (StringUtils.getJsonString(obj, "image"));

				JSONObject json = StringUtils.getJSONObject(obj, "publisher");
				if (json != null)
					publisher = new TopicUserModel(json);

				if (obj.has("references")) {
					json = StringUtils.getJSONObject(obj, "references");
					if (json != null)
						references = new TopicRefModel(json);
				}

				privilege = StringUtils.getJsonInt(obj, "privilege");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * url starts as "". If publisher or its user_avatar is null, the access throws, the exception
	 * is caught and "" is returned; a null small field is itself returned as null.
	 */
	public String getUserSmallImageUrl() {
		String url = "";
		try {
			url = publisher.user_avatar.small;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Same fallback as getUserSmallImageUrl, for the medium size.
	 */
	public String getUserMediumImageUrl() {
		String url = "";
		try {
			url = publisher.user_avatar.medium;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Same fallback again, for the large size.
	 */
	public String getUserLargeImageUrl() {
		String url = "";
		try {
			url = publisher.user_avatar.large;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
}
