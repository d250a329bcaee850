/*
 * Callbacks for one search request: a start signal, then a success call for either result model,
 * each paired with the SearchResultParams used.
 */
package com.oblatia.ecomain.inf;

import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecomain.model.SearchResultModel;
import com.oblatia.ecomain.model.SearchResultParams;
import com.oblatia.ecomain.model.SearchResultTBModel;

public interface OnSearchHttpListener {
    void onSearchStart();

    void onSearchSuccess(BaseModel<SearchResultModel> result, SearchResultParams params);

    void onSearchTbSuccess(BaseModel<SearchResultTBModel> result, SearchResultParams params);
}
