/*
 * Shows the newest topics of one topic page. Unlike the hottest tab, it owns its list, which
 * starts empty and is filled only by load results. Requests go to CommunityController.loadNewest
 * with isNewTab true, tagged with requestId, and results return as EventForNewestFragment through
 * onEventMainThread. Paging sends pageNumber, the enterTime from the last successful load, and
 * max_tid, the id of the last loaded topic. isRequesting is cleared when any result event arrives,
 * which lets the item callbacks page again.
 */
package com.velmefen.seeyou.ui.activity.community.hottopic.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.hottopic.adapter.HotestListAdapter;
import com.velmefen.seeyou.ui.activity.community.hottopic.event.EventForNewestFragment;
import com.velmefen.seeyou.ui.activity.community.hottopic.model.HotTopic;
import com.velmefen.seeyou.ui.activity.community.hottopic.model.HotTopicHttpParams;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.statistics.GaController;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewestFragment extends HotTopicContentFragment {
    protected int requestId;
    /**
     * The adapter wraps this same list, so clear or addAll followed by notifyDataSetChanged
     * updates the rows.
     */
    private List<HotTopic> topics = new ArrayList<HotTopic>();
    HotestListAdapter adapter = null;
    private int pageNumber = 1;
    private boolean hasMore;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initList();
        // This fragment's hashCode; onEventMainThread drops events carrying a different value.
        requestId = this.hashCode();

    }

    private void initList() {
        adapter = new HotestListAdapter(activity, ViewFactory.from(QuavolixFramework.getContext()).getLayoutInflater(), topics, listView, false, topicId, topicTitle, enterFrom);
        adapter.setOnGetViewCallback(new HotestListAdapter.OnGetViewCallback() {
            @Override
            public void onItemViewReady(int position, View convertView) {
                if (isRequesting || isDestroyed) {
                    return;
                }
                if (adapter == null) {
                    return;
                }
                // With 10 adapter rows the trigger is 10 - 1 - 5 = 4, so binding rows 4 to 9
                // starts the next page if no request is pending.
                if (position >= (adapter.getCount() - 1 - PRELOAD_THRESHOLD)) {
                    loadMoreIfIdle();
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one row for the refresh header added by the base class; the range
                // check drops header and footer taps.
                int pos = position - 1;
                // 点到头部或底部的附加视图时不处理
                if (pos < 0 || pos >= topics.size()) {
                    return;
                }
                HotTopic topic = topics.get(pos);
                TopicDetailActivity.enterActivity(activity, topic.id);
                trackTopicClick(topic, position);
            }
        });
    }

    private void trackTopicClick(HotTopic topic, int pos) {
        HashMap<String, String> local = new HashMap<String, String>();
        local.put("来源", "最新");
        AnalysisClickAgent.onEvent(QuavolixFramework.getContext(), "ryht-ht", local);
        // Entrances 1 and 2 send /bi_information with floor, redirect URL and entrance. Every
        // other value sends /bi_topical with only source 3.
        if (enterFrom == 1 || enterFrom == 2) {
            HashMap<String, Object> gaHashMap = new HashMap<String, Object>();
            gaHashMap.put("action", 2);
            gaHashMap.put("floor", pos);
            gaHashMap.put("redirect_url", topic.redirect_url);
            gaHashMap.put("entrance", enterFrom);
            GaController.getInstance(QuavolixFramework.getContext()).trackEvent("/bi_information", gaHashMap);
        } else {
            HashMap<String, Object> gaHashMap = new HashMap<String, Object>();
            gaHashMap.put("source", 3);
            GaController.getInstance(QuavolixFramework.getContext()).trackEvent("/bi_topical", gaHashMap);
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
            params.isNewTab = true;
            CommunityController.getInstance().loadNewest(params, false, requestId);
        } else {
            showLoadingState(LoadingState.NO_NETWORK);
        }
    }

    @Override
    public void refreshData() {
        // Keeps the current items until the refresh result replaces them and passes true as the
        // second loadNewest argument.
        if (NetWorkStatusUtils.isNetworkAvailable(activity)) {
            HotTopicHttpParams params = new HotTopicHttpParams();
            pageNumber = 1;
            params.page = 1;
            params.topicId = topicId;
            params.isNewTab = true;
            CommunityController.getInstance().loadNewest(params, true, requestId);
        } else {
            showLoadingState(LoadingState.NO_NETWORK);
        }
    }

    @Override
    public void loadData() {
        // Clearing happens before the network check, so without a connection the list stays empty
        // behind the NO_NETWORK view.
        topics.clear();
        adapter.notifyDataSetChanged();
        pageNumber = 1;
        if (NetWorkStatusUtils.isNetworkAvailable(activity)) {
            showLoadingState(LoadingState.LOADING_NEW_DATA);
            HotTopicHttpParams params = new HotTopicHttpParams();
            params.page = 1;
            params.topicId = topicId;
            params.isNewTab = true;
            CommunityController.getInstance().loadNewest(params, false, requestId);
        } else {
            showLoadingState(LoadingState.NO_NETWORK);
        }
    }


    public boolean isSameIndex(int index, int styleType) {
        return index == styleType;
    }


    public void onEventMainThread(EventForNewestFragment event) {
        // Cleared before the requestId check, so an event for another instance also reopens the
        // gate.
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
        // Only hasMore is taken from every event with a model; enterTime is updated later, and
        // only by successful load results.
        hasMore = event.model.next_page;
        if (event.isPullRefresh) {//刷新
            handleRefreshResult(event);
        } else {
            // Every non-refresh event with a model ends the refresh header, whether or not
            // isSuccess is set.
            refreshView.setRefreshComplete("");
            if (event.isSuccess) {
                handleLoadMoreResult(event);
            }
        }
    }

    private void handleRefreshResult(EventForNewestFragment event) {
        if (event.model == null || event.model.topic_list == null) {
            refreshView.setRefreshComplete("");
            return;
        }
        // Replaces the items in place; the footer and enterTime are left unchanged on refresh.
        topics.clear();
        topics.addAll(event.model.topic_list);
        adapter.notifyDataSetChanged();
        refreshView.setRefreshComplete("刷新成功");
    }

    private void handleLoadMoreResult(EventForNewestFragment event) {
        if (event.model == null || event.model.topic_list == null) {
            showLoadingState(LoadingState.NO_DATA);
            return;
        }
        // Only here is enterTime updated, so later loadMore calls send the value from the last
        // successful non-refresh result.
        enterTime = event.model.enter_time;
        LogUtils.d("====enter_time=" + enterTime);
        if (!event.isAppend) {// 非分页数据
            topics.clear();
            topics.addAll(event.model.topic_list);
            adapter.notifyDataSetChanged();
            // An empty first page shows the empty view; otherwise next_page chooses between the
            // normal footer and the no-more-data footer.
            if(event.model.topic_list.size()==0){
                showLoadingState(LoadingState.NO_DATA);
            }else if (event.model.next_page) {
                showLoadingState(LoadingState.LOADING_COMPLETE);
            } else {
                showLoadingState(LoadingState.FOOTER_COMPLETE);
            }
        } else {// 分页数据
            // An empty appended page keeps the current items but still updates the footer.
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
        // topics is never null here because it is created with the fragment, so only hasMore
        // decides whether a request is sent.
        if (topics != null && hasMore) {
            showLoadingState(LoadingState.LOADING_MORE);
            int count = topics.size();
            pageNumber++;
            // max_tid is the id of the last loaded topic: if the list ends with id 812, the next
            // page request carries max_tid 812 together with pageNumber and enterTime.
            int maxTid = topics.get(count - 1).id;
            HotTopicHttpParams params = new HotTopicHttpParams();
            params.page = pageNumber;
            params.topicId = topicId;
            params.max_tid = maxTid;
            params.enterTime = enterTime;
            params.isNewTab = true;
            CommunityController.getInstance().loadNewest(params, false, requestId);
        } else {
            showLoadingState(LoadingState.FOOTER_COMPLETE);
        }
    }

    @Override
    public void onDestroy() {
        // Runs after super.onDestroy, so isDestroyed is already set when the adapter is cleared.
        super.onDestroy();
        if (adapter != null) {
            adapter.clearReported();
        }
    }
}
