/*
 * Holds one user's ranking and profile figures read from a ranking JSON object: rank, scores, post
 * and check-in counts, level and expert labels, follow state and avatar. Most integers come from
 * Helper lookups. totalScore uses -10000 to mark an absent value. The JSON constructor turns a
 * null displayName into an empty string. isEqual compares models by user id and name, and toString
 * gives a debug dump.
 */
package com.velmefen.seeyou.search.model;

import com.velmefen.seeyou.ui.activity.community.model.TopicAvatarModel;

import com.oblatia.app.common.util.Helper;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排名信息
 * 
 * 
 */
public class RankModel implements Serializable {
	/**
	 * 用户id
	 */
	public int usrId;
	/**
	 * 排名
	 */
	public int rank;
	/**
	 * 积分
	 */
	public int score;

	/**
	 * 全部积分，无默认为-10000
	 */
	public int totalScore = -10000;
	/**
	 * 积分等级
	 */
	public int scoreLevel;
	/**
	 * 排名变化值，可正可负
	 */
	public int incremental;
	/**
	 * 发帖数量
	 */
	public int totalTopic;
	/**
	 * 总回复数量
	 */
	public int totalReview;
	/**
	 * 签到总数量
	 */
	public int totalCheckin;
	/**
	 * 精华总数量
	 */
	public int totalJinghua;
	/**
	 * 推荐总数量
	 */
	public int totalRecommand;
	/**
	 *距离
	 */
	public int distance;
	/**
	 * 圈子总人数
	 */
	public int totalMembers;
	/**
	 * 在线状态
	 */
	public int status;
	/**
	 * 等级名称
	 */
	public String rankName;
	/**
	 * 等级图标url
	 */
	public String rankIcon;
	/**
	 * 用户昵称
	 */
	public String displayName;
	/**
	 * 头像model
	 */
	public TopicAvatarModel model = new TopicAvatarModel();

	/**
	 * vip
	 */
	public int isvip;


	/**
	 * 是否关注
	 */
	public boolean isFollow;



	/**
	 * 专家图标url
	 */
	public String imgUrl;
	/**
	 * 专家身份说明
	 */
	public String expertName;
	
	/**
	 * 专家身份URl
	 */
	public String expertUrl;
	/**
	 * 等级的URL
	 */
	public String levelUrl;
	/**
	 * 等级规则URL
	 */
	public String ruleUrl;
	/**
	 * 积分规则URL
	 */
	public String scoreUrl;
	

	public RankModel() {
		super();
	}

	public boolean isEqual(RankModel rankModel) {
		// Two models match only when both user id and display name agree; rankModel must be
		// non-null, and this object's displayName must be non-null, which the JSON constructor
		// ensures and the no-argument one does not.
		if (usrId == rankModel.usrId) {
			if (displayName.equals(rankModel.displayName)) {
				return true;
			} else {
				return false;
			}

		} else {
			return false;
		}
	}

	public RankModel(JSONObject json) {
		try {
			usrId = Helper.getJsonInt(json, "user_id");
			rank = Helper.getJsonInt(json, "ranking");
			score = Helper.getJsonInt(json, "score");
			// A missing total_score falls back to -10000, the same as the field's default, so both
			// constructors agree.
			totalScore = StringUtils.getJsonIntOrDefault(json, "total_score", -10000);
			scoreLevel = StringUtils.getJsonInt(json, "score_level");
			incremental = Helper.getJsonInt(json, "ranking_change");
			totalTopic = Helper.getJsonInt(json, "total_topic");
			totalReview = Helper.getJsonInt(json, "total_review");
			totalCheckin = Helper.getJsonInt(json, "total_checkin");
			// Calls getString only when the key exists, so a missing name does not abort parsing;
			// a null name is replaced below.
			displayName = json.has("screen_name") ? json.getString("screen_name") : null;
			totalMembers = Helper.getJsonInt(json, "forum_total_user");
			status = Helper.getJsonInt(json, "status");
			totalJinghua = Helper.getJsonInt(json, "total_elite");
			totalRecommand = Helper.getJsonInt(json, "total_recommendation");
			rankName = Helper.getJsonString(json, "rank_name");
			rankIcon = Helper.getJsonString(json, "rank_icon");
			expertName = Helper.getJsonString(json, "expert_name");
			isFollow = Helper.getJsonBoolean(json, "is_follow");
			isvip = Helper.getJsonInt(json, "isvip");
			// Without user_avatar the field keeps its empty TopicAvatarModel rather than becoming
			// null.
			if (json.has("user_avatar"))
				model = new TopicAvatarModel(json.getJSONObject("user_avatar"));

			try {
				// Turns a null display name into an empty one so that isEqual can call equals on
				// it.
				if (StringUtils.isNull(displayName)) {
					displayName = "";

				}
			} catch (Exception e) {
			}

			// A JSONException earlier, such as a user_avatar that is not an object, skips this
			// line, the name fix-up and imgUrl.
			distance = Helper.getJsonInt(json, "distance");

			// expert_icon fills imgUrl; expertUrl, levelUrl, ruleUrl and scoreUrl are not read
			// here and stay null.
			imgUrl = json.has("expert_icon") ? json.getString("expert_icon") : null;

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		// Leaves out the URL fields, totalScore, scoreLevel, vip and follow state.
		return "RankModel{" + "usrId=" + usrId + ", rank=" + rank +
				", score=" + score + ", incremental=" + incremental +
				", totalTopic=" + totalTopic + ", totalReview=" + totalReview +
				", totalCheckin=" + totalCheckin + ", totalJinghua=" + totalJinghua +
				", totalRecommand=" + totalRecommand + ", distance=" + distance + ", totalMembers=" +
				totalMembers + ", status=" + status +
				", rankName='" + rankName + '\'' +
				", rankIcon='" + rankIcon + '\'' +
				", displayName='" + displayName + '\'' +
				", imgUrl='" + imgUrl + '\'' +
				", expertName='" + expertName + '\'' +
				", model=" + model +
				'}';
	}
}
