/*
 * Shows the user's collected topics in a pull-to-refresh list with paging and a batch-delete mode.
 * topicList is the one list shared with the CollectTopicAdapter that draws it. Requests go through
 * CommunityController, and results come back as bus events handled by the onEventMainThread
 * methods. Those handlers clear the inherited isLoading flag, change topicList and redraw. Paging
 * passes the last item's published_date as a cursor, while an empty string asks for the first
 * page. A deletion or removal that empties the list starts a fresh request.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.collect;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.CancelCollectTopicEvent;
import com.velmefen.seeyou.ui.activity.community.event.CollectTopicEvent;
import com.velmefen.seeyou.ui.activity.community.event.DeleteCollectTopicListEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetCollectTopicListEvent;
import com.velmefen.seeyou.ui.activity.community.event.TopicDeletedEvent;
import com.velmefen.seeyou.ui.activity.community.mytopic.BatchEditBaseAdapter;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import com.oblatia.app.common.event.EventsUtils;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.listener.onItemClick;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CollectTopicFragment extends BaseCollectFragment {

    /** 话题源数据 */
    private List<MyTopicModel> topicList = new ArrayList<>();
    private CollectTopicAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because it creates the adapter that bindListeners attaches its
        // click callback to.
        initView();
        initData();
        bindListeners();
    }

    private void initView() {
        getRootView().setBackgroundResource(R.color.bg_transparent);
        leftTextView = (TextView) getActivity().findViewById(R.id.baselayout_tv_left);
        setupListView();

        // The adapter gets topicList itself, not a copy, so later changes here appear after
        // refreshList or notifyDataSetChanged.
        adapter = new CollectTopicAdapter(getActivity(), topicList);
        listView.setAdapter(adapter);
    }

    private void initData() {
        requestData();
    }

    public void requestData() {
        // isLoading blocks a second request while one is pending; the list and delete event
        // handlers clear it. The empty cursor passed below asks for the first page.
        if (!isLoading) {
            isLoading = true;
            // The full-screen loading status appears only when nothing is listed yet. A refresh
            // over existing items keeps them visible.
            if (topicList.size() == 0) {
                statusView.setStatus(LoadingView.STATUS_LOADING);
            }
            /** 全部收藏话题拉取请求 首次搜藏时间为空 */
            CommunityController.getInstance().queryMyCollect("");
        }
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClicked(position);
            }
        });

        // Clicks from the ListView and from the adapter's own callback both go to onItemClicked
        // with the same position.
        adapter.setOnItemClick(new onItemClick() {
            @Override
            public void onClick(int position) {
                onItemClicked(position);
            }
        });
    }

    @Override
    public List getTopicList() {
        return topicList;
    }

    @NonNull
    @Override
    public String getDeleteText() {
        return "删除";
    }

    @Override
    public void onEditModeEnter() {
        // Records entering manage mode before the parent switches the list into edit mode.
        AnalysisClickAgent.onEvent(getActivity(), "wdsc-bj");//进入收藏管理模式
        super.onEditModeEnter();
    }

    @Override
    public void onDeleteSelected() {
        showDeleteDialog();
    }

    @Override
    public void onRefresh() {
        requestData();
    }

    @Override
    public void onRetry() {
        requestData();
    }

    @Override
    public void onLoadMore() {

        // The published_date of the last loaded topic is the cursor for the next page. An empty
        // list falls back to "", which requests from the start like requestData.
        if (!isLoading) {
            isLoading = true;
            ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.LOADING, "");

            // 最后一条的发布时间
            String pulishDate = (topicList != null && topicList.size() > 0) ? topicList.get(topicList.size() - 1).published_date : "";
            /** 全部收藏话题拉取请求 */
            CommunityController.getInstance().queryMyCollect(pulishDate);
        }
    }

    @Override
    public BatchEditBaseAdapter getAdapter() {
        return adapter;
    }

    private void showDeleteDialog() {
        AnalysisClickAgent.onEvent(getActivity(), "sc-sc");//收藏话题页删除按钮被点击
        // The selection is captured here and handed to deleteMyCollect on confirm. With nothing
        // selected, a toast shows and no dialog opens.
        final List<MyTopicModel> selected = getSelectedTopics();
        if (selected == null || selected.size() == 0) {
            ToastUtils.postToast(getActivity(), "你还未选择删除项哦~");
            return;
        }
        XiuAlertDialog dialog = new XiuAlertDialog(getActivity(), "提示", getResources().getString(R.string.is_delete_topic));
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                CommunityController.getInstance().deleteMyCollect(getActivity(), selected);
                AnalysisClickAgent.onEvent(getActivity(), "scbj-sc");
            }

            @Override
            public void onCancle() {

            }
        });
        dialog.setButtonOkText("删除");
        dialog.setButtonCancleText("取消");
        dialog.show();

    }

    private List<MyTopicModel> getSelectedTopics() {
        List<MyTopicModel> selected = new ArrayList<>();
        if (topicList != null) {
            for (MyTopicModel topic : topicList) {
                if (topic.isSelected) {
                    selected.add(topic);
                }
            }
        }
        return selected;
    }

    private void onItemClicked(int position) {

        // The view-topic event is sent on every click, including selection toggles in edit mode. A
        // position out of range throws inside the try below and is only printed.
        EventsUtils.getInstance().sendEvent(getContext(), "ckzt", -323, "我的收藏");

        try {
            MyTopicModel topic = topicList.get(position);
            if (isEditMode) {
                // In edit mode a click only flips the selection flag, redraws and calls
                // updateSelectionState. It does not open the topic.
                topic.isSelected = !topic.isSelected;
                adapter.notifyDataSetChanged();
                updateSelectionState();
            } else {
                // Outside edit mode the topic's uri goes to the router. Type 2 also logs identity,
                // login state (yes when the user id is above 0) and source, and type 4 logs a tips
                // click.
                QuavolixDilutions.getInstance().handleUri(topic.uri);

                if (topic.type == 2) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("身份", BeanManager.getInstance().getUserIdentify(getActivity().getApplicationContext()) + "");
                    map.put("登录", BeanManager.getInstance().getUserId(getActivity().getApplicationContext()) > 0 ? "是" : "否");
                    map.put("来源", "我收藏的话题");
                    AnalysisClickAgent.onEvent(getActivity(), "sc-ht");// 收藏话题页点击话题
                    AnalysisClickAgent.onEventWithParams((Context) getActivity(), "ckzt", (Map) map);

                    YouMentEventUtils.getInstance().onEvent(getActivity().getApplication(), "wdht-cksc", -334, null);
                } else if (topic.type == 4) {
                    // 点击TIPS文章
                    AnalysisClickAgent.onEvent(getActivity(), "sc-zx");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(GetCollectTopicListEvent event) {
        try {
            isLoading = false;
            refreshLayout.refreshComplete();
            ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.NORMAL, "");
            if (event.httpResult != null && event.httpResult.isSuccess()) {
                // A successful load always leaves edit mode.
                isEditMode = false;
                if (event.topics != null) {
                    // When hasMore is set the page is appended; otherwise the page replaces every
                    // item. A refresh therefore resets the list.
                    if (event.hasMore) {
                        topicList.addAll(event.topics);
                    } else {
                        topicList.clear();
                        topicList.addAll(event.topics);
                    }
                }

                if (event.topics != null && event.topics.size() > 0) {
                    // The footer tests the size of the whole list, not of the page. With 12 items
                    // in total it shows "no more data", and with 20 or more it stays normal so
                    // loading can go on. An empty or null page also shows "no more data".
                    if (topicList.size() < 20) {
                        ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.COMPLETE, "没有更多数据啦");
                    } else {
                        ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.NORMAL, "");
                    }
                } else {
                    ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.COMPLETE, "没有更多数据啦");
                }

                refreshList();
            }
            // This also runs after a failed load, so a failed first load still ends in the
            // no-network or empty status.
            updateEmptyState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateEmptyState() {
        try {
            if (topicList.size() == 0) {
                // With an empty list, the status shows no-network when offline and the empty
                // message otherwise. The refresh layout stays visible either way so the user can
                // pull again.
                if (!NetWorkStatusUtils.isNetworkAvailable(getActivity().getApplication())) {
                    statusView.setStatus(LoadingView.STATUS_NONETWORK);
                } else {
                    statusView.setContent(getActivity(), LoadingView.STATUS_NODATA, "你还没有收藏过内容哟~");
                }
                refreshLayout.setVisibility(View.VISIBLE);
                ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.NORMAL, "");
            } else {
                statusView.hide();
                refreshLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(DeleteCollectTopicListEvent event) {
        try {
            isLoading = false;

            boolean hasDelete = false;
            // On success edit mode ends. On failure the generic toast shows only when the result
            // carries no error message.
            if (event.httpResult.isSuccess()) {
                isEditMode = false;
                // Every list entry whose topic_id equals any returned id is removed, including
                // duplicates. Iterator.remove avoids a ConcurrentModificationException during the
                // scan.
                for (MyTopicModel topic : event.topics) {
                    Iterator<MyTopicModel> itr = topicList.iterator();
                    while (itr.hasNext()) {
                        MyTopicModel temp = itr.next();
                        if (temp.topic_id == topic.topic_id) {
                            hasDelete = true;
                            itr.remove();
                        }
                    }
                }
                if (hasDelete) {
                    ToastUtils.postToast(activity.getApplicationContext(), "删除成功");
                }
                // If the deletion emptied the list, a new request loads whatever collections
                // remain.
                if (topicList.size() == 0) {
                    requestData();
                }
                refreshList();
            } else if (StringUtils.isNull(event.httpResult.getErrorMsg())) {
                ToastUtils.postToast(activity.getApplicationContext(), "删除失败");
            }
            updateEmptyState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收藏事件
     */
    public void onEventMainThread(CollectTopicEvent event) {
        // A successful collect elsewhere triggers a reload. If a load is already running,
        // isLoading turns this call into a no-op.
        if (event.httpResult != null && event.httpResult.isSuccess()) {
            requestData();
        }
    }

    /**
     * 取消收藏事件
     */
    public void onEventMainThread(CancelCollectTopicEvent event) {
        // Only a successful cancel removes the topic from the local list.
        if (event.httpResult != null && event.httpResult.isSuccess()) {
            // 更新缓存
            removeTopic(event.topicId);
        }
    }

    /**
     * 当话题删除回调
     */
    public void onEventMainThread(TopicDeletedEvent event) {
        // 更新缓存
        removeTopic(String.valueOf(event.topicId));
    }


    /**
     * @param topicId 除去话题id
     */
    private void removeTopic(String topicId) {
        // Wraps the single id in a list for the inherited removeTopicIds. It redraws only when
        // that reports a change, and refetches when the change emptied the list. TopicDeletedEvent
        // turns its numeric id into a string so it takes this same path.
        List<String> idList = new ArrayList<>();
        idList.add(topicId);
        if (removeTopicIds(idList)) {
            refreshList();
            if (topicList.size() == 0) {
                requestData();
            }
        }

    }
}
