/*
 * Wraps each backend call of the shop module. A method gathers its arguments into request
 * parameters, picks a URL from EcoHttpConfigures and passes both to an inherited HttpBase method:
 * fetchData, submitData, sendData or sendNameValuePairs. Parameter sets are built in a TreeMap, so
 * keys are held in ascending order before buildParams turns them into a string. Methods with a try
 * block catch any exception, print it and return a fresh HttpResult. Methods without one let
 * exceptions reach the caller.
 */
package com.quavolix.eco.http;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.oblatia.app.common.httpold.HttpBase;
import com.oblatia.app.common.httpold.HttpResult;
import com.oblatia.framework.biz.util.Base64Encoder;
import com.oblatia.sdk.common.filestore.Pref;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.message.BasicNameValuePair;

public class EcoHttpHelper extends HttpBase {

	/**
	 * 提交TaobaoId
	 * 
	 * @param context
	 * @param taobaoId
	 * @return
	 */
	public HttpResult fetchTaobaoUser(Context context, String taobaoId) {
		HttpResult result = null;
		TreeMap<String, String> extras = new TreeMap<String, String>();
		extras.put("taobao_id", taobaoId);
		// There is no try block here, so a failure inside buildParams or fetchData goes to the
		// caller instead of producing an empty HttpResult.
		result = fetchData(context, EcoHttpConfigures.userTaobaoUrl,
				buildParams(extras));
		return result;
	}

	/**
	 * 根据id删除我喜欢中的商品
	 * 
	 * @param context
	 * @param itemIds
	 * @return
	 */
	public HttpResult deleteMyLike(Context context, String itemIds) {
		HttpResult result = null;
		try {
			TreeMap<String, String> extras = new TreeMap<String, String>();
			extras.put("item_ids", itemIds);
			// Delete shares myLikeUrl and the item_ids key with add and list. The is_del value of
			// 1 is what sets this request apart, and it goes through fetchData while addMyLike
			// uses submitData.
			extras.put("is_del", "1");
			result = fetchData(context,
					EcoHttpConfigures.myLikeUrl, buildParams(extras));
		} catch (Exception e) {
			e.printStackTrace();
			// A failure comes back as an empty HttpResult, not as an exception. The same pattern
			// repeats in every method here that has a try block.
			result = new HttpResult();
		}
		return result;
	}

	/**
	 * 根据id数组添加我喜欢中的商品
	 * 
	 * @param context
	 * @param itemIds
	 * @return
	 */
	public HttpResult addMyLike(Context context, String itemIds) {
		HttpResult result = null;
		try {
			TreeMap<String, String> extras = new TreeMap<String, String>();
			extras.put("item_ids", itemIds);
			// Same URL and item_ids key as deleteMyLike, but without is_del, and sent through
			// submitData.
			result = submitData(context,
					EcoHttpConfigures.myLikeUrl, buildParams(extras));
		} catch (Exception e) {
			e.printStackTrace();
			result = new HttpResult();
		}
		return result;
	}

	/**
	 * 列出我喜欢中的商品
	 * 
	 * @param context
	 * @param page
	 * @return
	 */
	public HttpResult listMyLikes(Context context, int page) {
		HttpResult result = null;
		try {
			TreeMap extras = new TreeMap();
			// The page is sent as its decimal text, so page 2 becomes "2".
			extras.put("page", page + "");
			result = fetchData(context, EcoHttpConfigures.myLikeUrl,
					buildParams(extras));
		} catch (Exception e) {
			e.printStackTrace();
			result = new HttpResult();
		}
		return result;
	}

	/**
	 * 检查是否喜欢某个商品
	 * 
	 * @param context
	 * @param itemId
	 * @return
	 */
	public HttpResult checkItemLiked(Context context, String itemId) {
		HttpResult result = null;
		try {
			TreeMap<String, String> extras = new TreeMap<String, String>();
			// Single-item form with the key item_id. queryMyLikeStatus calls the same itemLikedUrl
			// with the plural key item_ids.
			extras.put("item_id", itemId);
			result = fetchData(context,
					EcoHttpConfigures.itemLikedUrl, buildParams(extras));
		} catch (Exception e) {
			e.printStackTrace();
			result = new HttpResult();
		}
		return result;
	}



