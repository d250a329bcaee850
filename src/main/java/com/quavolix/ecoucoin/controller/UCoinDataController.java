/*
 * Requests coin home data, exchange and detail pages and the task list through UCoinManager, and
 * returns the results as EventBus events. Each query wraps the request in an HttpRunnable handed
 * to submitNetworkTask, parses the HttpResult with parseObject or parseList, and posts one of the
 * nested event classes on EventBus.getDefault(). Subscribers must listen for those event types,
 * since no method returns data directly. Home and ad-product data are kept as Gson JSON strings in
 * FileStoreProxy under fixed keys.
 */
package com.quavolix.ecoucoin.controller;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.quavolix.ecoucoin.manager.UCoinManager;
import com.quavolix.ecoucoin.model.UCoinDetailModel;
import com.quavolix.ecoucoin.model.UCoinExchangeModel;
import com.quavolix.ecoucoin.model.UCoinProductModel;
import com.quavolix.ecoucoin.model.UCoinTaskListModel;
import com.quavolix.ecoucoin.model.UseUCoinHomeModel;
import com.oblatia.framework.http.LingganJsonArrayParser;
import com.oblatia.framework.http.LingganJsonParser;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.framework.ui.base.VelmefenController;
import com.oblatia.framework.ui.webview.WebViewDO;
import com.oblatia.sdk.common.http.HttpResponseParser;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.wrapper.task.HttpRunnable;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UCoinDataController extends VelmefenController {
    private static final String AD_PRODUCT_DATA_KEY = "use_ucoin_ad_product_data"; // 广告商品模块数据的保存key
    private static final String HOME_DATA_KEY = "use_ucoin_home_data"; // 首页数据保存key
    /**
     * Public so other classes can use the same key; this class only removes it.
     */
    public static final String HOME_BANNER_DATA_KEY = "ucoin_home_banner_data"; // 首页头部Banner

    private static UCoinDataController instance;
    public static UCoinDataController getInstance() {
        if (instance == null) {
            // Checks again inside the lock so two racing threads create only one instance.
            synchronized (UCoinDataController.class) {
                if (instance == null)
                    instance = new UCoinDataController();
            }
        }
        return instance;
    }
    /**
     * 请求优币首页数据
     *
     * @param pageNo
     * @param refresh
     * @param isNew
     * @param numberOnly 只发送优币数量
     */
    public void queryHome(final int pageNo, final boolean refresh, final boolean isNew, final boolean numberOnly) {
        // numberOnly is tested first: when it is set, isNew and refresh are ignored and nothing is
        // posted if parsing fails. Otherwise an event is posted even when homeData is null.
        submitNetworkTask("query-ucoin-home", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = UCoinManager.getInstance().requestCoinInfo(
                        getHttpHelper(), pageNo);
                UseUCoinHomeModel homeData = (UseUCoinHomeModel) parseObject(result,
                        new LingganJsonParser(UseUCoinHomeModel.class));
                if (numberOnly) {
                    if (homeData != null) {
                        // Only user_currency is sent on; the rest of the home model is dropped.
                        EventBus.getDefault().post(new GetUCoinNumEvent(homeData.user_currency));
                    }
                } else {
                    if (isNew) {
                        EventBus.getDefault().post(new GetNewHomeDataEvent(homeData, refresh));
                    } else {
                        EventBus.getDefault().post(new GetMoreHomeDataEvent(homeData));
                    }
                }
            }
        });
    }
    /**
     * 删除首页头部banner
     */
    public void clearHomeBanner() {
        FileStoreProxy.remove(HOME_BANNER_DATA_KEY);
    }

    /**
     * 保存首页中商品列表
     *
     * @param models
     */
    public void saveAdProducts(List<UCoinProductModel> models) {
        // A null list is stored as an empty string, which Gson reads back as null in
        // loadAdProducts.
        FileStoreProxy.setValue(AD_PRODUCT_DATA_KEY, models != null ? new Gson().toJson(models) : "");
    }

    /**
     * 读取首页中商品列表
     *
     * @return
     */
    public List<UCoinProductModel> loadAdProducts() {
        String loadObject = FileStoreProxy.getValue(AD_PRODUCT_DATA_KEY);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the element type, which List.class alone would
        // lose, so Gson builds UCoinProductModel objects.
        Type type = new TypeToken<List<UCoinProductModel>>() {
        }.getType();
        List<UCoinProductModel> model = null;
        try {
            // A missing or empty stored value gives null; malformed JSON is caught and also gives
            // null.
            model = gson.fromJson(loadObject, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return model;
    }
    /**
     * 保存优币首页数据
     *
     * @param coinHome
     */
    public void saveHomeData(UseUCoinHomeModel coinHome) {
        // As with ad products, a null model is stored as an empty string.
        FileStoreProxy.setValue(HOME_DATA_KEY, coinHome != null ? new Gson().toJson(coinHome) : "");
    }

    /**
     * 读取优币首页数据
     *
     * @return
     */
    public UseUCoinHomeModel loadHomeData() {
        String loadObject = FileStoreProxy.getValue(HOME_DATA_KEY);
        Gson gson = new Gson();
        Type type = new TypeToken<UseUCoinHomeModel>() {
        }.getType();
        UseUCoinHomeModel model = null;
        try {
            // Null results from missing, empty or malformed data are handled the same way as in
            // loadAdProducts.
            model = gson.fromJson(loadObject, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 领取兑换明细
     *
     * @param pageNo 页码
     */
    public void queryExchangeDetail(final int pageNo) {
        submitNetworkTask("query-ucoin-exchange-detail", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = UCoinManager.getInstance().requestCoinSummary(getHttpHelper(),
                        pageNo);
                List<UCoinExchangeModel> models = parseList(result, new LingganJsonArrayParser(
                        UCoinExchangeModel.class));
                // Page 0 is a first load and posts the replace event; any other page posts the
                // append event.
                if (pageNo == 0) {
                    EventBus.getDefault().post(new GetUCoinExchangeEvent(models));
                } else {
                    EventBus.getDefault().post(new GetMoreUCoinExchangeEvent(models));
                }
            }
        });
    }

    /**
     * 查询任务列表
     *
     * @param refresh
     */
    public void queryTaskList(final boolean refresh) {
        submitNetworkTask("query-ucoin-task-list", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = UCoinManager.getInstance().requestCoin(getHttpHelper());
                UCoinTaskListModel model = (UCoinTaskListModel) parseObject(result, new LingganJsonParser(
                        UCoinTaskListModel.class));
                // refresh is only copied into the event for the subscriber; the request does not
                // use it.
                EventBus.getDefault().post(new GetUCoinTaskEvent(refresh, model));
            }
        });
    }

    /**
     * 查询用户优币明细
     *
     * @param pageNo
     */
    public void queryDetailList(final int pageNo) {
        submitNetworkTask("query-ucoin-detail-list", new HttpRunnable() {
            @Override
            public void run() {
                HttpResult result = UCoinManager.getInstance().requestCoinList(getHttpHelper(),
                        pageNo);
                List<UCoinDetailModel> models = parseList(result, new LingganJsonArrayParser(
                        UCoinDetailModel.class));
                // Page 0 posts GetNewUCoinDetailListEvent; later pages post
                // GetMoreUCoinDetailListEvent for appending.
                if (pageNo == 0) {
                    EventBus.getDefault().post(new GetNewUCoinDetailListEvent(models));
                } else {
                    EventBus.getDefault().post(new GetMoreUCoinDetailListEvent(models));
                }
            }
        });
    }

    /**
     * 解析返回的httpResult成Model集合
     *
     * @param result
     * @param parser
     * @param <T>
     * @return
     */
    public <T> List<T> parseList(HttpResult result, HttpResponseParser<T> parser) {
        // Starting from an empty list means a null result or parser returns an empty list, not
        // null.
        List<T> models = new ArrayList<>();
        if (result != null && parser != null) {
            try {
                if (result.getResult() != null) {
                    if (result.getResult() instanceof String) {
                        // This is an unchecked cast: the parser's parse result is assumed to be a
                        // List.
                        models = (List<T>) parser.parse((String) result.getResult());
                    } else if (result.getResult() instanceof JSONObject || result.getResult() instanceof JSONArray) {
                        models = (List<T>) parser.parse(result.getResult()
                                .toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the parser returns null it is replaced here; if it throws, models keeps its
            // initial empty list. Either way, the method never returns null.
            if (models == null) {
                models = new ArrayList<>();
            }
        }
        return models;
    }

    /**
     * 解析返回的httpResult成Model
     *
     * @param result
     * @param parser
     * @param <T>
     * @return
     */
    public <T, K> T parseObject(HttpResult result, HttpResponseParser<K> parser) {
        // Because of erasure, a wrong T does not fail here; the ClassCastException comes where the
        // caller assigns the result.
        Object mode = null;// 解析结果为K类型,先以Object承接再转换为T
        if (result != null && parser != null) {
            if (null != result.getResult()) {
                try {
                    if (result.getResult() instanceof String) {
                        mode = parser.parse((String) result.getResult());
                    } else if (result.getResult() instanceof JSONObject || result.getResult() instanceof JSONArray) {
                        mode = parser.parse(result.getResult().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns null on a null result, null parser, other result types or any parse exception.
        return (T) mode;
    }

    /**
     * 上报分享任务，获取更多抽奖机会
     */
    public void obtainMoreLuckDrawChance(final Activity activity ,final WebViewDO webView) {
        submitNetworkTask("obtain-more-luck-draw-chance", new HttpRunnable() {
            @Override
            public void run() {
                // If building the JSON fails, content stays empty and the request is still sent
                // with that empty body.
                String content = "";
                try {
                    JSONObject object  = new JSONObject();
                    // The ids are joined with an empty string so they are sent as JSON strings
                    // rather than numbers.
                    object.put("currency_task_id","" + webView.getCurrency_task_id());
                    object.put("product_id", "" + webView.getProduct_id());
                    object.put("device_id", DeviceUtils.getDeviceId(activity.getApplicationContext()));
                    // The share target and report type are fixed, so this method always reports
                    // the same kind of share.
                    object.put("sns_name", "wxTimeLine");
                    object.put("type", "user-share-to-sns");
                    content = object.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UCoinManager.getInstance().sendCoinRequest(getHttpHelper(), content);
            }
        });
    }
    /*******************************event 事件********************************/
    /**
     * 任务Event
     */
    public static class GetUCoinTaskEvent {
        public boolean refresh;
        /**
         * taskList is null when the task response failed or could not be parsed.
         */
        public UCoinTaskListModel taskList;

        public GetUCoinTaskEvent(boolean refresh, UCoinTaskListModel taskList) {
            this.refresh = refresh;
            this.taskList = taskList;
        }
    }

    /**
     * 用户兑换Event
     */
    public static class GetUCoinExchangeEvent {
        /**
         * Posted only for page 0; items is never null, because parseList always returns a list.
         */
        public List<UCoinExchangeModel> items;

        public GetUCoinExchangeEvent(List<UCoinExchangeModel> items) {
            this.items = items;
        }
    }

    /**
     * 用户更多兑换Event
     */
    public static class GetMoreUCoinExchangeEvent {
        /**
         * Posted for pages after 0, to be appended to what is already shown; never null.
         */
        public List<UCoinExchangeModel> items;

        public GetMoreUCoinExchangeEvent(List<UCoinExchangeModel> items) {
            this.items = items;
        }
    }

    /**
     * 用户更多优币明细
     */
    public static class GetMoreUCoinDetailListEvent {
        /**
         * For detail pages after 0; never null, since it comes from parseList.
         */
        public List<UCoinDetailModel> items;

        public GetMoreUCoinDetailListEvent(List<UCoinDetailModel> items) {
            this.items = items;
        }
    }

    /**
     * 新用户优币明细
     */
    public static class GetNewUCoinDetailListEvent {
        /**
         * For detail page 0, replacing the current list; never null.
         */
        public List<UCoinDetailModel> items;

        public GetNewUCoinDetailListEvent(List<UCoinDetailModel> items) {
            this.items = items;
        }
    }

    /**
     * 更多首页数据
     */
    public static class GetMoreHomeDataEvent {
        /**
         * homeData may be null when the request or parse failed.
         */
        public UseUCoinHomeModel homeData;

        public GetMoreHomeDataEvent(UseUCoinHomeModel homeData) {
            this.homeData = homeData;
        }
    }

    /**
     * 新用户首页数据
     */
    public static class GetNewHomeDataEvent {
        public UseUCoinHomeModel homeData;
        /**
         * refresh is echoed from queryHome so the subscriber can tell a pull-to-refresh from a
         * first load.
         */
        public boolean refresh;

        public GetNewHomeDataEvent(UseUCoinHomeModel homeData, boolean refresh) {
            this.homeData = homeData;
            this.refresh = refresh;
        }
    }

    /**
     * 优币额度
     */
    public static class GetUCoinNumEvent {
        /**
         * number is the home model's user_currency; this event is posted only when homeData parsed
         * successfully.
         */
        public int number;

        public GetUCoinNumEvent(int number) {
            this.number = number;
        }
    }
}
