/*
 * Shows global search results for the keyword passed in the fragment arguments. initView wires the
 * list and the loading view and then calls search, which asks the controller for results when the
 * network is available. The answer arrives in onEventMainThread, which either shows the no-data
 * state or fills the adapter, and in both cases posts search statistics using fields of the
 * hosting SearchBaseActivity. keyword and the running searchCount are the state shared across
 * these calls.
 */
package com.oblatia.pregnancy.plugin.ui.home.search;

import android.view.View;

import com.oblatia.framework.ui.views.LinearListView;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.pregnancy.plugin.R;
import com.oblatia.pregnancy.plugin.controller.GlobalSearchController;
import com.oblatia.pregnancy.plugin.ui.PregnancyFragment;
import com.oblatia.sdk.core.NetWorkStatusUtil;

import javax.inject.Inject;

/**
 * Description: 全局搜索 结果fragment
 */

public class GlobalSearchResultFragment extends PregnancyFragment {

    private LinearListView resultList;

    private GlobalSearchResultAdapter adapter;
    String keyword;

    @Inject
    GlobalSearchController globalSearchController;

    @Override
    protected int getLayout() {
        return R.layout.activity_globalsearch_result;
    }

    @Override
    protected void initView(View parent) {
        titleBarCommon.setCustomTitleBar(-1);
        resultList = (LinearListView) parent.findViewById(R.id.result_list);
        resultList.setRemoveDivider(true);
        loadingView = (LoadingView) parent.findViewById(R.id.loading);
        // Tapping the loading view retries with the current keyword, without the network check
        // that search performs.
        loadingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                loadingView.setStatus(LoadingView.STATUS_LOADING);
                globalSearchController.requestSearchResult(keyword);
            }
        });
        search();
    }

    LoadingView loadingView;

    /**
     * 搜索并加载
     */
    public void search() {
        keyword = getArguments().getString("keyword");
        // A fresh adapter with a null model starts as an empty list. The list stays hidden until a
        // valid result arrives.
        adapter = new GlobalSearchResultAdapter(getActivity(), null, globalSearchController);
        resultList.setAdapter(adapter);
        resultList.setVisibility(View.GONE);
        if (NetWorkStatusUtil.isNetworkAvailable(getActivity())) {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
            globalSearchController.requestSearchResult(keyword);
        } else {
            loadingView.setStatus(LoadingView.STATUS_NONETWORK);
        }
    }

    /**
     * Counts valid results received by this fragment. It is pre-incremented, so the first one is
     * reported as 1.
     */
    private int searchCount;

    public void onEventMainThread(GlobalSearchController.SearchResultEvent event) {
        // The host activity has to be a SearchBaseActivity. Its sourceIndex is passed as the
        // adapter's page, and it also feeds the statistics post below.
        SearchBaseActivity activity = (SearchBaseActivity) getActivity();
        if (event.result == null || !event.result.valid) {
            resultList.setVisibility(View.GONE);
            loadingView.showStatus(LoadingView.STATUS_NODATA, R.string.no_relate_content);
        } else {
            resultList.setVisibility(View.VISIBLE);
            loadingView.setStatus(0);
            adapter.updateData(keyword , activity.sourceIndex, event.result, ++searchCount);
            // The adapter is set again because updateData does not notify the list of the change.
            resultList.setAdapter(adapter);
            resultList.invalidate();
        }
        int sourceIndex = activity.sourceIndex;
        String associateKeywords = activity.source;
        int i = activity.position;
        // Statistics are posted for both outcomes, so event.result may be null here.
        globalSearchController.postSearchStatic(keyword, sourceIndex, associateKeywords, i, activity.associateKeywords, event.result);
    }

}
