/*
 * Sends usage and search statistics in three ways. JSON bodies are built with org.json, fastjson
 * or plain maps and posted through the inherited requestWithoutParse. Events go to GaController or
 * AnalysisClickAgent. Other calls go to CRController and AppStatisticsController. Each HTTP method
 * catches the exceptions it expects, prints the stack trace and returns nothing, so callers learn
 * neither result nor failure. sendTipsStatistics chains the others: it turns the source label into
 * a number with toEntranceId and, for action 2, also fires sendClickAnalysis.
 */
package com.oblatia.pregnancy.tools.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CR_ID;
import com.oblatia.app.common.otherstatistics.AppStatisticsController;
import com.oblatia.app.common.otherstatistics.StatisticsModel;
import com.oblatia.app.common.otherstatistics.StatisticsParam;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.pregnancy.data.HomeRecentAttationStaticDO;
import com.oblatia.pregnancy.data.HomeSearchKeywordStaticDO;
import com.oblatia.pregnancy.data.HomeSearchResultStaticDO;
import com.oblatia.pregnancy.data.HomeTipsStaticDO;
import com.oblatia.pregnancy.data.SearchResultStaticDO;
import com.oblatia.pregnancy.tools.base.PregnancyToolAPI;
import com.oblatia.pregnancy.tools.base.PregnancyToolApp;
import com.oblatia.pregnancy.tools.base.PregnancyToolBaseManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.common.http.exception.HttpException;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

@Singleton
public class OblatiaStatisticalManager extends PregnancyToolBaseManager {
	@Inject
	public OblatiaStatisticalManager() {

	}

