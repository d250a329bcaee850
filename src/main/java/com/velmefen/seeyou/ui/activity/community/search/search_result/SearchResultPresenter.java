/*
 * Loads data for the search result screen in background tasks through ThreadUtil and hands the
 * results back to the ISearchResultView. One call fetches instant suggestions for a keyword. The
 * other saves the keyword to search history and fetches a page of results. Both tasks are grouped
 * under the activity's simple class name, and each result reaches the view in onFinish, through
 * fillInstant or fillSearchResult.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_result;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.community.event.SearchResultEvent;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityCacheManager;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityHttpManager;
import com.velmefen.seeyou.ui.activity.community.model.SearchCircleInstantModel;
import com.velmefen.seeyou.ui.activity.community.presenter.IPresenter;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchConfigModel;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.taskold.ThreadUtil;

public class SearchResultPresenter implements IPresenter {

    private ISearchResultView view;
    private CommunityHttpManager httpManager;

    public SearchResultPresenter(ISearchResultView view) {
        this.view = view;
        // One CommunityHttpManager, built from the framework context, serves every request this
        // presenter makes.
        this.httpManager = new CommunityHttpManager(QuavolixFramework.getContext());
    }

    /**
     * 加载二次输入搜索
     */
    void loadInstantSearch(final String keyword) {
        // The view's activity and its simple class name identify the task group, so the view must
        // still return its activity when a load starts.
        ThreadUtil.addTaskWithAutoCancelBeforeGroup(view.getActivityInstance(), view.getActivityInstance().getClass().getSimpleName(), "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return httpManager.searchCircleInstant(new HttpHelper(), keyword);
            }

            @Override
            public void onFinish(Object object) {
                HttpResult result = (HttpResult) object;
                if (result.isSuccess()) {
                    // Only a successful response with a non-null body fills suggestions; a null
                    // body and a failed request both end in fillInstant(null, false).
                    if (result.getResult() != null) {
                        SearchCircleInstantModel model = (SearchCircleInstantModel) result.getResult();
                        // Copies the response-level search_type onto every suggestion, so each
                        // item carries it on its own.
                        for (SearchCircleInstantModel.AssociateModel associateModel : model.associate) {
                            associateModel.search_type = model.search_type;
                        }

                        view.fillInstant(model, true);
                    } else {
                        view.fillInstant(null, false);
                    }
                } else {
                    view.fillInstant(null, false);
                }
            }
        });
    }

    /**
     * 加载搜索结果
     *
     * @param page         页码
     * @param searchConfig 搜索配置
     * @param startTime    开始时间
     */
    void loadSearchResult(final Context context, final int page, final SearchConfigModel searchConfig, final long startTime, final String extra) {

        // History is saved inside the background task before the request, so the keyword is
        // recorded even if the search then fails.
        ThreadUtil.addTaskWithAutoCancelBeforeGroup(view.getActivityInstance(), view.getActivityInstance().getClass().getSimpleName(), "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                // saveKeyword
                CommunityCacheManager.getInstance().saveSearchHistory(context, searchConfig.getKeyword());
                // search
                return httpManager.searchContent(new HttpHelper(), searchConfig.getKeyword(), page, searchConfig.getClickWordId(), searchConfig.getSearchType(),
                        searchConfig.getForum_id(), extra);
            }

            @Override
            public void onFinish(Object object) {
                HttpResult result = (HttpResult) object;
                // The raw HttpResult is passed on whether or not it succeeded. page > 1 marks the
                // event as a later page, and startTime and extra are carried through unchanged.
                SearchResultEvent event = new SearchResultEvent(context, result, page > 1, startTime, extra);
                view.fillSearchResult(event);
            }
        });
    }

    @Override
    public void detach() {
    }
}