	/**
	 * 列出品牌商品
	 * 
	 * @param context
	 * @param brandAreaId
	 *            品牌专区ID
	 * @param activityId
	 *            品牌活动ID
	 * @param itemId
	 *            商品ID
	 * @param page
	 *            页码
	 * @param source
	 *            活动来源标识
	 * @param tab 
	 * @return
	 */
	public HttpResult listItems(Context context, int brandAreaId,
			int activityId, int itemId, int page, String source, String tab) {
		HttpResult result = null;
		try {
			TreeMap<String, String> extras = new TreeMap<String, String>();
			// Numbers are turned into text by concatenation, so an id of 0 is sent as "0" and is
			// not left out.
			extras.put("brand_area_id", brandAreaId + "");
			extras.put("activity_id", activityId + "");
			extras.put("item_id", itemId + "");
			// source is stored as given, so a null source becomes a null map value. Below, tab +
			// "" turns a null tab into the text "null".
			extras.put("source", source);
			extras.put("page", page + "");
			extras.put("tab", tab + "");
			result = fetchData(context, EcoHttpConfigures.itemListUrl,
					buildParams(extras));
		} catch (Exception e) {
			e.printStackTrace();
			result = new HttpResult();
		}
		return result;
	}

	/**
	 * 列出品牌分组商品
	 * 
	 * @param context
	 * @param groupId
	 *            品牌组 Id
	 * @param catalogId
	 *            品牌商品分类 Id
	 * @param page
	 *            页码
	 * @param size
	 *            页码大小
	 * @return
	 */
	public HttpResult listCatalogItems(Context context, int groupId,
			int catalogId, int page, int size) {
		HttpResult result = null;
		try {
			TreeMap<String, String> extras = new TreeMap<String, String>();
			extras.put("group_id", groupId + "");
			extras.put("catalog_id", catalogId + "");
			extras.put("page", page + "");
			extras.put("size", size + "");
			// Goes to brand_area_catalog/item_list. page and size are both sent as text, so page 1
			// with size 20 gives "1" and "20".
			result = fetchData(context, EcoHttpConfigures.brandAreaItemListUrl,
					buildParams(extras));
		} catch (Exception e) {
			e.printStackTrace();
			result = new HttpResult();
		}
		return result;
	}

	/**
	 * 获取tips列表
	 * 
	 * @param context
	 * @return
	 */
	public HttpResult listTips(Context context) {
		HttpResult result = null;
		try {
			// No parameters: an empty string is passed here, while getTopNotify and
			// getUserFirstBuy pass null to fetchData.
			result = fetchData(context, EcoHttpConfigures.tipsListUrl,
					"");
		} catch (Exception e) {
			e.printStackTrace();
			result = new HttpResult();
		}
		return result;
	}

	/**
	 * 获取品牌列表
	 * 
	 * @param context
	 * @param path
	 * @return
	 */
	public HttpResult listBrands(Context context,
			String path) {
		HttpResult result = null;
		final String TIMESTAMP_PREF_KEY = "today_sale_timestamp_str";
		// The timestamp is read from the preference stored under today_sale_timestamp_str and sent
		// back unchanged along with path. There is no try block, so errors reach the caller.
		String timestamp = Pref.getString(
				TIMESTAMP_PREF_KEY, context);
		TreeMap<String, String> extras = new TreeMap<String, String>();
		extras.put("timestamp", timestamp);
		extras.put("path", path);
		result = fetchData(context, EcoHttpConfigures.brandListUrl,
				buildParams(extras));
		return result;
	}

	/**
	 * 列出活动专区商品
	 * 
	 * @param context
	 * @param activityId
	 *            活动ID
	 * @param page
	 *            页码
	 * @param source
	 *            活动来源标识
	 * @return
	 */
	public HttpResult listActivities(Context context, int activityId, int page,
			String source) {
		HttpResult result = null;
		try {
			TreeMap<String, String> extras = new TreeMap<String, String>();
			extras.put("activity_id", activityId + "");
			extras.put("page", page + "");
			extras.put("source", source);
			result = fetchData(context, EcoHttpConfigures.activityListUrl,
					buildParams(extras));
		} catch (Exception e) {
			e.printStackTrace();
			result = new HttpResult();
		}
		return result;
	}

	/**
	 * 列出分类推广商品
	 * 
	 * @param context
	 * @param categoryId
	 *            分类ID
	 * @param page
	 *            页码
	 * @param source
	 *            活动来源标识
	 * @return
	 */
	public HttpResult listCategoryItems(Context context, int categoryId,
			int page, String source) {
		HttpResult result = null;
		try {
			TreeMap<String, String> extras = new TreeMap<String, String>();
			extras.put("category_id", categoryId + "");
			extras.put("page", page + "");
			extras.put("source", source);
			result = fetchData(context, EcoHttpConfigures.categoryItemListUrl,
					buildParams(extras));
		} catch (Exception e) {
			e.printStackTrace();
			result = new HttpResult();
		}
		return result;
	}

	/**
	 * 根据id验证商品是否已喜欢
	 * 
	 * @param context
	 * @param itemIds
	 * @return
	 */
	public HttpResult queryMyLikeStatus(Context context, String itemIds) {
		HttpResult result = null;
		try {
			TreeMap<String, String> extras = new TreeMap<String, String>();
			extras.put("item_ids", itemIds);
			result = fetchData(context,
					EcoHttpConfigures.itemLikedUrl, buildParams(extras));
		} catch (Exception e) {
			e.printStackTrace();
			result = new HttpResult();
		}
		return result;
	}

