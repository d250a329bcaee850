package com.oblatia.ecomain.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecomain.inf.OnSearchHttpListener;
import com.oblatia.ecomain.model.SearchResultModel;
import com.oblatia.ecomain.model.SearchResultParams;
import com.oblatia.ecomain.model.SearchResultTBModel;
import com.oblatia.ecomain.presenter.view.SearchResultHttpModel;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;

import java.util.TreeMap;

/**
 * Runs the search requests in the background (tae search item list; Taobao search item list) and
 * hands the parsed answers to the listener on the main thread; a failed request answers null.
 */
public class SearchResultHttpModelImp implements SearchResultHttpModel {

    @Override
    public void requestSearchResult(final Context context, final SearchResultParams params,
                                    final OnSearchHttpListener listener) {
        listener.onSearchStart();
        final TreeMap<String, String> query = new TreeMap<>();
        query.put("keyword", params.keyword == null ? "" : params.keyword);
        query.put("page", String.valueOf(params.page));
        query.put("sort_type", String.valueOf(params.sortType));
        query.put("is_coupon", String.valueOf(params.isCoupon));
        query.put("category_ids", params.categrotIds == null ? "" : params.categrotIds);
        query.put("is_association", String.valueOf(params.isAssociation));
        ThreadUtil.addTaskIoMsg(context, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return EcolibHttpManager.fetch(context, new EcolibHttpManager.Request() {
                    @Override
                    public HttpResult run(HttpHelper helper, Context c) {
                        return EcoHttpManager.getInstance().loadSearchItemsByMap(helper, c, query);
                    }
                }, new TypeToken<BaseModel<SearchResultModel>>() {
                }.getType());
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onFinish(Object o) {
                listener.onSearchSuccess((BaseModel<SearchResultModel>) o, params);
            }
        });
    }

    @Override
    public void requestTaobaoResult(final Context context, final SearchResultParams params,
                                    final OnSearchHttpListener listener) {
        final TreeMap<String, String> query = new TreeMap<>();
        query.put("keyword", params.keyword == null ? "" : params.keyword);
        query.put("page", String.valueOf(params.taoBaoPage));
        query.put("sort_type", String.valueOf(params.sortType));
        ThreadUtil.addTaskIoMsg(context, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return EcolibHttpManager.fetch(context, new EcolibHttpManager.Request() {
                    @Override
                    public HttpResult run(HttpHelper helper, Context c) {
                        return EcoHttpManager.getInstance().loadTbSearchItemsByMap(helper, c, query);
                    }
                }, new TypeToken<BaseModel<SearchResultTBModel>>() {
                }.getType());
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onFinish(Object o) {
                listener.onSearchTbSuccess((BaseModel<SearchResultTBModel>) o, params);
            }
        });
    }
}
