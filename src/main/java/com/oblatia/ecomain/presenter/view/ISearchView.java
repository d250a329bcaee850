package com.oblatia.ecomain.presenter.view;

import com.oblatia.ecobase.view.abs.IBaseView;
import com.oblatia.ecomain.model.SearchHistoryDo;
import com.oblatia.ecomain.model.SearchItemModel;
import com.oblatia.ecomain.model.SearchKeyWordModel;

import java.util.List;

/**
 * The search page: the hot words, the history and the suggestions for the word being typed.
 */
public interface ISearchView extends IBaseView {

    void updateLoadingView(boolean show, boolean isError);

    void showKeywords(SearchKeyWordModel keyWordModel);

    void showSearchItems(SearchItemModel items);

    void showSearchHistory(List<SearchHistoryDo> history);
}