	/**
	 * 点击打点上报
	 * @param helper
	 * @param sn
	 * @param type
	 * @param forumId
	 * @param topicId
	 * @param data_type
	 */
	public void postPushClick(HttpHelper helper, String sn, String type, String forumId, String topicId,
			String data_type){
		// app_id is fixed at "2" and the other fields come straight from the arguments. A null
		// argument leaves its key out, because org.json's put removes the mapping when the value
		// is null.
		JSONObject json = new JSONObject();
		try {
			json.put("type", type);
			json.put("forum_id", forumId);
			json.put("topic_id", topicId);
			json.put("data_type", data_type);
			json.put("app_id", "2");
			json.put("sn", sn);
			requestWithoutParse(helper, PregnancyToolAPI.POST_PUSH_CLICK.getUrl(),
					PregnancyToolAPI.POST_PUSH_CLICK.getMethod(),
					new JsonRequestParams(json.toString(), null));
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 搜索结果上报
	 * @param helper
	 * @param searchResultStaticDO
	 */
	public void postSearchResult(HttpHelper helper, SearchResultStaticDO searchResultStaticDO) {
		try {
			// fastjson serializes the data object as it stands, so the body carries exactly the
			// fields that object exposes.
			String json = JSON.toJSONString(searchResultStaticDO);
			requestWithoutParse(helper, PregnancyToolAPI.POST_SEARCH_RESULT_STATIC.getUrl(),
					PregnancyToolAPI.POST_SEARCH_RESULT_STATIC.getMethod(),
					new JsonRequestParams(json, null));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 搜索关键词上报
	 * @param helper
	 * @param keywords
	 */
	public void postSearchKeywords(HttpHelper helper, String[] keywords) {
		try {
			// Keyword reports go to the same endpoint as search result reports; only the body
			// fields differ. The body is built as a map so the ids go out as a JSON array.
			Map<String, Object> body = new HashMap<String, Object>();
			body.put("words_ids", keywords);
			String json = JSON.toJSONString(body);
			requestWithoutParse(helper, PregnancyToolAPI.POST_SEARCH_RESULT_STATIC.getUrl(),
					PregnancyToolAPI.POST_SEARCH_RESULT_STATIC.getMethod(),
					new JsonRequestParams(json, null));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 搜索结果上报
	 * @param helper
	 * @param question_ids
	 * @param pos_id
	 */
	public void postSearchResultItems(HttpHelper helper, String[] question_ids, int pos_id) {
		try {
			// Also posted to the search result endpoint, with the question ids (a JSON array) and
			// the position id (a number) as the body.
			Map<String, Object> body = new HashMap<String, Object>();
			body.put("question_ids", question_ids);
			body.put("pos_id", pos_id);
			String json = JSON.toJSONString(body);
			requestWithoutParse(helper, PregnancyToolAPI.POST_SEARCH_RESULT_STATIC.getUrl(),
					PregnancyToolAPI.POST_SEARCH_RESULT_STATIC.getMethod(),
					new JsonRequestParams(json, null));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 首页-最近关注—统计
	 *
	 * @param recentAttationStaticDO
	 */
	public void sendRecentAttentionStatic(Context context, HomeRecentAttationStaticDO recentAttationStaticDO) {
		// Nothing is reported for a null object. pregnancy_mode, code, func and week_month are
		// always put, even when null, while key_id and tips_id are added only when non-empty.
		Map<String, Object> params = new HashMap<String, Object>();
		if (null != recentAttationStaticDO) {
			params.put("pregnancy_mode", recentAttationStaticDO.pregnancy_mode);
			params.put("code", recentAttationStaticDO.code);
			params.put("func", recentAttationStaticDO.func);
			params.put("week_month", recentAttationStaticDO.week_month);
			if(!TextUtils.isEmpty(recentAttationStaticDO.key_id)) {
				params.put("key_id", recentAttationStaticDO.key_id);
			}
			if(!TextUtils.isEmpty(recentAttationStaticDO.tips_id)) {
				params.put("tips_id", recentAttationStaticDO.tips_id);
			}
			GaController.getInstance(context).reportEvent("/bi_zjgx", params);
		}
	}


	/**
	 * 首页-每日建议—统计
	 * @param tipsStaticDO
	 */
	public void sendTipsStatistics(Context context, HomeTipsStaticDO tipsStaticDO, boolean isLogin) {
		// The event is sent only when the object is non-null and its tips_id is non-empty;
		// otherwise the method does nothing.
		Map<String, Object> params = new HashMap<String, Object>();
		if (null != tipsStaticDO) {
			if (!TextUtils.isEmpty(tipsStaticDO.tips_id)) {
				params.put("action", tipsStaticDO.action);
				// A non-empty from overwrites entrance_id on the caller's own object, so the
				// caller sees the mapped code afterwards. Otherwise the entrance_id the caller set
				// is sent. Example: from "搜索" makes entrance_id "10".
				if (!TextUtils.isEmpty(tipsStaticDO.from)){
					tipsStaticDO.entrance_id=String.valueOf(toEntranceId(tipsStaticDO.from));
				}
				params.put("entrance_id", tipsStaticDO.entrance_id);
				// floor is sent one-based, so a floor of 0 goes out as 1.
				params.put("floor", tipsStaticDO.floor+1);
				params.put("tips_id",tipsStaticDO.tips_id);
				GaController.getInstance(context)
						.reportEvent("/bi_tips_information", params);
				// Action 2 also raises the click event, passing the raw from label rather than its
				// numeric code.
				if (tipsStaticDO.action==2) {
					sendClickAnalysis(context, tipsStaticDO.from, isLogin);
				}
			}
		}
	}

	/**
	 * Maps a source label to its entrance code by exact string match. A label that
	 * StringUtils.isNull flags, or any label not listed, gives 11, the same code as "其它".
	 */
	public int toEntranceId(String from){
		int entrance_id = 11;
		if (!StringUtils.isNull(from)) {
			if (from.equals("今日建议")) {
				entrance_id = 1;
			} else if (from.equals("今日建议切换天数")) {
				entrance_id = 2;
			} else if (from.equals("推荐tab")) {
				entrance_id = 3;
			} else if (from.equals("相关推荐")) {
				entrance_id = 4;
			} else if (from.equals("最近关心")) {
				entrance_id = 5;
			} else if (from.equals("妈妈知道")) {
				entrance_id = 6;
			} else if (from.equals("每日测一测")) {
				entrance_id = 7;
			} else if (from.equals("标签列表")) {
				entrance_id = 8;
			} else if (from.equals("知识库")) {
				entrance_id = 9;
			} else if (from.equals("搜索")) {
				entrance_id = 10;
			}else if (from.equals("首页问答精选")) {
				entrance_id = 14;
			}else if (from.equals("动态模块")) {
				entrance_id = 15;
			}else if (from.equals("其它")) {
				entrance_id = 11;
			}else if(from.equals("今日建议查看更多feeds")){
				entrance_id = 16;
			}
		}
		return entrance_id;
	}

	/**
	 * Raises the ckts click event with three values: the identity from getPregnancyCommonInfo, the
	 * login state as "是" or "否", and the source label.
	 */
	public void sendClickAnalysis(Context context, String from, boolean isLogin){
		HashMap<String,String> params = new HashMap<String,String>();

		params.put("身份", getPregnancyCommonInfo(context));

		if(isLogin){
			params.put("登录状态", "是");
		}else{
			params.put("登录状态", "否");
		}
		// An empty or null source is reported as "推荐tab", the label toEntranceId maps to 3.
		if(StringUtil.isEmptyOrNull(from)) {
			from = "推荐tab" ;
		}
		params.put("来源", from);

		// Uses the app-wide context from PregnancyToolApp rather than the context argument, which
		// only feeds the identity lookup.
		AnalysisClickAgent.onEvent(PregnancyToolApp.getContext(),
				"ckts", (Map) params);
	}

	/**
	 * 库存数据检查后上报
	 */
	public void checkCrKucunStatics() {
		// The page refresh is added under this instance's hashCode before the check and removed
		// with the same id and hashCode after it, so the pair brackets the
		// handleCheckNeedToPostKucunStatics call.
		CRController.getInstance().addPageRefresh(CR_ID.YOUMA.value(), hashCode());
		// The page id and position id are the same CR_ID value, and the ordinal is fixed at "1".
		CRPositionModel crPositionModel = CRPositionModel.newBuilder().withPage_id(CR_ID.YOUMA.value())
				.withPos_id(CR_ID.YOUMA.value()).withOrdinal("1").build();
		CRController.getInstance().handleCheckNeedToPostKucunStatics(crPositionModel);
		CRController.getInstance().removePageRefresh(CR_ID.YOUMA.value(), hashCode(), null);
	}

	/**
	 * 上报统计事件
	 * @param parentId
	 * @param kidId
	 * @param floor
	 */
	public void sendStatisticsEvent(int parentId, int kidId, int floor) {
		try {
			// 确保已添加来源为 020 的统计模型
			if (!AppStatisticsController.getInstance().isAheadBySourceId("020")) {
				AppStatisticsController.getInstance().addModel(new StatisticsModel("020"));
			}
			// The jump page code and item index are constants. For example, parentId 5 and floor 2
			// send path code "5" and click id "2".
			AppStatisticsController.getInstance().sendStatistics(StatisticsParam.newBuilder()
					.withJumpPageCode("001000")                                                         // 跳转页面
					.withPathCode(String.valueOf(parentId))                                             // 路径
					// The full "parent;kid" path goes in the subject path, the builder's only other
					// path field.
					.withSubjectPath(StringUtils.concat(parentId, ";", kidId))                          // 完整路径
					.withIndex(0)                                                                       // Item顺序
					.withClickId(String.valueOf(floor))                                                 // 楼层
					.build());                                                                          // 生成参数对象
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * 搜索结果上报
	 * @param helper
	 * @param search_key 搜索ID
	 * @param nav_id   分类ID
	 * @param order_id 目标ID
	 * @param result_type
	 * @param pos  第几个条目，从0开始
	 * @param pos_id
	 * @param custom  条目的自定义ID
	 * @param current_time
	 */
	public void postSearchResultClick(HttpHelper helper, long search_key, int nav_id , String order_id,
									  int result_type, int pos, int pos_id, String custom, long current_time) {
		Map<String, String> map = new HashMap<>();
		// current_time is divided by 1000 with integer division, so the fraction is dropped.
		// Example: search_key 42 and current_time 1500999 give "42_1500".
		map.put("search_key",search_key+"_"+current_time/1000);
		map.put("nav_id",String.valueOf(nav_id));
		map.put("result_id",order_id);
		map.put("result_type",String.valueOf(result_type));
		// func is fixed at "21" for this click report.
		map.put("func","21");
		// index is one-based: pos 0 goes out as "1" and pos 4 as "5".
		map.put("index",String.valueOf(pos+1));;
		map.put("pos_id",String.valueOf(pos_id));
		map.put("key",custom);

		// Every value in this map is a string, numbers included, unlike postSearchResultItems,
		// which puts pos_id as an Integer.
		JsonRequestParams params = new JsonRequestParams(map);
		// Only ParseException, IOException and HttpException are caught, so a runtime exception
		// from the request reaches the caller.
		try {
			requestWithoutParse(helper, PregnancyToolAPI.POST_SEARCH_RESULT_STATIC.getUrl(),
					PregnancyToolAPI.POST_SEARCH_RESULT_STATIC.getMethod(),
					params);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		}
	}
}
