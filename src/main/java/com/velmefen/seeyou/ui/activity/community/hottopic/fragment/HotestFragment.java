/*
 * Shows the hottest topics of one topic page. initList seeds the list from the list returned by
 * CommunityController.getHotTopics(), and loadData, reloadData and later results clear and refill
 * that same list in place. Requests go to CommunityController.loadHotest tagged with requestId.
 * Results return through onEventMainThread, which ignores events for other ids, clears
 * isRequesting and sends each event to refresh or load-more handling. pageNumber, enterTime and
 * hasMore carry the paging state between loadMore calls.
 */
package com.velmefen.seeyou.ui.activity.community.hottopic.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.hottopic.adapter.HotestListAdapter;
import com.velmefen.seeyou.ui.activity.community.hottopic.event.EventForHotFragment;
import com.velmefen.seeyou.ui.activity.community.hottopic.model.HotTopic;
import com.velmefen.seeyou.ui.activity.community.hottopic.model.HotTopicHttpParams;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.HashMap;
import java.util.List;

public class HotestFragment extends HotTopicContentFragment {

    /**
     * This fragment's hashCode, sent with every loadHotest call and compared in onEventMainThread
     * so that results meant for other instances are dropped.
     */
    protected int requestId;
    private List<HotTopic> topics = null;
    HotestListAdapter adapter = null;
    /**
     * Last page requested. loadData, reloadData and refreshData reset it to 1, and loadMore
     * increments it before building its parameters.
     */
    private int pageNumber = 1;
    /**
     * Taken from the controller in initList and then from each result's next_page; loadMore sends
     * a request only while this is true.
     */
    private boolean hasMore;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initList();
        // initList itself sends no request, so the id is assigned before this fragment's own code
        // calls loadHotest.
        requestId = this.hashCode();
    }

    private void initList() {
        // When the cached list is non-empty, enterTime and hasMore also come from the controller,
        // so paging continues from the cached state instead of page 1 data alone.
        topics = CommunityController.getInstance().getHotTopics();
        if (topics != null && topics.size() > 0) {
            enterTime = CommunityController.getInstance().getEnterTime();
            hasMore = CommunityController.getInstance().hasNextPage();
            LogUtils.d("====enter=" + enterTime);
            // With cached topics, the footer shows either the normal state or the no-more-data
            // text depending on hasMore; a null or empty list shows the empty view instead.
            if (hasMore) {
                showLoadingState(LoadingState.LOADING_COMPLETE);
            } else {
                showLoadingState(LoadingState.FOOTER_COMPLETE);
            }
        } else {
            showLoadingState(LoadingState.NO_DATA);
        }
        adapter = new HotestListAdapter(activity, ViewFactory.from(QuavolixFramework.getContext()).getLayoutInflater(), topics, listView, true, topicId, topicTitle, enterFrom);
        adapter.setOnGetViewCallback(new HotestListAdapter.OnGetViewCallback() {
            @Override
            public void onItemViewReady(int position, View convertView) {
                if (isRequesting || isDestroyed) {
                    return;
                }
                if (adapter == null) {
                    return;
                }
                // For example, with 3 adapter rows the bound is 3 - 1 - 5 = -3, so every bound row
                // triggers; with 20 rows only positions 14 and up do.
                if (position >= (adapter.getCount() - 1 - PRELOAD_THRESHOLD)) {
                    loadMoreIfIdle();
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracting the header count turns a list position into a topics index; the
                // range check drops taps on the header and footer rows.
                int pos = position - listView.getHeaderViewsCount();
                if (pos < topics.size() && pos >= 0) {
                    HotTopic topic = topics.get(pos);
                    TopicDetailActivity.enterActivity(activity, topic.id);
                    // 统计话题点击
                    trackTopicClick(topic, position);
                }
            }
        });
    }

    // 统计话题点击
    private void trackTopicClick(HotTopic topic, int pos) {
        HashMap<String, String> local = new HashMap<String, String>();
        local.put("来源", "最热");
        AnalysisClickAgent.onEvent(QuavolixFramework.getContext(), "ryht-ht", local);
        // Entrances 1 and 2 send a /bi_information event with floor, redirect URL and entrance.
        // Every other value sends /bi_topical with this page's topicId, the tapped topic's id and
        // a null card_id.
        if (enterFrom == 1 || enterFrom == 2) {
            LogUtils.d("====from first page");
            HashMap<String, Object> gaHashMap = new HashMap<String, Object>();
            gaHashMap.put("action", 2);
            gaHashMap.put("floor", pos);
            gaHashMap.put("redirect_url", topic.redirect_url);
            gaHashMap.put("entrance", enterFrom);
            GaController.getInstance(QuavolixFramework.getContext()).trackEvent("/bi_information", gaHashMap);
        } else {
            LogUtils.d("====from other page");
            HashMap<String, Object> gaHashMap = new HashMap<String, Object>();
            gaHashMap.put("card_id", null);
            gaHashMap.put("source", 3);
            gaHashMap.put("topical_id", topicId);
            gaHashMap.put("topic_id", topic.id);
            GaController.getInstance(QuavolixFramework.getContext()).trackEvent("/bi_topical", gaHashMap);
        }
    }

    @Override
    public void loadData() {
        // The list is cleared and the page reset before the network check, so with no network the
        // list stays empty behind the NO_NETWORK view.
        topics.clear();// 清空数据
        adapter.notifyDataSetChanged();
        pageNumber = 1;// 当前页数初始化
        if (NetWorkStatusUtils.isNetworkAvailable(activity)) {
            showLoadingState(LoadingState.LOADING_NEW_DATA);
            HotTopicHttpParams params = new HotTopicHttpParams();
            params.page = 1;
            params.topicId = topicId;
            params.isNewTab = false;
            // The second argument is false here and in loadMore, and true only in refreshData.
            CommunityController.getInstance().loadHotest(params, false, requestId);
        } else {
            showLoadingState(LoadingState.NO_NETWORK);
        }
    }

    @Override
    public void reloadData() {
        topics.clear();
        adapter.notifyDataSetChanged();
        pageNumber = 1;
        if (NetWorkStatusUtils.isNetworkAvailable(activity)) {
            showLoadingState(LoadingState.LOADING_NEW_DATA);
            HotTopicHttpParams params = new HotTopicHttpParams();
            params.page = 1;
            params.topicId = topicId;
            params.isNewTab = false;
            CommunityController.getInstance().loadHotest(params, false, requestId);
        } else {
            showLoadingState(LoadingState.NO_NETWORK);
        }
    }


    @Override
    public void refreshData() {
        // Unlike loadData, the current items stay visible and no loading state is shown. They are
        // replaced only when the refresh result arrives.
        if (NetWorkStatusUtils.isNetworkAvailable(activity)) {
            HotTopicHttpParams params = new HotTopicHttpParams();
            params.page = 1;
            params.topicId = topicId;
            params.isNewTab = false;
            pageNumber = 1;
            CommunityController.getInstance().loadHotest(params, true, requestId);
        } else {
            showLoadingState(LoadingState.NO_NETWORK);
        }
    }


    /**
     * Compares only its two arguments and reads no fragment state.
     */
    public boolean isSameIndex(int index, int styleType) {
        return index == styleType;
    }


    public void onEventMainThread(EventForHotFragment event) {
        // Cleared before the requestId check, so an event carrying another requestId also reopens
        // the isRequesting gate.
        isRequesting = false;
        if (event == null || this.requestId != event.requestId)
            return;
        // A failed refresh carries no model; it still ends the refresh header.
        if (event.model == null) {
            if (event.isPullRefresh) {
                refreshView.setRefreshComplete("");
            }
            return;
        }
        // Every event with a model updates enterTime and hasMore, including refresh results and
        // unsuccessful load results, before the branch below.
        enterTime = event.model.enter_time;
        hasMore = event.model.next_page;
        if (event.isPullRefresh) {//刷新
            handleRefreshResult(event);
        } else if (event.isSuccess) {
            refreshView.setRefreshComplete("");
            handleLoadMoreResult(event);
        }
    }

    private void handleRefreshResult(EventForHotFragment event) {
        // A missing topic list only ends the refresh header and keeps the current items.
        if (event.model == null || event.model.topic_list == null) {
            refreshView.setRefreshComplete("");
            return;
        }
        // Items are replaced in place and the adapter is notified. The footer is not changed on
        // refresh.
        topics.clear();
        topics.addAll(event.model.topic_list);
        adapter.notifyDataSetChanged();
        refreshView.setRefreshComplete("刷新成功");
    }

    private void handleLoadMoreResult(EventForHotFragment event) {
        if (event.model == null || event.model.topic_list == null) {
            showLoadingState(LoadingState.NO_DATA);
            return;
        }
        // When isAppend is false the page replaces the list; when true it is appended.
        if (!event.isAppend) {// 非分页数据
            topics.clear();
            topics.addAll(event.model.topic_list);
            adapter.notifyDataSetChanged();
            // An empty first page shows the empty view; otherwise next_page decides between the
            // normal footer and the no-more-data footer.
            if(event.model.topic_list.size()==0){
                showLoadingState(LoadingState.NO_DATA);
            }else if (event.model.next_page) {
                showLoadingState(LoadingState.LOADING_COMPLETE);
            } else {
                showLoadingState(LoadingState.FOOTER_COMPLETE);
            }
        } else {// 分页数据
            // An empty appended page leaves the list untouched but still updates the footer.
            if (event.model.topic_list.size() != 0) {
                topics.addAll(event.model.topic_list);
                adapter.notifyDataSetChanged();
            }
            // The footer follows next_page after every appended page. Whether paging continues
            // depends only on hasMore.
            if (event.model.next_page) {
                showLoadingState(LoadingState.LOADING_COMPLETE);
            } else {
                showLoadingState(LoadingState.FOOTER_COMPLETE);
            }
        }
    }


    @Override
    public void loadMore() {
        // With no further pages no request is sent and the footer shows the end-of-data text.
        if (topics != null && hasMore) {
            showLoadingState(LoadingState.LOADING_MORE);
            topics.size();
            // After the first page pageNumber is 1, so the first loadMore asks for page 2.
            pageNumber++;
            HotTopicHttpParams params = new HotTopicHttpParams();
            params.page = pageNumber;
            params.topicId = topicId;
            // The enterTime from the latest result is sent with every later page.
            params.enterTime = enterTime;
            params.isNewTab = false;
            CommunityController.getInstance().loadHotest(params, false, requestId);
        } else {
            showLoadingState(LoadingState.FOOTER_COMPLETE);
        }
    }

    @Override
    public void onDestroy() {
        // Runs after super.onDestroy, so isDestroyed is already true when the adapter is cleared.
        super.onDestroy();
        if (adapter != null) {
            adapter.clearReported();
        }
    }
}
