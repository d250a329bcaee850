/*
 * Drives the search screen's keyword and history data for an ISearchView. Keywords come from two
 * sources: loadKeywordsAsync first shows a cached keyword model read through ThreadUtil, then, if
 * the network is up, loadHotKeywords asks SearchDataManager for fresh keywords. Search item pages
 * are fetched the same way through loadSearchItems. History is kept as SearchHistoryDo rows in a
 * BaseDAO table. Words are saved one at a time, and duplicates are pruned from both the returned
 * list and the table each time the history is shown. View updates are skipped whenever getView()
 * returns null.
 */
package com.oblatia.ecomain.presenter;

import android.content.Context;

import com.oblatia.ecobase.data.LoadCallBack;
import com.oblatia.ecobase.presenter.AbsPresenter;
import com.oblatia.ecobase.view.abs.IBaseView;
import com.oblatia.ecomain.manager.SearchDataManager;
import com.oblatia.ecomain.model.SearchHistoryDo;
import com.oblatia.ecomain.model.SearchItemModel;
import com.oblatia.ecomain.model.SearchKeyWordModel;
import com.oblatia.ecomain.presenter.view.ISearchView;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.common.database.BaseContentResolver;
import com.oblatia.sdk.common.database.BaseDAO;
import com.oblatia.sdk.common.taskold.ThreadUtil;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchPresenter extends AbsPresenter {
    private static final String TAG = SearchPresenter.class.getSimpleName();
    /**
     * Set in the field initializer, which runs after the AbsPresenter constructor, so getContext()
     * is called once the base class is set up. The methods below use the field directly;
     * getSearchDataManager rebuilds it only when it is null.
     */
    private SearchDataManager searchDataManager = new SearchDataManager(getContext());
    protected BaseDAO dao;

    public SearchPresenter(IBaseView iBaseView) {
        super(iBaseView);
        Context context = QuavolixFramework.getContext();
        // The DAO is created only when a context is available. Without one dao stays null, and
        // every history method then does nothing or returns null.
        if (dao == null && context != null) {
            dao = new BaseContentResolver(context, context.getPackageName());
        }
    }

    public SearchPresenter(Context context, IBaseView iBaseView) {
        super(context, iBaseView);
        if (dao == null && context != null) {
            dao = new BaseContentResolver(context, context.getPackageName());
        }
    }

    public SearchDataManager getSearchDataManager() {
        if (searchDataManager == null) {
            searchDataManager = new SearchDataManager(getContext());
        }
        return searchDataManager;
    }

    /**
     * 加载网络搜索关键词
     */
    public void loadHotKeywords() {
        if (getView() != null) {
            // Requested only while a view is attached. The callback reads getView() again because
            // the view may be gone by the time the reply arrives.
            searchDataManager.loadKeywords(new LoadCallBack() {
                @Override
                public void loadSyccess(Serializable data) {
                    handleKeywords((SearchKeyWordModel) data);
                }

                // A null model is handled like a failure: it gets updateLoadingView(true, true),
                // the same flags loadFail passes, and no keywords are shown.
                public void handleKeywords(SearchKeyWordModel data) {
                    ISearchView iSearchView = (ISearchView) getView();
                    if (iSearchView != null) {
                        LogUtils.log(TAG, " list data load success");
                        if (data != null) {
                            //搜索热词
                            iSearchView.showKeywords(data);
                            iSearchView.updateLoadingView(false, false);
                        } else {
                            iSearchView.updateLoadingView(true, true);
                        }
                    }
                }

                @Override
                public void loadFail(int errorId, String message) {
                    ISearchView iSearchView = (ISearchView) getView();
                    if (iSearchView != null) {
                        LogUtils.log(TAG, " list data load failed");
                        iSearchView.updateLoadingView(true, true);
                    }
                }
            });
        }
    }

    /**
     * 异步加载本地搜索关键词
     */
    public void loadKeywordsAsync() {
        // Cached keywords are shown first. Only afterwards does onFinish start the network
        // refresh, so a fresh reply replaces the cached model through the same showKeywords call.
        ThreadUtil.addTaskIoMsg(getContext(), false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return searchDataManager.getKeywordCache(getContext());
            }

            @Override
            public void onFinish(Object result) {
                ISearchView iSearchView = (ISearchView) getView();
                if (iSearchView != null && result != null){
                    // 固定搜索词
                    iSearchView.showKeywords((SearchKeyWordModel) result);
                }
                // Checked on every finish, even when the cache was empty or the view is gone;
                // loadHotKeywords itself returns early without a view.
                if (NetWorkStatusUtils.isNetworkConnected(getContext().getApplicationContext())) {
                    loadHotKeywords();
                }
            }
        });
    }

    public void loadSearchItems(String search, int pageNum) {
        if (getView() != null) {
            searchDataManager.loadSearchItems(search, pageNum, new LoadCallBack() {
                @Override
                public void loadSyccess(Serializable data) {
                    handleItems((SearchItemModel) data);
                }

                public void handleItems(SearchItemModel data) {
                    ISearchView iSearchView = (ISearchView) getView();
                    if (iSearchView != null) {
                        LogUtils.log(TAG, " list data load success");
                        // Empty pages are not forwarded, and loadFail is empty, so when a page has
                        // no items or fails the view keeps what it already shows.
                        if (data != null && data.items.size() > 0) {
                            iSearchView.showSearchItems(data);
                        }
                    }
                }

                @Override
                public void loadFail(int errorId, String message) {

                }
            });
        }
    }


    private boolean hasHotKeywords(SearchKeyWordModel searchKeyWordModel) {
        return searchKeyWordModel != null && searchKeyWordModel.keyword_hot != null && searchKeyWordModel.keyword_hot.size() > 0;
    }

    /**
     * 显示搜索历史
     */
    public void showSearchHistory() {
        if (getView() != null) {
            // Reads every stored row, prunes duplicates (which also deletes them from the table)
            // and hands the result to the view. With no DAO the view receives null.
            List<SearchHistoryDo> searchHistoryDoList = queryHistory();
            ISearchView iSearchListView = (ISearchView) getView();
            if (iSearchListView != null) {
                searchHistoryDoList = removeDuplicateHistory(searchHistoryDoList);
                iSearchListView.showSearchHistory(searchHistoryDoList);
            }
        }
    }

    /**
     * 去重
     */
    private List<SearchHistoryDo> removeDuplicateHistory(List<SearchHistoryDo> mSearchHistoryList) {
        // Lists with zero or one entry are returned as they are, without the reversal below.
        if (mSearchHistoryList != null && mSearchHistoryList.size() > 1) {
            // Reversed in place first, so for each word the copy that is kept is the one that came
            // last in the queried list. Its earlier copies are the ones removed.
            Collections.reverse(mSearchHistoryList);
            List<SearchHistoryDo> mTempList = new ArrayList<>();
            // Both bounds read size() on every pass because removals shrink the list. The inner
            // loop walks down from the end, so a removal at j never shifts an index it has yet to
            // visit. Example: queried [a, b, a, c] reverses to [c, a, b, a]. At i = 1 the a at j =
            // 3 is removed, leaving [c, a, b], with [a] collected for deletion.
            for (int i = 0; i < mSearchHistoryList.size() - 1; i++) {//外循环是循环的次数
                for (int j = mSearchHistoryList.size() - 1; j > i; j--) {//内循环是 外循环一次比较的次数

                    if (mSearchHistoryList.get(j).searchWord
                            .equals(mSearchHistoryList
                                    .get(i).searchWord)) {
                        mTempList.add(mSearchHistoryList.get(j));
                        mSearchHistoryList.remove(j);

                    }

                }
            }
            // The collected copies are deleted from the table too, so the stored history loses
            // those duplicates as well.
            deleteHistory(mTempList);// 将数据库中重复的数据clear
            mTempList.clear();
        }
        // Returns the same list object that was passed in, now reversed and pruned.
        return mSearchHistoryList;
    }

    /**
     * 保存搜索记录
     */
    public void saveSearchHistory(String searchWord) {
        // Hands a fresh record to insertOrUpdate. If that leaves a second row for the same word,
        // showSearchHistory prunes it the next time it runs.
        if (dao != null) {
            SearchHistoryDo searchHistoryDo = new SearchHistoryDo();
            searchHistoryDo.searchWord = searchWord;
            dao.insertOrUpdate(searchHistoryDo);
        }
    }

    /**
     * Scans all stored rows for an exact, case-sensitive match of keyword. Returns false when
     * there is no DAO or no rows.
     */
    private boolean hasHistory(String keyword) {
        boolean hasHistory = false;
        if (dao != null) {
            List<SearchHistoryDo> list = queryHistory();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).searchWord.equals(keyword)) {
                        hasHistory = true;
                        break;
                    }
                }
            }
        }
        return hasHistory;
    }

    private List<SearchHistoryDo> queryHistory() {
        // Returns null rather than an empty list when no DAO exists; the callers here check for
        // null.
        return dao != null ? dao.queryAll(SearchHistoryDo.class) : null;
    }

    /**
     * 清除历史记录
     */
    public void clearHistory() {
        if (dao != null) {
            // Removes every SearchHistoryDo row, not only duplicates.
            dao.deleteAll(SearchHistoryDo.class);
        }
    }

    /**
     * 清除重复的历史记录
     */
    private void deleteHistory(List<SearchHistoryDo> mTempList) {
        // Does nothing for a null or empty list, so a pruning pass that found no duplicates makes
        // no storage call.
        if (dao != null && mTempList != null && mTempList.size() > 0) {
            dao.deleteAll(mTempList);
        }
    }
}
