/*
 * Fetches search keywords and paged search results over HTTP and hands the parsed body to a
 * LoadCallBack. Each load's onExcute returns a BaseModel parsed with the gson field. It returns
 * null when there is no network, the request fails, the body is not a String or anything throws.
 * onFinish turns a null result or a false status into loadFail with the shared load_fail text.
 * Successful keyword loads are also saved through DataManager under the model's simple class name,
 * and getKeywordCache reads them back under the same name.
 */
package com.oblatia.ecomain.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.data.DataManager;
import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecomain.model.SearchItemModel;
import com.oblatia.ecomain.model.SearchKeyWordModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

/**
 * 数据管理类
 * 搜索页相关的所有数据接口
 */

public class SearchDataManager {
    private Context context;
    /**
     * Skips final fields as well as transient and static ones when parsing responses.
     */
    private Gson gson;
    public SearchDataManager(Context context) {
        this.context = context;
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT,
                Modifier.STATIC);
        gson = gsonBuilder.create();
    }

    /**
     * 搜索关键词列表缓存的key
     */
    private static final String KEYWORD_CACHE_KEY = "tae_search_keyword_list_cache";

    /**
     * 加载列表接口
     *
     * @param callBack
     */
    public void loadKeywords(final LoadCallBack<SearchKeyWordModel> callBack) {
        ThreadUtil.addTaskIoMsg(context, true, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                try {
                    // When offline, no request is made, and the null result leads to loadFail.
                    if (NetWorkStatusUtils.isConnected(context)) {
                        HttpHelper helper = new HttpHelper();
                        HttpResult result = EcoHttpManager.getInstance().requestSearchKeywords(helper, context);
                        if (result.isSuccess()) {
                            Object obj = result.getResult();
                            if (obj instanceof String) {
                                Type type = new TypeToken<BaseModel<SearchKeyWordModel>>() {
                                }.getType();
                                // The TypeToken keeps the generic argument, so data is parsed as a
                                // SearchKeyWordModel rather than as a generic map.
                                return gson.fromJson((String) obj, type);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object o) {
                if(callBack != null){
                    boolean success = true;
                    if(o != null){
                        success = ((BaseModel) o).status;
                    }
                    // A null result counts as failure; a non-null one succeeds only when its
                    // status is true.
                    if (o == null || !success) {
                        callBack.loadFail(-1, context.getResources().getString(R.string.load_fail));
                    } else {
                        callBack.loadSyccess(((BaseModel<SearchKeyWordModel>) o).data);
                        // The cache is written only on success and after the callback has run, so
                        // a failed load leaves the previous cache in place.
                        saveKeywordCache(context, ((BaseModel<SearchKeyWordModel>) o).data);
                    }
                }
            }
        });
    }

    /**
     * The key is SearchKeyWordModel's simple class name, the same one getKeywordCache reads; the
     * boolean returned is DataManager's result.
     */
    public boolean saveKeywordCache(Context context, SearchKeyWordModel model){
        String fKey = SearchKeyWordModel.class.getSimpleName();
        return new DataManager().saveCache(context, model, fKey);
    }

    /**
     * Returns null if reading the cache throws.
     */
    public SearchKeyWordModel getKeywordCache(Context context){
        SearchKeyWordModel model = null;
        try {
            String fKey = SearchKeyWordModel.class.getSimpleName();
            model = new DataManager().<SearchKeyWordModel>getCache(context, fKey, SearchKeyWordModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Works like loadKeywords, with keyword and page passed to the request unchanged, but nothing
     * is cached.
     */
    public void loadSearchItems(final String keyword, final int page, final LoadCallBack<SearchItemModel> callBack) {
        ThreadUtil.addTaskIoMsg(context, true, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                try {
                    if (NetWorkStatusUtils.isConnected(context)) {
                        HttpHelper helper = new HttpHelper();
                        HttpResult result = EcoHttpManager.getInstance().requestSearchItems(helper, context, keyword, page);
                        if (result.isSuccess()) {
                            Object obj = result.getResult();
                            if (obj instanceof String) {
                                Type type = new TypeToken<BaseModel<SearchItemModel>>() {
                                }.getType();
                                return gson.fromJson((String) obj, type);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish(Object o) {
                if(callBack != null){
                    boolean success = true;
                    if(o != null){
                        success = ((BaseModel) o).status;
                    }
                    if (o == null || !success) {
                        callBack.loadFail(-1, context.getResources().getString(R.string.load_fail));
                    } else {
                        callBack.loadSyccess(((BaseModel<SearchItemModel>) o).data);
                    }
                }
            }
        });
    }

}
