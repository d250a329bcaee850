/*
 * Loads search results in two stages for an ISearchResultView. First comes the main search; then,
 * when the "taobao_related_item_search_switch" preference is on, a related Taobao search whose
 * items go after the main ones. SearchResultHttpModel reports both stages back through this
 * presenter's OnSearchHttpListener methods. One SearchResultParams object travels through every
 * step and carries the shared state: main items in yzjList, page counters, category lists and the
 * isLoadEnd flag. In the combined list, itemViewType 3 sits between main and Taobao items, 5 is
 * appended at the end once loading has ended, 6 carries an error message and 7 carries the
 * recommendation list.
 */
package com.oblatia.ecomain.presenter;

import com.oblatia.app.common.util.StringUtil;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecobase.presenter.AbsPresenter;
import com.oblatia.ecobase.utils.ListUtils;
import com.oblatia.ecomain.http.SearchResultHttpModelImp;
import com.oblatia.ecomain.inf.OnSearchHttpListener;
import com.oblatia.ecomain.model.SearchResultItemModel;
import com.oblatia.ecomain.model.SearchResultModel;
import com.oblatia.ecomain.model.SearchResultParams;
import com.oblatia.ecomain.model.SearchResultTBModel;
import com.oblatia.ecomain.presenter.view.ISearchResultView;
import com.oblatia.ecomain.presenter.view.SearchResultHttpModel;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchResultPresenter extends AbsPresenter<ISearchResultView> implements OnSearchHttpListener {
    private SearchResultHttpModel mHttpModel;
    /**
     * Message from the most recent empty or failed main search. The no-data state shown after a
     * failed Taobao load reuses it.
     */
    private String mErrorMessage;

    public SearchResultPresenter(ISearchResultView iSearchListView) {
        super(iSearchListView);
        mHttpModel = new SearchResultHttpModelImp();
    }

    /**
     * 加载搜索结果
     */
    public void loadSearchResults(SearchResultParams sailSearchInput) {
        // Only the first page of a non-filter search switches the view to the loading state; later
        // pages and filter changes do not.
        if (sailSearchInput.page <= 1 && !sailSearchInput.isFilter) {
            getView().updateState(LoadingView.STATUS_LOADING, null);
        }
        mHttpModel.requestSearchResult(getContext(), sailSearchInput, this);
    }


    @Override
    public void onSearchStart() {

    }

    @Override
    public void onSearchSuccess(BaseModel<SearchResultModel> resultModelBaseModel, SearchResultParams input) {
        input.isAssociation = 1; //1类目搜索
        if (resultModelBaseModel != null) {
            if (resultModelBaseModel.status) {
                SearchResultModel searchResultModel = resultModelBaseModel.data;
                if (searchResultModel != null) {
                    SearchResultTBModel tbModel = searchResultModel.item_data;
                    // An item list that is null or empty counts as an empty main search, even when
                    // the status is true.
                    if (tbModel != null && tbModel.data != null && tbModel.data.size() != 0) {
                        // With no category selected (categrotIds empty), the returned categories
                        // replace both the shown list and the cache. With a selection, the cached
                        // categories are appended to categoryList instead. When category_data is
                        // null and nothing is selected, neither list changes.
                        if (searchResultModel.category_data != null && StringUtil.isEmpty(input.categrotIds)) {
                            input.categoryList.clear();
                            input.categoryList.addAll(searchResultModel.category_data);
                            input.cacheCategoryList.clear();
                            input.cacheCategoryList.addAll(searchResultModel.category_data);
                        } else {
                            // 其他请求，如筛选等，使用缓存的类目数据
                            if (!StringUtil.isEmpty(input.categrotIds)) {
                                input.categoryList.addAll(input.cacheCategoryList);
                            }
                        }

                        // When more main items remain, the main page is shown now and no Taobao
                        // search is started from here.
                        if (tbModel.has_more) { // 大搜还有淘宝商品
                            getView().showSearchResult(searchResultModel, input);// 先显示有赞商品，给淘宝商品请求留出缓冲时间
                            getView().updateState(0, null);
                        } else { // 大搜没有淘宝商品了
                            // The main items become yzjList, which showSearchResult and the Taobao
                            // step reuse as the head of the combined list.
                            input.yzjList = tbModel.data;
                            showSearchResult(searchResultModel, input);
                        }
                    } else { // 大搜返回空
                        handleEmptyResult(resultModelBaseModel.msg, searchResultModel.search_key, input, false);
                    }
                } else {
                    handleEmptyResult(resultModelBaseModel.msg, "", input, false);
                }
            } else { // 请求结果异常
                // Only a false status passes true here, so only a failed request gets an error
                // entry; an empty or missing result does not.
                handleEmptyResult(resultModelBaseModel.msg, "", input, true);
            }
        } else { // 请求结果为空
            handleEmptyResult("", "", input, false);
        }
    }

    /**
     * 大搜没有数据
     */
    private void handleEmptyResult(String errorMsg, String key, SearchResultParams input, boolean showEmptyItem) {
        // Saved for showTaobaoResult, which shows it if the Taobao search also comes back empty.
        mErrorMessage = errorMsg;
        // A load-more keeps the categories already shown.
        if (!input.isLoadMore) {
            input.categoryList.clear(); // 空页面不需要类目
        }
        // The preference picks the fallback. When it is on, an empty main search still requests
        // Taobao items. When it is off or unset (the default is false), the view goes straight to
        // the no-data state with the message.
        if (SharedPreferencesUtil.getBoolean(getContext(),
                "taobao_related_item_search_switch", false)) {  // 双搜开关打开 直接请求淘宝
            // Created here because the Taobao step prepends yzjList and finishTaobaoLoad appends
            // to it.
            if (input.yzjList == null) {
                input.yzjList = new ArrayList<>();
            }
            if (showEmptyItem) { // 显示大搜出错错误提醒
                // A type 6 entry carrying the error text; addRecommendItem skips the
                // recommendation entry when a list starts with this type.
                SearchResultItemModel emptyItem = new SearchResultItemModel();
                emptyItem.itemViewType = 6;
                emptyItem.emptyMsg = errorMsg;
                input.yzjList.add(emptyItem);
            }
            loadTaobaoItems(input);
        } else { // 双搜关闭 显示大搜为空页面
            // 淘宝相关搜索开关关闭，直接显示出错内容
            getView().updateState(LoadingView.STATUS_NODATA, mErrorMessage);
        }
    }


    /**
     * 展示搜索结果，结果包含有赞商品和部分淘宝商品
     */
    private void showSearchResult(SearchResultModel searchResultModel, SearchResultParams input) {
        //查询淘宝搜索
        if (SharedPreferencesUtil.getBoolean(getContext(),
                "taobao_related_item_search_switch", false)) {
            loadTaobaoItems(input);

        } else { // 淘宝相关搜索开关关闭 展示有赞商品
            /**
             * 大搜结果完成，可以显示大搜结果了
             */
            getView().updateState(0, null);
            /**
             * 结束加载淘宝，则终端淘宝商品的加载
             */
            input.isLoadEnd = true;
            // The end entry goes onto the same list object that onSearchSuccess stored in yzjList
            // just before this call.
            addLoadEndItem(searchResultModel.item_data.data);

            List<SearchResultItemModel> yzjList = searchResultModel.item_data.data;

            getView().showSearchResult(searchResultModel, input);
        }
    }

    /**
     * 加载淘宝相关商品
     */
    public void loadTaobaoItems(SearchResultParams input) {
        // 请求淘宝商品列表
        mHttpModel.requestTaobaoResult(getContext(), input, this);
    }


    @Override
    public void onSearchTbSuccess(BaseModel<SearchResultTBModel> resultModelBaseModel, SearchResultParams input) {
        // A reply counts as success only with a true status and non-null outer and inner data;
        // anything else ends the Taobao load with no items.
        if (resultModelBaseModel != null && resultModelBaseModel.status && resultModelBaseModel.data != null && resultModelBaseModel.data.data != null) {//status 为true表示返回正常
            SearchResultTBModel searchResultModel = resultModelBaseModel.data;
            /**
             * 判断淘宝商品列表时候有数据
             */
            List<SearchResultItemModel> data = searchResultModel.data;

            // 返回结果有空返回
            if (data == null || data.size() == 0) {
                // An empty Taobao page also ends loading: the main list gets its end entry and is
                // shown without Taobao items.
                finishTaobaoLoad((SearchResultTBModel) null, input);
                return;
            }

            if (searchResultModel.has_more) { // 淘宝还有商品
                // 显示淘宝返回商品
                showTaobaoResult(searchResultModel, input);
            } else { // 没有淘宝商品了
                // Set before showing, so showTaobaoResult appends the end entry after this last
                // Taobao page.
                input.isLoadEnd = true;
                showTaobaoResult(searchResultModel, input);
            }

        } else {
            finishTaobaoLoad((SearchResultTBModel) null, input);
        }

    }

    /**
     * 完成淘宝商品加载
     */
    private void finishTaobaoLoad(SearchResultTBModel data, SearchResultParams input) {
        // yzjList must be non-null here. The end entry goes onto the main items because there are
        // no Taobao items to carry it.
        input.isLoadEnd = true;
        addLoadEndItem(input.yzjList);
        showTaobaoResult(data, input);
    }


    /**
     * Inserts a type 7 entry holding input.recommendList at index 0 when three conditions all
     * hold. First, the list is empty or does not start with a type 6 error entry. Second, the
     * search is a recommended first load (isRecommend and not load-more) or a filter with a
     * non-empty recommendList. Third, it is the first page of its source: taoBaoPage for Taobao
     * results, page otherwise. Example: isFilter true, two recommendations, isTBResult false, page
     * 1 and a first item of any type other than 6 gives a new first entry.
     */
    private void addRecommendItem(List<SearchResultItemModel> resultList, SearchResultParams input, boolean isTBResult) {

        // 正常搜索页面的RecomemndItem
        // mTaobaoPage = 1  且当前页面的第一个itemType不是空页面的Item的情况，展示RecommendItem
        if ((resultList.size() == 0 ||
                resultList.get(0).itemViewType != 6) &&
                ((input.isRecommend && !input.isLoadMore) ||
                        (!ListUtils.isEmpty(input.recommendList) && input.isFilter))
                &&
                ((isTBResult && input.taoBaoPage == 1) || (!isTBResult && input.page == 1))) {
            SearchResultItemModel recommendItemModel = new SearchResultItemModel();
            recommendItemModel.itemViewType = 7;
            recommendItemModel.recommendList = input.recommendList;
            resultList.add(0, recommendItemModel);
        }
    }

    /**
     * 展示搜索结果，淘宝商品
     */
    private void showTaobaoResult(SearchResultTBModel taoBaoResult, SearchResultParams input) {
        if (taoBaoResult != null) {
            List<SearchResultItemModel> data = taoBaoResult.data;
            // Every Taobao item gets isTaoGoods = true before the main items are merged in, so
            // only the Taobao entries carry the flag.
            Iterator<SearchResultItemModel> iterator = data.iterator();
            while (iterator.hasNext()) {
                SearchResultItemModel next = iterator.next();
                next.isTaoGoods = true;
            }

            // On the first Taobao page the main items go in front. Example: yzjList [m1, m2] and
            // Taobao data [t1] give [m1, m2, divider, t1], while an empty yzjList adds no divider.
            // The divider is appended to yzjList itself, so that list changes too.
            if (input.taoBaoPage == 1) { // 第一页淘宝商品
                List<SearchResultItemModel> resultList = input.yzjList;
                SearchResultItemModel itemAnd = new SearchResultItemModel(); // 普通与淘宝的分界线
                itemAnd.itemViewType = 3;
                if (resultList != null) {
                    /**
                     * 没有有赞商品时，不展示正常搜索与淘宝搜索分割线
                     */
                    if (resultList.size() != 0) {
                        resultList.add(itemAnd);
                    }
                    data.addAll(0, resultList);
                }
            }

            // isLoadEnd is set by onSearchTbSuccess on the last Taobao page; finishTaobaoLoad also
            // sets it but passes null, so it never reaches this branch.
            if (input.isLoadEnd) {
                addLoadEndItem(data);//到了最后一页，增加footerView
            }
        } else {
            // 淘宝搜索失败，大搜也是空的
            List<SearchResultItemModel> resultList = input.yzjList;
            // Reached from finishTaobaoLoad, which has already appended the end entry, so yzjList
            // is non-empty. The entries this class creates never set item_id. A first entry with
            // an empty item_id therefore means there are no real main items, and on a
            // non-load-more search the view shows the no-data state with mErrorMessage instead of
            // a list.
            if (resultList != null && resultList.size() > 0 && StringUtils.isEmpty(resultList.get(0).item_id)
                    && !input.isLoadMore) {
                getView().updateState(LoadingView.STATUS_NODATA, mErrorMessage);
                return;
            }
        }

        // A null taoBaoResult is still passed to the view here when main items exist or this is a
        // load-more.
        getView().showTaobaoResult(taoBaoResult, input);

        getView().updateState(0, null);
    }


    /**
     * 在商品list最后加入一项
     */
    private void addLoadEndItem(List<SearchResultItemModel> results) {
        // results must be non-null; the new entry has only itemViewType 5 set.
        SearchResultItemModel item = new SearchResultItemModel();
        item.itemViewType = 5;
        results.add(item);
    }
}
