/*
 * Holds one ranking entry parsed from a JSON object: counters, names, icon URLs, a vip level and
 * the follow state. The JSON constructor reads most fields with opt getters, so missing keys fall
 * back to defaults. isEqual matches two entries by user id and screen name.
 */
package com.velmefen.seeyou.ui.activity.community.rank;

import com.velmefen.seeyou.ui.activity.community.model.TopicAvatarModel;
import com.oblatia.sdk.core.StringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 榜单model
 *
 */
public class RankModel implements Serializable {
	public int user_id;// 用户id
	public int ranking;// 排名 rank
	public int score;// 贡献值 score
	/**
	 * -10000 is also the fallback in the JSON constructor, so both constructors agree when the key
	 * is absent.
	 */
	public int total_score = -10000;
	public int score_level;
	public int ranking_change;// 排名变化 incremental
	public int total_topic;// 发帖 totalTopic
	public int total_review;// 回帖 totalReview
	public int total_checkin;// 签到 totalCheckin
	public int total_best_review;
	public int total_praise;
	public int total_recommend;

	public int distance;// 距离 distance
	public int forum_total_user;// 论坛总人数 totalMembers
	public int status;// 论坛状态
	public int total_elite;//精华贴 totalJinghua
    public int total_recommendation;//推荐贴 totalRecommand


	public String rank_name;// 称号 rankName
	public String rank_icon;// icon rankIcon
	public String screen_name;// 用户名 displayName
	public String expert_icon;// imgUrl
	public String expert_name;// 专家称号 expertName

	public int isvip; // 会员标识，大于0为会员
	/**
	 * Starts as an empty avatar model, so user_avatar.medium can be read without first checking
	 * user_avatar.
	 */
	public TopicAvatarModel user_avatar=new TopicAvatarModel();
	public boolean is_follow;// 是否关注

	/**
	 * For absent keys, optInt gives 0 and optBoolean gives false. optString gives an empty string
	 * rather than null, so rank_name, rank_icon and expert_name are non-null after this
	 * constructor.
	 */
	public RankModel(JSONObject object) {
		try {
			user_id = object.optInt("user_id");
			ranking = object.optInt("ranking");
			score = object.optInt("score");
			total_score = object.optInt("total_score", -10000);
			score_level = object.optInt("score_level");
			ranking_change = object.optInt("ranking_change");

			total_topic = object.optInt("total_topic");
			total_review = object.optInt("total_review");
			total_checkin = object.optInt("total_checkin");
			// Unlike the optString fields, screen_name and expert_icon are only set when the key
			// exists.
			screen_name = object.has("screen_name") ? object.getString("screen_name") : null;
			forum_total_user = object.optInt("forum_total_user");
			status = object.optInt("status");
			total_elite = object.optInt("total_elite");//精华帖
            total_recommendation = object.optInt("total_recommendation");//推荐贴
			rank_name = object.optString("rank_name");
			rank_icon = object.optString("rank_icon");
			expert_name = object.optString("expert_name");
			is_follow = object.optBoolean("is_follow");
			isvip = object.optInt("isvip");
			total_best_review = object.optInt("total_best_review");
			total_praise= object.optInt("total_praise");
			total_recommend = object.optInt("total_recommend");

			if (object.has("user_avatar")) {
				// getJSONObject throws when the value is not an object. The outer catch then skips
				// the remaining assignments, leaving distance at 0 and expert_icon null.
				user_avatar = new TopicAvatarModel(object.getJSONObject("user_avatar"));
			}

			try {
				// Any screen_name that StringUtils.isNull reports is replaced with an empty
				// string.
				if (StringUtils.isNull(screen_name)) {
					screen_name = "";
				}
			} catch (Exception e) {
			}

			distance = object.optInt("distance");
			expert_icon = object.has("expert_icon") ? object.getString("expert_icon") : null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Leaves every string null and user_avatar empty, and total_score starts at -10000.
	 */
	public RankModel() {
	}

	/**
	 * 比较用户id和昵称是否一样
	 *
	 * @param rankList
	 * @return
	 */
	public boolean isEqual(RankModel rankList) {
		// Calls equals on this model's screen_name, so that value must be non-null, which the
		// no-arg constructor does not ensure.
		if (user_id == rankList.user_id  && screen_name.equals(rankList.screen_name)) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		// Only some of the fields are printed, under the labels shown here rather than the JSON
		// keys.
		return "RankModel{"
				+ "usrId=" + user_id
				+ ", rank=" + ranking
				+ ", score=" + score// 贡献值
				+ ", incremental=" + ranking_change// 排名变化
				+ ", totalTopic=" + total_topic// 发帖
				+ ", totalReview=" + total_review// 回帖
				+ ", totalCheckin=" + total_checkin// 签到
				+ ", totalJinghua=" + total_elite// 精华
				+ ", totalRecommand=" + total_recommendation// 推荐
				+ ", distance=" + distance
				+ ", totalMembers=" + forum_total_user //论坛总人数
				+ ", status=" + status // 论坛状态
				+ ", rankName='" + rank_name + '\''// 称号
				+ ", rankIcon='" + rank_icon + '\''
				+ ", displayName='" + screen_name + '\''//用户名
				+ ", imgUrl='" + expert_icon + '\''
				+ ", expertName='" + expert_name + '\''// 专家称号
				+ ", model=" + user_avatar
				+ '}';
	}
}
