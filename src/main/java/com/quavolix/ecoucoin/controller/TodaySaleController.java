/*
 * Loads item lists, tip text and coin-mall home data from the HTTP layer and keeps copies in files
 * through FileUtils. Each fetch returns null when the network is down, the request fails, the
 * result is not a String, or parsing throws. fetchTaeTips and fetchCoinMall cache their result
 * themselves on success; item lists are cached only when the caller passes a page to
 * cacheTaeItems. Item and home keys end with CalendarUtil.formatDayKey of the current time, so a
 * load finds a save only while that key is unchanged.
 */
package com.quavolix.ecoucoin.controller;

import android.content.Context;

import com.google.gson.Gson;
import com.quavolix.ecoucoin.model.CoinMallModel;
import com.quavolix.ecoucoin.model.TaeItemModel;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.model.TaeTipsModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 今日特卖数据层
 *
 */
public class TodaySaleController {

	/**
	 * Item keys take the form prefix_catalogId_page_dayKey; for example catalog 3, page 1 gives
	 * this prefix plus "_3_1_" and the day key.
	 */
	private final String itemListCacheKey = "tae_item_list_cache_file_euc";// 宝贝列表缓存文件名
	private final String tipsCacheKey = "tae_tips_cache_file_euc";// 提示文字缓存的文件名
	private final String catalogItemListCacheKey = "catelog_item_list_cache_file_euc"; // 分类列表缓存的文件名
	private final String homepageCacheKey = "today_sale_homepage_cache_file_52_euc"; // 首页缓存的文件名（后面会跟上日期）

	private final String huodongCacheKey = "today_huodong_cache_file_euc";
	private final String categoryListCacheKey = "today_category_list_cache_file_euc";

	private static final String BANNER_HISTORY_KEY = "today_sale_banner_history_euc";

	private static TodaySaleController instance;
	
	/**
	 * Lazily creates the shared instance on first call.
	 */
	public static TodaySaleController getInstance(){
		if(instance==null){
			instance = new TodaySaleController();
		}
		return instance;
	}
	
