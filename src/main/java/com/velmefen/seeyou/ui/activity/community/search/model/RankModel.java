/*
 * Holds one user's ranking and community activity counts, parsed from a JSON object, together with
 * display data such as name, icons and avatar. The JSON constructor fills fields in a fixed order
 * inside one try block, so a JSON error stops all later assignments. isEqual compares two models
 * by user id and display name, and toString prints a subset of the fields for logging.
 */
package com.velmefen.seeyou.ui.activity.community.search.model;

import com.velmefen.seeyou.ui.activity.community.model.TopicAvatarModel;

import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RankModel implements Serializable {

	/** 用户id */
	public int usrId;
	/** 排名 */
	public int rank;
	/** 分数，排行更新分数，活跃度分数 */
	public int score;
	/** 总分 */
	public int totalScore = -10000;
	/** 分数 当前等级 */
	public int scoreLevel;
	/** 排名更新，增量，0为平，负数降，正数升 */
	public int incremental;
	/** 社区活跃度，话题总数 */
	public int totalTopic;
	/** 社区活跃度，回复总数 */
	public int totalReview;
	/** 社区活跃度，签到总数 */
	public int totalCheckin;
	/** 精华总数 */
	public int totalJinghua;
	/** 推荐总数 */
	public int totalRecommand;
	/** 距离 */
	public int distance;
	/** 部落成员总数 */
	public int totalMembers;
	/** 状态 */
	public int status;
	/** 等级称谓，榜单名称 */
	public String rankName;
	/** 等级图标，榜单图标 */
	public String rankIcon;
	/** 屏幕昵称，用户名称 */
	public String displayName;
	/** 头像地址 */
	public String imgUrl;
	/** 专家url */
	public String expertUrl;
	/** 规则url */
	public String ruleUrl;
	/** 等级url */
	public String levelUrl;
	/** 分数url */
	public String scoreUrl;
	/** 用户头像信息 */
	public TopicAvatarModel model = new TopicAvatarModel();
	/** 用户头像名称 */
	public String expertName;

	/** 是否关注 */
	public boolean isFollow;

	/** 是否是会员,0 不是，1是 */
	public int isvip;

	/**
	 * Leaves every field at its declared default: totalScore is -10000, model is an empty
	 * TopicAvatarModel, and all strings, including displayName, are null.
	 */
	public RankModel() {
	}

	/**
	 * The opt getters never throw, so only getString and getJSONObject can end the try early. When
	 * they do, the fields already assigned keep their parsed values and the rest keep their
	 * defaults.
	 */
	public RankModel(JSONObject jo) {
		try {
			// 设置我的排名信息用户id
			usrId = jo.optInt("user_id");
			// 设置我的排名信息排名
			rank = jo.optInt("ranking");
			// 设置我的排名信息积分
			score = jo.optInt("score");
			// The fallback matches the field initializer, so a missing total_score gives -10000
			// rather than 0.
			totalScore = jo.optInt("total_score", -10000);
			scoreLevel = jo.optInt("score_level");
			incremental = jo.optInt("ranking_change");
			totalTopic = jo.optInt("total_topic");
			totalReview = jo.optInt("total_review");
			totalCheckin = jo.optInt("total_checkin");
			// Reads screen_name only when the key exists. A missing key leaves null, which the
			// check further down may replace with "".
			displayName = jo.has("screen_name") ? jo.getString("screen_name")
					: null;
			totalMembers = jo.optInt("forum_total_user");
			status = jo.optInt("status");
			totalJinghua = jo.optInt("total_elite");
			totalRecommand = jo.optInt("total_recommendation");
			rankName = jo.optString("rank_name");
			rankIcon = jo.optString("rank_icon");
			expertName = jo.optString("expert_name");
			isFollow = jo.optBoolean("is_follow");
			isvip = jo.optInt("isvip");

			// When user_avatar is absent, model keeps the empty TopicAvatarModel from the
			// initializer. When it is present but not an object, getJSONObject throws, and the
			// displayName normalisation, distance and imgUrl are all skipped.
			if (jo.has("user_avatar")) {
				model = new TopicAvatarModel(jo.getJSONObject("user_avatar"));
			}

			try {
				// Replaces displayName with "" whenever StringUtils.isNull reports it, so that
				// isEqual can call equals on it for models built from JSON.
				if (StringUtils.isNull(displayName)){
					displayName = "";
				}
			} catch (Exception e) {
			}
			distance = jo.optInt("distance");
			imgUrl = jo.has("expert_icon") ? jo.getString("expert_icon") : null;
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Two models match only when both the user id and the display name are equal. This model's
	 * displayName must be non-null and the argument must be non-null, otherwise a
	 * NullPointerException is thrown. For example, a model from the no-arg constructor has a null
	 * displayName.
	 */
	public boolean isEqual(RankModel targetRankModel) {
		return usrId == targetRankModel.usrId
				&& displayName.equals(targetRankModel.displayName);
	}

	/**
	 * Leaves out totalScore, scoreLevel, the URL fields, isFollow and isvip, so it is not a
	 * complete dump of the state.
	 */
	@Override
	public String toString() {
		return "RankModel{" + "usrId=" + usrId + ", rank=" + rank + ", score="
				+ score + ", incremental=" + incremental + ", totalTopic="
				+ totalTopic + ", totalReview=" + totalReview
				+ ", totalCheckin=" + totalCheckin + ", totalJinghua="
				+ totalJinghua + ", totalRecommand=" + totalRecommand
				+ ", distance=" + distance + ", totalMembers=" + totalMembers
				+ ", status=" + status + ", rankName='" + rankName + '\''
				+ ", rankIcon='" + rankIcon + '\'' + ", displayName='"
				+ displayName + '\'' + ", imgUrl='" + imgUrl + '\''
				+ ", expertName='" + expertName + '\'' + ", model=" + model
				+ '}';
	}

}
