package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecobase.view.abs.IBaseView;
import com.oblatia.ecomain.model.SearchResultModel;
import com.oblatia.ecomain.model.SearchResultParams;
import com.oblatia.ecomain.model.SearchResultTBModel;

/**
 * The search results page: the state (0 shown, else an error code with its message) and the
 * results of the shop and of Taobao.
 */
public interface ISearchResultView extends IBaseView {

    void updateState(int state, String message);

    void showSearchResult(SearchResultModel model, SearchResultParams params);

    void showTaobaoResult(SearchResultTBModel model, SearchResultParams params);
}