	/**
	 * 查询淘宝商品的接口返回json数据
	 * 
	 * @param context
	 * @param sourceId
	 * @param page
	 * @param size
	 * @param sourceType 数据源类型
	 * @param keyword 搜索关键词
	 * @param sourcePage 数据来源
	 * @param channelVersion
	 * @return
	 */
	public TaeItemModel fetchTaeItems(Context context, long sourceId, long page, long size, int sourceType, String keyword
			,String sourcePage,String channelVersion) {
		Object result2 = null;
		try {
			// With no network no request is sent, and the method falls through to return null.
			if (NetWorkStatusUtils.isNetworkAvailable(context)) {
				HttpResult result = EcoHttpManager.getInstance().loadItemList(
						new HttpHelper(), context, sourceId, page, size, sourceType, 1, keyword,sourcePage,channelVersion);
				// Only a String body is parsed; any other result also ends in null.
				if (result.isSuccess() && result.getResult() instanceof String) {
					result2 = new JSONObject((String) result.getResult());
					// The list is not cached here; the caller stores it with cacheTaeItems, giving
					// the catalog id and page that make up the key.
					TaeItemModel TaeItemModel = new TaeItemModel((JSONObject) result2);
					return TaeItemModel;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null result does not say whether the network, the request or the parse failed.
		return null;
	}

	/**
	 * 查询淘宝提示文字的接口返回json数据
	 * 
	 * @param context
	 * @return
	 */
	public TaeTipsModel fetchTaeTips(Context context) {
		Object result2 = null;
		TaeTipsModel model = null;
		try {
			if (NetWorkStatusUtils.isNetworkAvailable(context)) {
				HttpResult result = EcoHttpManager.getInstance().loadTips(
						new HttpHelper(), context);
				if (result.isSuccess() && result.getResult() instanceof String) {
					result2 = new JSONObject((String) result.getResult());
					model = new TaeTipsModel((JSONObject) result2);
					// Each successful fetch overwrites the single tips file, because the tips key
					// has no suffix.
					cacheTaeTips(context, model);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On failure the model stays null and the cached tips are left as they were.
		return model;
	}

	/**
	 * 缓存淘宝提示文字的接口返回数据
	 * 
	 * @param context
	 * @param tipsModel
	 */
	public void cacheTaeTips(Context context, TaeTipsModel tipsModel) {
		try {
			// A null model is ignored, so it never wipes the cached copy.
			if (tipsModel != null) {
				FileUtils.saveObject(context, tipsModel, tipsCacheKey);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 加载淘宝提示文字的接口返回数据
	 * 
	 * @param context
	 * @return
	 */
	public TaeTipsModel loadTaeTips(Context context){
		TaeTipsModel tipsModel = null;
		try {
			// Any read or cast failure is caught, and null is returned.
			tipsModel = (TaeTipsModel) FileUtils.readObject(context, tipsCacheKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tipsModel;
	}

	/**
	 * 缓存宝贝列表接口返回数据（缓存有唯一性）
	 * 
	 * @param context
	 * @param itemModel
	 * @param catalogId
	 * @param page
	 */
	public void cacheTaeItems(Context context, TaeItemModel itemModel,long catalogId, long page) {
		try {
			if (itemModel!=null) {
				// The key must match loadTaeItems exactly, or saved pages would never be found.
				String key = itemListCacheKey + "_" + catalogId + "_"
						+ page + "_"
						+ CalendarUtil.formatDayKey(Calendar.getInstance());
				FileUtils.saveObject(context, itemModel, key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 加载缓存宝贝列表接口返回数据（带唯一性key）
	 * 
	 * @param context
	 * @param catalogId
	 * @param page
	 * @return
	 */
	public TaeItemModel loadTaeItems(Context context, long catalogId, long page){
		TaeItemModel itemModel = null;
		try {
			// The key is built the same way as in cacheTaeItems: same catalog id, page and current
			// day key.
			String key = itemListCacheKey + "_" + catalogId + "_"
					+ page + "_"
					+ CalendarUtil.formatDayKey(Calendar.getInstance());
			itemModel = (TaeItemModel) FileUtils.readObject(context, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return itemModel;
	}

	/**
	 * 请求首页的接口返回数据
	 * 
	 * @param context
	 * @return
	 */
	public CoinMallModel fetchCoinMall(Context context) {
		Object result2 = null;
		CoinMallModel coinMallModel = null;
		try {
			if (NetWorkStatusUtils.isNetworkAvailable(context)) {
				HttpResult result = EcoHttpManager.getInstance().loadCoinInfo(
						new HttpHelper(), context);
				if (result.isSuccess() && result.getResult() instanceof String) {
					result2 = (String) result.getResult();
					// This body is mapped by Gson field names, unlike the JSONObject-based models
					// above.
					coinMallModel = new Gson().fromJson((String) result2,CoinMallModel.class);
					// Caches only after a successful parse; a Gson failure skips both the cache
					// and the return value.
					cacheCoinMall(context,coinMallModel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return coinMallModel;
	}
	
	/**
	 * 缓存首页的接口返回数据（带唯一性key）
	 * 
	 * @param context
	 * @param coinMallModel
	 */
	public void cacheCoinMall(Context context,CoinMallModel coinMallModel) {
		try {
			if (coinMallModel != null) {
				// The key is homepageCacheKey plus "_" and the current day key, matching
				// loadCoinMall.
				String key = homepageCacheKey + "_"
						+ CalendarUtil.formatDayKey(Calendar.getInstance());
				FileUtils.saveObject(context, coinMallModel, key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载缓存首页的接口返回数据
	 * 
	 * @param context
	 * @return
	 */
	public CoinMallModel loadCoinMall(Context context) {
		CoinMallModel coinMallModel = null;
		try {
			String key = homepageCacheKey + "_"
					+ CalendarUtil.formatDayKey(Calendar.getInstance());
			// Returns null when nothing was saved under today's key or the read fails.
			coinMallModel = (CoinMallModel) FileUtils.readObject(context, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return coinMallModel;
	}
	
}