	public HttpResult getTopNotify(Context context) {
		return fetchData(context, EcoHttpConfigures.topNotifyUrl,null);
	}

	/**
	 * 点击统计：品牌链接点击
	 */
	public HttpResult reportBrandClick(Context context, String path) {
		// The click data goes in the URL query string, and submitData gets an empty body. path is
		// URL-encoded with the platform default charset, so any & or = inside it stays part of the
		// value.
		String postBody = "path=" + URLEncoder.encode(path);
		postBody += "&action=" + "tae_brand_list_click";
		return submitData(context, EcoHttpConfigures.clickStatsUrl + "?"
				+ postBody, "");
	}

	/**
	 * 点击统计：品牌/活动点击
	 */
	public HttpResult reportTabClick(Context context, String path,
			String queryString) {
		String postBody = "path=" + URLEncoder.encode(path);
		postBody += "&action=" + "tae_brand_list_click";
		// queryString is appended without encoding, so the caller must pass it already encoded as
		// key=value pairs joined by &.
		postBody += "&" + queryString;
		return submitData(context, EcoHttpConfigures.clickStatsUrl + "?"
				+ postBody, "");
	}

	/**
	 * 点击统计：品牌/活动点击
	 */
	public HttpResult reportTabClickEncoded(Context context, String path,
			String queryString) {
		String postBody = "";
		postBody += "&action=" + "tae_brand_list_click";
		postBody += "&tab=" + URLEncoder.encode(path);
		// Prepending path last puts it first, so the string does not start with &. The result is
		// path=<encoded queryString>&action=tae_brand_list_click&tab=<encoded path>.
		postBody = "path=" + URLEncoder.encode(queryString) + postBody;
		return submitData(context, EcoHttpConfigures.clickStatsUrl + "?"
				+ postBody, "");
	}

	/**
	 * 点击统计：商品点击
	 */
	public HttpResult reportItemClick(Context context, String itemId,
			String source) {
		TreeMap<String, String> extras = new TreeMap<String, String>();
		extras.put("action", "item_click");
		extras.put("item_id", itemId);
		extras.put("source", source);
		// Here buildParams forms the query string from the sorted map instead of joining strings
		// by hand. It is appended after ? and sent with an empty body.
		String postBody = buildParams(extras);
		return submitData(context, EcoHttpConfigures.clickStatsUrl + "?"
				+ postBody, "");
	}

	/** 一些接口只需要访问,但不需要分析结果 */
	public void sendWithPath(Context context, String path, String URL) {
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("path", path));
		// Returns nothing, and this method does not read the response.
		sendNameValuePairs(context, URL, nameValuePairs);
	}

	/** 通过path访问没有结果的接口 */
	public HttpResult requestWithPath(Context context, String path) {
		// path is passed as the URL itself, with an empty body.
		return sendData(context, path, "");
	}

	/**
	 * 执行分享操作
	 * 
	 * @param params
	 *            分享携带的参数，在此做base64url编码
	 * @return
	 */
	public HttpResult shareWithParams(Context context, String params) {
		String paramStr = "";
		// android.util.Base64 exists only from Froyo (API 8) onward. Older devices fall back to
		// Base64Encoder and swap + for - and / for _ to get the URL-safe alphabet.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			paramStr = "&params="
					+ new String(Base64.encode(params.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));
		} else {
			paramStr = Base64Encoder.encode(params);
			while (paramStr.indexOf('+') != -1) {
				paramStr = paramStr.replace('+', '-');
			}
			while (paramStr.indexOf('/') != -1) {
				paramStr = paramStr.replace('/', '_');
			}
			paramStr = "&params=" + paramStr;
		}
		HttpResult result = null;
		// The encoded string, prefixed with &params=, is passed to fetchData as the parameter
		// string for shareDoUrl.
		result = fetchData(context, EcoHttpConfigures.shareDoUrl,
				paramStr);
		return result;
	}

	/**
	 * 用户首单接口
	 * 
	 * @param context
	 * @return
	 */
	public HttpResult getUserFirstBuy(Context context) {
		return fetchData(context, EcoHttpConfigures.userFirstBuyUrl, null);
	}

	/**
	 * 上报支付信息
	 * 
	 * @param context
	 * @param info
	 * @return
	 */
	public HttpResult reportPayLog(Context context, String info) {
		// info is passed straight through as the request data, with no encoding or parameter
		// building here.
		return sendData(context, EcoHttpConfigures.payLogUrl, info);
	}

	/**
	 * 上报客户端错误
	 * 
	 * @param context
	 * @param info
	 * @return
	 */
	public HttpResult reportClientError(Context context, String info) {
		return sendData(context, EcoHttpConfigures.clientErrorLogUrl,
				info);
	}
}
