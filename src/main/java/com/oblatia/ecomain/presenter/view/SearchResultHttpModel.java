package com.oblatia.ecomain.presenter.view;

import android.content.Context;

import com.oblatia.ecomain.inf.OnSearchHttpListener;
import com.oblatia.ecomain.model.SearchResultParams;

/**
 * The requests of the search result page.
 */
public interface SearchResultHttpModel {

    /** Loads a page of the shop's goods for the search (keyword, categories, sort, coupon). */
    void requestSearchResult(Context context, SearchResultParams params, OnSearchHttpListener listener);

    /** Loads a page of Taobao goods for the keyword. */
    void requestTaobaoResult(Context context, SearchResultParams params, OnSearchHttpListener listener);
}
