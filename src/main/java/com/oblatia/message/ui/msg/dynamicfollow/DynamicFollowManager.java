/*
 * Builds the follow-related HTTP requests and parses their JSON replies into an integer follow
 * state. Each request method starts from an empty HttpResult and sends through requestWithoutParse
 * with a fresh HttpHelper. If anything throws, that empty result is returned, so callers always
 * get a non-null result. Both parse methods default to 0 on empty or unreadable input.
 */
package com.oblatia.message.ui.msg.dynamicfollow;

import com.oblatia.message.ui.chat.ChatController;

import android.content.Context;

import com.oblatia.app.common.util.KeyUtil;
import com.oblatia.framework.common.App;
import com.oblatia.period.base.manager.SeeyouManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.StringRequestParams;
import com.oblatia.sdk.core.StringUtils;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicFollowManager extends SeeyouManager {
	public static final String CONTENT_TYPE = "Content-Type";
	public static final String FORM_CONTENT_TYPE = "application/x-www-form-urlencoded";

	public DynamicFollowManager(Context context) {
		super(context);
	}

	/**
	 * 获取关注状态
	 */
	public HttpResult queryFollowState(final String fuid) {
		HttpResult result = new HttpResult();
		try {
			TreeMap<String, String> map = new TreeMap<String, String>();
			map.put("do", "isfollow");
			map.put("fuid", fuid);
			StringRequestParams params = new StringRequestParams(map);
			result = requestWithoutParse(new HttpHelper(), API.friendListApi.getUrl(), API.friendListApi.getMethod(),
					params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 关注或取消关注，isFollowed 为 1 时取消关注
	 */
	public HttpResult requestFollow(Context context, int toUid, int isFollowed) {
		HttpResult result = new HttpResult();
		try {
			String sign = KeyUtil.generateShortCode(String.valueOf(toUid));
			String signString = "?sign=" + sign;
			// With isFollowed equal to 1 the query becomes ?sign=<code>&do=cancel; any other value
			// sends only the sign. Either way the body is the bare target uid as text.
			if (isFollowed == 1) signString += "&do=cancel";

			result = requestWithoutParse(new HttpHelper(), API.friendDeleteApi.getUrl() + signString,
					API.friendDeleteApi.getMethod(), new JsonRequestParams("" + toUid, null));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 以 "fromUId:toUid" 签名后提交关注请求
	 */
	/**
	 * 把 uid 移出黑名单
	 */
	public HttpResult removeBlacklist(Context context, int uid, int action) {
		// Delegates to the chat manager's blacklist request and passes action through unchanged.
		return ChatController.getInstance().getChatManager().requestBlackList(context, uid, action);
	}

	public HttpResult requestFollowBySign(Context context, int fromUId, int toUid) {
		HttpResult result = new HttpResult();
		try {
			// For fromUId 12 and toUid 34 the signed text is 12:34. The main app sends that text
			// as the body; otherwise it is wrapped as {"fuid":"12:34"}.
			String signSource = fromUId + ":" + toUid;
			String sign = KeyUtil.generateShortCode(signSource);
			String signString = "?sign=" + sign;

			if (App.isMainApp()) {
				result = requestWithoutParse(new HttpHelper(), API.friendFollowApi.getUrl() + signString,
						API.friendFollowApi.getMethod(), new JsonRequestParams(signSource, null));
			} else {
				JSONObject joParams = new JSONObject();
				joParams.put("fuid", signSource);
				result = requestWithoutParse(new HttpHelper(), API.friendFollowApi.getUrl() + signString,
						API.friendFollowApi.getMethod(), new JsonRequestParams(joParams.toString(), null));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public int parseFollowListStatus(String resultStr) {
		int followStatus = 0;
		try {
			if (StringUtils.isEmpty(resultStr)) return followStatus;
			JSONObject joResult = new JSONObject(resultStr);

			if (joResult.has("data")) {
				JSONArray jsonarray = joResult.getJSONArray("data");
				// 取最后一项的关注状态
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject json = jsonarray.getJSONObject(i);
					followStatus = json.optInt("isfollow");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return followStatus;
	}

	/**
	 * 解析关注状态
	 * 
	 * @param resultStr
	 */
	public int parseFollowStatus(String resultStr) {
		int followStatus = 0;
		try {
			if (StringUtils.isEmpty(resultStr)) return followStatus;
			JSONObject joResult = new JSONObject(resultStr);
			// optInt gives 0 when isfollow is missing or not numeric; an empty body or malformed
			// JSON also returns 0.
			followStatus = joResult.optInt("isfollow");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return followStatus;
	}
}
