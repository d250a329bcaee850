/*
 * Builds and sends the HTTP requests for items, brands, activities, channels, coins, favourites,
 * search and sign-in popups. Each load method fills a TreeMap of parameters, turns it into a query
 * string with toQueryString, and passes an endpoint from EcoHttpConfigures or the API enum to
 * requestGet, requestJsonPost or requestJsonBody. Those three all call buildUrl, which adds the
 * web-view parameters, the caller's query and an eco_sdk parameter. ApiSwitchManager may then
 * rewrite the URL before EcoCommonManager sends it without parsing the reply. Failures inside
 * their try blocks become an empty HttpResult. The request and get methods near the top forward to
 * load methods.
 */
package com.oblatia.ecobase.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.HttpConfigures;
import com.oblatia.ecobase.manager.ApiSwitchManager;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.WebViewManager;
import com.oblatia.framework.util.Base64Encoder;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.JsonRequestParams;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class EcoHttpManager {

    /**
     * The single shared instance, created on the first getInstance call; apart from it the class
     * holds only the log tag.
     */
    private static EcoHttpManager instance;
    private String tag = EcoHttpManager.class.getSimpleName();

    /**
     * Lazily creates the instance on first use and returns the same object afterwards.
     */
    public static EcoHttpManager getInstance() {
        if (instance == null) {
            instance = new EcoHttpManager();
        }
        return instance;
    }

    /**
     * Methods that take no Context, such as the coin requests, use this framework-wide context
     * instead.
     */
    public Context getContext() {
        return QuavolixFramework.getContext();
    }

    // The same requests under the names their callers use.
    public HttpResult requestTaeItemList(HttpHelper helper, Context mContext, long brand_area_id, long activity_id, long item_id,
                                         int page, int is_coin, String tab_id, String tab_path, String talent) {
        return loadItemList(helper, mContext, brand_area_id, activity_id, item_id, page, is_coin, tab_id, tab_path, talent);
    }



    public HttpResult requestCoin(HttpHelper helper) {
        return loadDefaultPage(helper);
    }

    public HttpResult requestCoinTotal(HttpHelper helper, Context mContext) {
        return loadCoinTotal(helper, mContext);
    }

    public HttpResult requestCoinInfo(HttpHelper helper, int page) {
        return loadPage(helper, page);
    }

    /**
     * requestCoinList maps to type 2 and requestCoinSummary, just below, maps to type 1 of the
     * same myCoin list.
     */
    public HttpResult requestCoinList(HttpHelper helper, int page) {
        return loadPagedListAlt(helper, page);
    }

    public HttpResult requestCoinSummary(HttpHelper helper, int page) {
        return loadPagedList(helper, page);
    }

    /**
     * The HttpResult of the POST is dropped, so callers cannot see whether the event was accepted.
     */
    public void sendCoinRequest(HttpHelper helper, String event) {
        sendEvent(helper, event);
    }

    public HttpResult requestBonusActivity(TreeMap<String, String> params, HttpHelper helper) {
        return loadPersonalized(params, helper);
    }

    public HttpResult request(String url, TreeMap<String, String> params, HttpHelper helper) {
        return loadUrl(url, params, helper);
    }

    public HttpResult requestTaeHuodong(HttpHelper helper, Context mContext, long activity_id, int page, String tab_id, String talent) {
        return loadActivityList(helper, mContext, activity_id, page, tab_id, talent);
    }

    public HttpResult getTaeTopNotify(HttpHelper helper, Context mContext) {
        return loadTopNotify(helper, mContext);
    }

    public HttpResult requestSearchKeywords(HttpHelper helper, Context mContext) {
        return loadSearchKeywords(helper, mContext);
    }

    public HttpResult requestSearchItems(HttpHelper helper, Context mContext, String keyword, int count) {
        return loadSuggestItems(helper, mContext, keyword, count);
    }

    public HttpResult getRecommendDetail(HttpHelper helper, Context mContext, long item_id) {
        return loadRecommendItems(helper, mContext, item_id);
    }

    public HttpResult getItemByUrl(HttpHelper helper, Context mContext, String item_origin) {
        return loadChannelItem(helper, mContext, item_origin);
    }

    public HttpResult getSignSuccessDialogData(HttpHelper helper, Context mContext) {
        return loadSignWindows(helper, mContext);
    }

    public HttpResult getItemDetail(HttpHelper helper, Context mContext, TreeMap<String, String> params) {
        return loadChannelItemByMap(helper, mContext, params);
    }

    public HttpResult getItemPictures(HttpHelper helper, Context mContext, TreeMap<String, String> params) {
        return loadChannelItemDesc(helper, mContext, params);
    }



    /**
     * The wish id is sent as item_id to the remove-favourite endpoint; see delItemFavoriteById for
     * what happens when it is empty.
     */
    public HttpResult deleteCollectionItems(HttpHelper helper, Context mContext, String wishId) {
        return delItemFavoriteById(helper, mContext, wishId);
    }

    /**
     * The wish id is sent as push_item_id only when it parses as a positive long.
     */
    public HttpResult getCollectionItem(HttpHelper helper, Context mContext, String wishId) {
        return loadItemFavoriteList(helper, mContext, wishId);
    }

    public HttpResult requestSpecialTabs(HttpHelper helper, Context mContext, TreeMap<String, String> map) {
        return loadSpecialTabCategory(helper, mContext, map);
    }


    public HttpResult requestPost(HttpHelper helper, Context mContext, String url, String params, String body) {
        return requestJsonPost(helper, mContext, url, params, body);
    }

    /**
     * 分类品牌自营商品列表 #tab_id#
     */
    public HttpResult loadItemList(HttpHelper helper, Context mContext, long brand_area_id, long activity_id,
                                   long item_id, int page, int is_coin, String tab_id, String tab_path, String talent) {
        HttpResult httpResult;
        try {
            // 初始化参数集合
            TreeMap<String, String> params = new TreeMap<String, String>();
            // Numbers and tab_path are turned into text with + "", so a null tab_path is sent as
            // the text null; a null tab_id is stored as a null value and toQueryString also prints
            // it as null.
            params.put("brand_area_id", brand_area_id + "");
            params.put("activity_id", activity_id + "");
            params.put("item_id", item_id + "");
            params.put("source", tab_id);
            params.put("page", page + "");
            params.put("tab", tab_path + "");
            params.put("is_coin", is_coin + "");

            // talent must be a JSON object string. Its top-level keys become extra query
            // parameters, so {"k":"v"} adds k=v. Invalid JSON gives an empty map and therefore an
            // empty string.
            String mTalentParams = null;
            if (!StringUtils.isNull(talent)) {
                mTalentParams = toQueryString(parseJsonToMap(talent));
            }

            StringBuffer requestParams = new StringBuffer(toQueryString(params));
            if (!StringUtils.isNull(mTalentParams)) {
                // The check joins the two parts with exactly one &; toQueryString ends with & only
                // if its last value does, so normally the else branch adds the separator.
                if (requestParams.toString().endsWith("&")) {
                    requestParams.append(mTalentParams);
                } else {
                    requestParams.append("&").append(mTalentParams);
                }
            }
            httpResult = requestGet(helper, mContext, EcoHttpConfigures.itemListUrl, requestParams.toString());
        } catch (Exception e) {
            // Any exception while building or sending yields an empty HttpResult, so callers must
            // check the result rather than catch.
            httpResult = new HttpResult();
        }
        return httpResult;
    }

    /**
     * 首页铜板详情商品列表
     */
    public HttpResult loadCoinInfo(HttpHelper helper, Context mContext) {
        // The timestamp is read from the today_sale_timestamp_str preference and sent unchanged as
        // the only parameter.
        String timestamp = SharedPreferencesUtil.getString4("today_sale_timestamp_str", mContext);
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("timestamp", timestamp);
        return requestGet(helper, mContext, EcoHttpConfigures.coinUrl, toQueryString(params));
    }

    /**
     * 获取签到信息列表（签到日期，是否签到）
     */
    public HttpResult loadSaleList(HttpHelper helper, Context mContext) {

        // No local parameters are passed, so the check-in URL carries only what buildUrl adds.
        return requestGet(helper, mContext, API.checkIn.getUrl(), null);
    }

    /**
     * 加载默认页面
     */
    public HttpResult loadDefaultPage(HttpHelper helper) {
        // Uses the framework context because this method takes no Context argument.
        return requestGet(helper, getContext(), API.currencyTasks.getUrl(), null);
    }

    /**
     * 请求get方法获取余额
     */
    public HttpResult loadCoinTotal(HttpHelper helper, Context mContext) {
        // The request runs inside a try, so an exception leaves the freshly created empty
        // HttpResult as the return value.
        HttpResult httpResult = new HttpResult();
        if (httpResult != null) {
            try {
                httpResult = requestGet(helper, mContext, API.usersTotalCurrency.getUrl(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return httpResult;
    }

    public HttpResult loadPagedList(HttpHelper helper, int page) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        // Same myCoin endpoint as loadPagedListAlt, told apart only by type: 1 here and 2 there.
        // In both, TreeMap orders the query as page then type, for example page=1&type=1.
        params.put("type", String.valueOf(1));
        params.put("page", String.valueOf(page));
        return requestGet(helper, getContext(), API.myCoin.getUrl(), toQueryString(params));
    }

    public HttpResult loadPagedListAlt(HttpHelper helper, int page) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("type", String.valueOf(2));
        return requestGet(helper, getContext(), API.myCoin.getUrl(), toQueryString(params));
    }

    /**
     * 请求某一页面的数据
     */
    public HttpResult loadPage(HttpHelper helper, int page) {
        // Only the page number is sent, so page 3 gives the query page=3 on the coin mall URL.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("page", String.valueOf(page));
        return requestGet(helper, getContext(), API.coinMall.getUrl(), toQueryString(params));
    }

    /**
     * 发送事件
     */
    public void sendEvent(HttpHelper helper, String event) {
        // The event string is the raw JSON body; no query parameters are passed, so buildUrl adds
        // only the web-view and eco_sdk parameters.
        requestJsonPost(helper, getContext(), API.currencyLog.getUrl(), null, event);
    }

    /**
     * 请求个性化数据
     */
    public HttpResult loadPersonalized(TreeMap<String, String> params, HttpHelper helper) {
        // A null map is replaced by an empty one, so toQueryString, which iterates the map,
        // returns an empty string instead of failing.
        if (params == null)
            params = new TreeMap<>();
        return requestGet(helper, getContext(), API.presentCoinActivity.getUrl(), toQueryString(params));
    }

    /**
     * 加载其他任意地址
     */
    public HttpResult loadUrl(@NonNull String url, TreeMap<String, String> params,
                              HttpHelper helper) {
        // Same null handling as loadPersonalized; the caller's url is the base to which buildUrl
        // adds everything else.
        if (params == null)
            params = new TreeMap<>();
        return requestGet(helper, getContext(), url, toQueryString(params));
    }

    public HttpResult loadTips(HttpHelper helper, Context mContext) {
        HttpResult httpResult;
        try {
            // An empty string is passed as the local parameters, and any exception is turned into
            // an empty HttpResult.
            httpResult = requestGet(helper, mContext, EcoHttpConfigures.tipsListUrl, "");
        } catch (Exception e) {
            httpResult = new HttpResult();
        }
        return httpResult;
    }

    /**
     * 品牌列表
     */
    public HttpResult loadBrandList(HttpHelper helper, Context mContext, String path, Map<String, String> params) {
        // The timestamp and path are put first and the caller's map is merged after, so the
        // caller's entries win on duplicate keys. A null map makes putAll throw, and nothing here
        // catches it.
        String timestamp = SharedPreferencesUtil.getString4("today_sale_timestamp_str", mContext);
        TreeMap<String, String> treeParams = new TreeMap<String, String>();
        treeParams.put("timestamp", timestamp);
        treeParams.put("path", path);
        treeParams.putAll(params);
        return requestGet(helper, mContext, EcoHttpConfigures.brandListUrl, toQueryString(treeParams));
    }

    /**
     * 品牌自营商品列表
     */
    public HttpResult loadItemListCommon(HttpHelper helper, Context mContext, String brand_area_id, String no_next_brand) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("brand_area_id", brand_area_id);
        // no_next_brand is added only when set, while brand_area_id is always added, even when it
        // is null.
        if (!StringUtils.isNull(no_next_brand)) {
            params.put("no_next_brand", no_next_brand);
        }
        return requestGet(helper, mContext, EcoHttpConfigures.itemListCommonUrl, toQueryString(params));
    }

    /**
     * 品牌自营商品列表
     */
    public HttpResult loadNewItemList(HttpHelper helper, Context mContext, TreeMap params) {
        return requestGet(helper, mContext, EcoHttpConfigures.newItemListUrl, toQueryString(params));
    }

    /**
     * 品牌限时抢购列表页
     */
    public HttpResult loadFlashsaleBrandCommon(Context mContext, HttpHelper helper) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        // An empty map gives an empty query, so only the shared parameters from buildUrl reach the
        // flash-sale endpoint.
        return requestGet(helper, mContext, EcoHttpConfigures.flashsaleBrandCommonUrl, toQueryString(params));
    }

    /**
     * 品牌限时抢购列表
     */
    public HttpResult loadFlashsaleBrandList(Context mContext, HttpHelper helper, int page, int date_id) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("page", page + "");
        params.put("date_id", date_id + "");
        return requestGet(helper, mContext, EcoHttpConfigures.flashsaleBrandListUrl, toQueryString(params));
    }

    /**
     * 品牌限时抢购列表
     */
    public HttpResult loadFlashsaleBrandCheck(Context mContext, HttpHelper helper, int date_id, long brand_area_id) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("date_id", date_id + "");
        params.put("brand_area_id", brand_area_id + "");
        return requestGet(helper, mContext, EcoHttpConfigures.flashsaleBrandCheckUrl, toQueryString(params));
    }

    /**
     * 活动商品
     */
    public HttpResult loadActivityList(HttpHelper helper, Context mContext, long activity_id, int page, String tab_id, String talent) {
        HttpResult httpResult;
        try {
            // 初始化参数集合
            TreeMap<String, String> params = new TreeMap<String, String>();
            // Builds activity_id, page and source, then merges talent the same way as
            // loadItemList: the JSON object's keys become a query joined with one &.
            params.put("activity_id", activity_id + "");
            params.put("page", page + "");
            params.put("source", tab_id);
            String mTalentParams = null;
            if (!StringUtils.isNull(talent)) {
                mTalentParams = toQueryString(parseJsonToMap(talent));
            }

            StringBuffer requestParams = new StringBuffer(toQueryString(params));
            if (!StringUtils.isNull(mTalentParams)) {
                if (requestParams.toString().endsWith("&")) {
                    requestParams.append(mTalentParams);
                } else {
                    requestParams.append("&").append(mTalentParams);
                }
            }
            httpResult = requestGet(helper, mContext, EcoHttpConfigures.activityListUrl, requestParams.toString());
        } catch (Exception e) {
            httpResult = new HttpResult();
        }
        return httpResult;
    }

    /**
     * 分类之下的普通列表
     */
    public HttpResult loadCategoryItemList(HttpHelper helper, Context mContext, long category_id, int page, String tab_id) {
        HttpResult httpResult;
        try {
            // 初始化参数集合
            TreeMap<String, String> params = new TreeMap<String, String>();
            params.put("category_id", category_id + "");
            params.put("page", page + "");
            params.put("source", tab_id);

            // Unlike the activity and item lists, the category list takes no talent parameters,
            // only category_id, page and source.
            httpResult = requestGet(helper, mContext, EcoHttpConfigures.categoryItemListUrl, toQueryString(params));
        } catch (Exception e) {
            httpResult = new HttpResult();
        }
        return httpResult;
    }

    /**
     * 顶部通知
     */
    public HttpResult loadTopNotify(HttpHelper helper, Context mContext) {
        return requestGet(helper, mContext, EcoHttpConfigures.topNotifyUrl, null);
    }


    /**
     * 分享，获取分享的url
     */
    public HttpResult loadShare(HttpHelper helper, Context mContext, String params) {
        // 拿到的分享数据中增加参数
        String entryString = "";
        // From FROYO on, the payload is Base64 encoded in URL-safe form without line breaks and
        // prefixed with &params=; getBytes uses the platform default charset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            entryString = "&params=" + new String(Base64.encode(params.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));
        } else {
            // Older SDK levels use Base64Encoder and swap + for - and / for _ by hand to reach the
            // URL-safe alphabet; this branch adds no &params= prefix.
            entryString = Base64Encoder.encode(params);
            while (entryString.indexOf('+') != -1) {
                entryString = entryString.replace('+', '-');
            }
            while (entryString.indexOf('/') != -1) {
                entryString = entryString.replace('/', '_');
            }
        }
        return requestGet(helper, mContext, EcoHttpConfigures.shareDoUrl, entryString);
    }

    /**
     * 配置
     */
    public HttpResult loadConfig(HttpHelper helper, Context mContext, String params) {
        // params is a complete query string from the caller and is appended unchanged;
        // loadBottomTab and loadAdvertise below work the same way.
        return requestGet(helper, mContext, EcoHttpConfigures.configUrl, params);
    }

    /**
     * 底部tab配置
     */
    public HttpResult loadBottomTab(HttpHelper helper, Context mContext, String params) {
        return requestGet(helper, mContext, EcoHttpConfigures.bottomTabUrl, params);
    }

    /**
     * 广告位
     */
    public HttpResult loadAdvertise(HttpHelper helper, Context mContext, String params) {
        return requestGet(helper, mContext, EcoHttpConfigures.advertiseUrl, params);
    }

    /**
     * 获取搜索商品列表
     *
     * @param category_ids 分类id
     * @param sort_type    排序参数
     * @param keyword      搜索关键词
     */
    public HttpResult loadSearchItems(HttpHelper helper, Context mContext, int page, String category_ids, int sort_type,
                                      String keyword) {
        // 初始化参数集合
        TreeMap<String, String> params = new TreeMap<String, String>();
        // Values go in unencoded, so keyword and category_ids must not contain & or =; TreeMap
        // sends them in key order category_ids, keyword, page, sort_type.
        params.put("page", page + "");
        params.put("category_ids", category_ids);
        params.put("sort_type", sort_type + "");
        params.put("keyword", keyword);

        return requestGet(helper, mContext, EcoHttpConfigures.searchItemListUrl, toQueryString(params));
    }

    /**
     * 获取搜索商品列表
     */
    public HttpResult loadSearchItemsByMap(HttpHelper helper, Context mContext, TreeMap params) {
        return requestGet(helper, mContext, EcoHttpConfigures.searchItemListUrl, toQueryString(params));
    }

    /**
     * 获取搜索关键词列表
     */
    public HttpResult loadSearchKeywords(HttpHelper helper, Context mContext) {
        // 初始化参数集合
        TreeMap<String, String> params = new TreeMap<String, String>();

        // The empty map means only buildUrl's shared parameters are sent for the keyword list.
        return requestGet(helper, mContext, EcoHttpConfigures.searchKeywordListUrl, toQueryString(params));
    }

    /**
     * 获取搜索框输入时的联想商品列表
     */
    public HttpResult loadSuggestItems(HttpHelper helper, Context mContext, String keyword, int count) {
        // 初始化参数集合
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("keyword", keyword);
        params.put("count", String.valueOf(count));

        return requestGet(helper, mContext, EcoHttpConfigures.suggestItemListUrl, toQueryString(params));
    }

    /**
     * 淘宝商品搜索
     */
    public HttpResult loadTbSearchItems(HttpHelper helper, Context mContext, String data) {
        // data is a complete query string from the caller; the ByMap variant below builds the same
        // kind of string from a TreeMap.
        return requestGet(helper, mContext, EcoHttpConfigures.searchTbItemListUrl, data);
    }

    /**
     * 淘宝商品搜索
     */
    public HttpResult loadTbSearchItemsByMap(HttpHelper helper, Context mContext, TreeMap params) {
        return requestGet(helper, mContext, EcoHttpConfigures.searchTbItemListUrl, toQueryString(params));
    }

    /**
     * 获取分类商品列表
     */
    public HttpResult loadCategoryClientItems(HttpHelper helper, Context mContext, String data) {
        return requestGet(helper, mContext, EcoHttpConfigures.categoryClientItemListUrl, data);
    }

    /**
     * 获取频道首页列表
     */
    public HttpResult loadChannelList(HttpHelper helper, Context mContext) {
        // 初始化参数集合
        TreeMap<String, String> params = new TreeMap<String, String>();

        return requestGet(helper, mContext, EcoHttpConfigures.channelListUrl, toQueryString(params));
    }

    /**
     * 获取频道内商品列表
     */
    public HttpResult loadChannelMarket(HttpHelper helper, Context mContext, long channel_id, long channel_type_id) {
        // 初始化参数集合
        TreeMap<String, String> params = new TreeMap<String, String>();
        // Both channel_type and channel_id are sent here, unlike loadChannelBrand, which sends
        // only one of them.
        params.put("channel_type", String.valueOf(channel_type_id));
        params.put("channel_id", String.valueOf(channel_id));
        return requestGet(helper, mContext, EcoHttpConfigures.channelMarketUrl, toQueryString(params));
    }

    /**
     * 获取商详推荐商品
     */
    public HttpResult loadRecommendItems(HttpHelper helper, Context mContext, long item_id) {
        // 初始化参数集合
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("item_id", item_id + "");
        return requestGet(helper, mContext, EcoHttpConfigures.recommendItemCustomUrl, toQueryString(params));
    }

    /**
     * 频道商品数据
     */
    public HttpResult loadChannelItem(HttpHelper helper, Context mContext, String item_origin) {
        // 初始化参数集合
        TreeMap<String, String> params = new TreeMap<String, String>();
        // item_origin is sent under the key item_id; loadChannelItemByMap calls the same endpoint
        // with keys chosen by the caller.
        params.put("item_id", item_origin);
        return requestGet(helper, mContext, EcoHttpConfigures.channelItemUrl, toQueryString(params));
    }

    /**
     * 签到后，弹窗有商品的显示
     */
    public HttpResult loadSignWindows(HttpHelper helper, Context mContext) {
        // 初始化参数集合
        TreeMap<String, String> params = new TreeMap<String, String>();
        return requestGet(helper, mContext, EcoHttpConfigures.signWindowsAfterUrl, toQueryString(params));
    }

    /**
     * 频道商品数据
     */
    public HttpResult loadChannelItemByMap(HttpHelper helper, Context mContext, TreeMap<String, String> params) {
        if (params == null)
            params = new TreeMap<>();
        return requestGet(helper, mContext, EcoHttpConfigures.channelItemUrl, toQueryString(params));
    }

    /**
     * 频道商品描述数据
     */
    public HttpResult loadChannelItemDesc(HttpHelper helper, Context mContext, TreeMap<String, String> params) {
        if (params == null)
            params = new TreeMap<>();
        return requestGet(helper, mContext, EcoHttpConfigures.channelItemDescUrl, toQueryString(params));
    }

    /**
     * 添加商品收藏<br/>
     */
    public HttpResult addItemFavorite(HttpHelper helper, Context mContext, long item_origin_id) {
        // Adding and removing a favourite use the same item_id key on separate endpoints, both as
        // GET requests.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("item_id", item_origin_id + "");
        return requestGet(helper, mContext, EcoHttpConfigures.addItemFavoriteUrl, toQueryString(params));
    }

    /**
     * 删除商品收藏<br/>
     */
    public HttpResult delItemFavorite(HttpHelper helper, Context mContext, long item_origin_id) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("item_id", item_origin_id + "");
        return requestGet(helper, mContext, EcoHttpConfigures.delItemFavoriteUrl, toQueryString(params));
    }

    /**
     * 通过ID删除商品收藏<br/>
     *
     * @param wishId 愿望ID
     */
    public HttpResult delItemFavoriteById(HttpHelper helper, Context mContext, String wishId) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        // When StringUtils.isEmpty reports wishId empty, the request goes out with no item_id at
        // all.
        if (!StringUtils.isEmpty(wishId)) {
            params.put("item_id", wishId);
        }
        return requestGet(helper, mContext, EcoHttpConfigures.delItemFavoriteUrl, toQueryString(params));
    }

    /**
     * 商品收藏列表<br/>
     */
    public HttpResult loadItemFavoriteList(HttpHelper helper, Context mContext, String wishId) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        if (!StringUtils.isEmpty(wishId)) {
            try {
                // Parsing filters the id: "15" sends push_item_id=15, "0" or "-3" sends nothing,
                // and "abc" throws NumberFormatException, which is caught so the list is still
                // requested without the parameter.
                long wishIdLong = Long.parseLong(wishId);
                if (wishIdLong > 0) {
                    params.put("push_item_id", wishIdLong + "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return requestGet(helper, mContext, EcoHttpConfigures.itemFavoriteListUrl, toQueryString(params));
    }

    /**
     * 获取特殊需求的类目
     *
     * @param map 请求map
     */
    public HttpResult loadSpecialTabCategory(HttpHelper helper, Context mContext, @NonNull Map<String, String> map) {
        // Copying into a TreeMap sorts the keys for the query; a null map is not allowed, because
        // putAll would throw outside any try.
        TreeMap<String, String> params = new TreeMap<>();
        params.putAll(map);
        return requestGet(helper, mContext, EcoHttpConfigures.specialTabCategoryUrl, toQueryString(params));
    }

    /**
     * 频道品牌列表
     */
    public HttpResult loadChannelBrand(HttpHelper helper, Context mContext, int page, long channel_id, long channel_type_id) {
        // 初始化参数集合
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("page", page + "");
        // Only one channel key is sent. A type id above 1 sends channel_type, otherwise channel_id
        // is used: type 2 gives channel_type=2, while type 1 or 0 gives channel_id with the given
        // id.
        if (channel_type_id > 1) {
            params.put("channel_type", String.valueOf(channel_type_id));
        } else {
            params.put("channel_id", String.valueOf(channel_id));
        }
        return requestGet(helper, mContext, EcoHttpConfigures.channelBrandUrl, toQueryString(params));
    }

    /**
     * 获取Channel Common配置
     */
    public HttpResult loadChannelCommon(HttpHelper helper, Context mContext) {
        // 初始化参数集合
        TreeMap<String, String> params = new TreeMap<String, String>();
        return requestGet(helper, mContext, EcoHttpConfigures.channelCommonUrl, toQueryString(params));
    }

    /**
     * 获取签到弹窗数据<br/>
     */
    public HttpResult loadSignPopupWindow(HttpHelper helper, Context mContext) {
        HttpResult httpResult;
        try {
            // Wrapped like loadTips, so an exception yields an empty HttpResult instead of
            // reaching the caller.
            httpResult = requestGet(helper, mContext, EcoHttpConfigures.signPopupWindowUrl, "");
        } catch (Exception e) {
            httpResult = new HttpResult();
        }
        return httpResult;
    }

    //--------------------------------------------- 上报 -------------------------------------//

    /**
     * 上报点击信息<br/>
     */
    public HttpResult reportClickStats(HttpHelper helper, Context mContext, TreeMap<String, String> params, String event) {
        // A null event becomes an empty body. params must not be null, since toQueryString reads
        // it before the guarded request starts.
        event = event == null ? "" : event;
        return requestJsonPost(helper, mContext, EcoHttpConfigures.clickStatsUrl, toQueryString(params), event);
    }

    //--------------------------------------------- 公共方法 -------------------------------------//

    /**
     * 发起httpGet请求<br/>
     */
    public HttpResult requestGet(HttpHelper helper, Context mContext, String url, String params) {
        HttpResult result;
        try {
            // The URL is built first, then ApiSwitchManager.switchUrl may replace it; the switched
            // URL is the one sent, and both are logged.
            String originUrl = buildUrl(mContext, url, params);
            String mUrl = ApiSwitchManager.getInstance().switchUrl(originUrl);
            LogUtils.debug(tag, "httpGetForEco: url = " + mUrl + ",originUrl = " + originUrl);
            LogUtils.debug(EcoHttpManager.class.getSimpleName(), "httpGetForEco  url = " + mUrl);
            // 0 表示GET请求
            result = new EcoCommonManager(mContext).requestWithoutParse(helper, mUrl, 0, null);
        } catch (Exception e) {
            e.printStackTrace();
            // Every Exception is caught and replaced by a new empty HttpResult, so requestGet does
            // not pass exceptions on to its callers.
            result = new HttpResult();
        }
        return result;
    }

    /**
     * json格式参数的post请求<br/>
     */
    public HttpResult requestJsonPost(HttpHelper helper, Context mContext, String url, String params,
                                      String body) {
        HttpResult result;
        try {
            String mUrl = buildUrl(mContext, url, params);
            mUrl = ApiSwitchManager.getInstance().switchUrl(mUrl);
            // This form passes null as the second JsonRequestParams argument; requestJsonBody
            // below uses the one-argument constructor and is otherwise the same.
            JsonRequestParams jsonParams = new JsonRequestParams(body, null);
            // 1 表示POST请求
            result = new EcoCommonManager(mContext).requestWithoutParse(helper, mUrl, 1, jsonParams);
        } catch (Exception e) {
            e.printStackTrace();
            result = new HttpResult();
        }
        return result;
    }

    /**
     * json格式参数的post请求<br/>
     */
    public HttpResult requestJsonBody(HttpHelper helper, Context mContext, String url, String params,
                                      String body) {
        HttpResult result;
        try {
            String mUrl = buildUrl(mContext, url, params);
            mUrl = ApiSwitchManager.getInstance().switchUrl(mUrl);
            // Same URL building and switching as requestJsonPost; only the way the JSON body is
            // wrapped differs.
            JsonRequestParams jsonParams = new JsonRequestParams(body);
            result = new EcoCommonManager(mContext).requestWithoutParse(helper, mUrl, 1, jsonParams);
        } catch (Exception e) {
            e.printStackTrace();
            result = new HttpResult();
        }
        return result;
    }

    private String buildUrl(Context mContext, String url, String localParams) {

        StringBuffer urlFinal = new StringBuffer(url);
        WebViewController manager = WebViewController.getInstance();
        // The web-view parameters come from the shared controller when it already has a manager;
        // otherwise a WebViewManager is built from mContext just to compute them.
        if (manager.getWebViewManager() == null) {
            WebViewManager mWebViewManager = new WebViewManager(mContext);
            urlFinal.append(mWebViewManager.getWebUrlParams(url, 0));
        } else {
            urlFinal.append(manager.getWebUrlParams(url, 0));

        }

        // Caller parameters follow with ? or &, depending on whether the text so far already
        // contains a ?.
        if (!StringUtils.isNull(localParams)) {
            if (urlFinal.toString().contains("?")) {
                urlFinal.append("&").append(localParams);
            } else {
                urlFinal.append("?").append(localParams);
            }
        }

        // The same check then adds one more separator for eco_sdk, which ends every URL built
        // here. For example, base X with web parameters ?a=1 and local page=2 gives
        // X?a=1&page=2&eco_sdk=2.5.3.
        if (!urlFinal.toString().contains("?")) {
            urlFinal.append("?");
        } else {
            urlFinal.append("&");
        }

        urlFinal.append("eco_sdk=2.5.3");
        return urlFinal.toString();
    }

    /**
     * 把map里的key和value换成key=value&key=value..的形式
     */
    private String toQueryString(TreeMap<String, String> params) {
        // Entries come out in TreeMap key order joined by & without URL encoding: {page=2,
        // item_id=5} gives item_id=5&page=2, an empty map gives an empty string, and a null value
        // prints as null.
        String queryString = "";
        boolean isFirst = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (isFirst)
                isFirst = false;
            else
                queryString += "&";
            queryString += entry.getKey() + "=" + entry.getValue();
        }
        return queryString;
    }

    private HttpResult requestPostWithSuffix(HttpHelper helper, Context mContext, String url, String jsonSring) {
        String host = url;
        // Unlike buildUrl, this path adds the device and user parameters from buildCommonParams
        // and does not go through ApiSwitchManager.
        String souce = buildCommonParams(mContext, host);
        String urlFinal = host + souce;

        HttpResult httpResult;
        try {
            JsonRequestParams client = new JsonRequestParams(jsonSring, null);
            // Sent as a POST (method 1) with the JSON string as body; any exception becomes an
            // empty HttpResult.
            httpResult = new EcoCommonManager(mContext).requestWithoutParse(helper, urlFinal, 1,
                    client);
        } catch (Exception e) {
            httpResult = new HttpResult();
        }
        return httpResult;
    }

    /**
     * 构建通用的参数 增加参数：v，platform，device_id，bundleid，mode<br/>
     */
    private String buildCommonParams(Context mContext, String url) {
        int user_id = 0;
        StringBuilder souce = new StringBuilder();
        try {
            // A logged-in user id above 0 is used, otherwise the virtual id; it is sent as myuid
            // only in the first URL branch below.
            if (BeanManager.getInstance().getUserId(mContext) > 0)
                user_id = BeanManager.getInstance().getUserId(mContext);
            else
                user_id = BeanManager.getInstance().getUserVirtualId(mContext);
            String channel = ChannelUtil.getChannel(mContext);
            PackageInfo pi = PackageUtil.getPackageInfo(mContext);
            souce.append("v=" + pi.versionName);
            souce.append("&platform=android");
            souce.append("&device_id=" + DeviceUtils.getDeviceId(mContext));// 设备号
            souce.append("&bundleid=" + channel);
            souce.append("&mode=" + BeanManager.getInstance().getUserIdentify(mContext));
            // For URLs on wxApiBase that are not the two named hosts, a leading ? or & is added,
            // followed by myuid, tbuid, app_id and bundleid. For the two named hosts only the
            // separator is added, and any other URL gets the parameters with no leading separator.
            if (url.contains(HttpConfigures.wxApiBase) && !url.contains("site-alpha.example")
                    && !url.contains("site-beta.example")) {
                if (!url.contains("?")) {
                    souce.insert(0, "?");
                } else {
                    souce.insert(0, "&");
                }
                souce.append("&myuid=" + user_id);// 用户uid
                souce.append("&tbuid=" + BeanManager.getInstance().getTbUserId(mContext));// 淘宝uid
                souce.append("&app_id=" + BeanManager.getInstance().getPlatFormAppId());
                souce.append("&bundleid=" + channel);
            } else if (url.contains("site-alpha.example") || url.contains("site-beta.example")) {
                if (!url.contains("?")) {
                    souce.insert(0, "?");
                } else {
                    souce.insert(0, "&");
                }
            }
        } catch (Exception e) {
            // Any failure, such as missing package info, drops every common parameter instead of
            // sending only some of them.
            return "";
        }
        return souce.toString();
    }

    /**
     * Json转Map格式
     */
    private TreeMap<String, String> parseJsonToMap(String jsonStr) {
        TreeMap<String, String> treeParams = new TreeMap<String, String>();
        try {
            // Only top-level keys are read, and optString turns nested objects or arrays into
            // their JSON text; malformed JSON is caught silently and leaves the map empty.
            JSONObject mJsonObject = new JSONObject(jsonStr);
            Iterator iterator = mJsonObject.keys();
            while (iterator.hasNext()) {
                String key = String.valueOf(iterator.next());
                String value = mJsonObject.optString(key);
                treeParams.put(key, value);
            }
        } catch (Exception e) {
        }
        return treeParams;
    }
}
