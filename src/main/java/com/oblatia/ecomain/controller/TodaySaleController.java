/*
 * Fetches today's sale item lists and activity ("huodong") data from the server and keeps one copy
 * of each per day on disk. The fetch methods return null when the network is down, the request
 * fails or the body can't be parsed, so a caller can fall back to the matching load method. Cache
 * file names join a fixed prefix, the ids and today's formatted date. A save and a later load
 * therefore only meet on the same calendar day, and data saved on an earlier day is never read
 * back.
 */
package com.oblatia.ecomain.controller;

import android.content.Context;

import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecomain.R;
import com.oblatia.ecomain.model.TaeHuodongModel;
import com.quavolix.ecoucoin.model.TaeItemModel;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.Calendar;

import org.json.JSONObject;

public class TodaySaleController {

    private static final String bannerHistoryKey = "today_sale_banner_history";

    public boolean bannerLoaded;

    private static TodaySaleController instance;

    /**
     * Base names for the disk cache files; the cache methods append ids and the date to these.
     */
    private final String itemListCacheFile = "tae_item_list_cache_file";
    private final String huodongCacheFile = "today_huodong_cache_file";
    private final String categoryListCacheFile = "today_category_list_cache_file";

    /**
     * Returns the shared instance, creating it on the first call; the constructor is public, so
     * separate instances can also be made.
     */
    public static TodaySaleController getInstance() {
        if (instance == null) {
            instance = new TodaySaleController();
        }
        return instance;
    }

    public TodaySaleController() {
    }

    /**
     * Returns null rather than throwing: no network, a failed result, a body that isn't a String,
     * or any exception (including JSON parse errors) all end with null. Only a successful String
     * body is parsed into a TaeItemModel.
     */
    public TaeItemModel fetchTaeItemList(Context context, long pinId, long huodongId,
                                         long categoryId, int sort, int pageNo,
                                         String from, String postionId, String taokeParams) {

        TaeItemModel taeItemModel = null;
        try {
            if (NetWorkStatusUtils.isNetworkAvailable(context)) {
                HttpResult httpResult = EcoHttpManager.getInstance().requestTaeItemList(new HttpHelper(), context, pinId, huodongId, categoryId, sort, pageNo, from, postionId, taokeParams);
                if (httpResult.isSuccess() && httpResult.getResult() instanceof String) {
                    JSONObject result = new JSONObject((String) httpResult.getResult());
                    taeItemModel = new TaeItemModel(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return taeItemModel;
    }

    /**
     * A null model is skipped. The file name is prefix_pinId_categoryId_date, so each pin and
     * category pair gets one name per day, and a second save on the same day uses the same name.
     */
    public void cacheTaeItemList(Context context, TaeItemModel data, long pin_id, long categoryId) {
        if (data != null) {
            try {
                String dateStr = CalendarUtil.formatDate(Calendar.getInstance());
                FileUtils.saveObject(context, data, itemListCacheFile + "_" + pin_id + "_" + categoryId + "_" + dateStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the same name as cacheTaeItemList from today's date, so only data saved today is
     * found; a missing file, a read error or a failed cast returns null.
     */
    public TaeItemModel loadCachedTaeItemList(Context context, long pin_id, long categoryId) {
        TaeItemModel data = null;
        try {
            String dateStr = CalendarUtil.formatDate(Calendar.getInstance());
            data = (TaeItemModel) FileUtils.readObject(context, itemListCacheFile + "_" + pin_id + "_" + categoryId + "_" + dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }


    /**
     * Works like fetchTaeItemList but also shows the network-broken toast when offline; it still
     * returns null in that case.
     */
    public TaeHuodongModel fetchTaeHuodong(Context context, long pinId, int openZero, String categoryId, String mail) {
        TaeHuodongModel taeHuodongModel = null;
        try {
            if (NetWorkStatusUtils.isNetworkAvailable(context)) {
                HttpResult httpResult = EcoHttpManager.getInstance().requestTaeHuodong(new HttpHelper(), context, pinId, openZero, categoryId, mail);
                if (httpResult.isSuccess() && httpResult.getResult() instanceof String) {
                    JSONObject result = new JSONObject((String) httpResult.getResult());
                    taeHuodongModel = new TaeHuodongModel(result);
                }
            } else {
                ToastUtils.showToast(context, context.getResources().getString(R.string.network_broken));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return taeHuodongModel;
    }

    /**
     * Keyed only by pin id and date, not by category, so there is one activity model per pin per
     * day; a null model is skipped.
     */
    public void cacheTaeHuodong(Context context, TaeHuodongModel model, long pinId) {
        if (model != null) {
            try {
                String dateStr = CalendarUtil.formatDate(Calendar.getInstance());
                FileUtils.saveObject(context, model, huodongCacheFile + "_" + pinId + "_" + dateStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the file named as in cacheTaeHuodong for today; returns null if nothing was saved
     * today or reading fails.
     */
    public TaeHuodongModel loadCachedTaeHuodong(Context context, long pinId) {
        TaeHuodongModel model = null;
        try {
            String dateStr = CalendarUtil.formatDate(Calendar.getInstance());
            model = (TaeHuodongModel) FileUtils.readObject(context, huodongCacheFile + "_" + pinId + "_" + dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }


}
