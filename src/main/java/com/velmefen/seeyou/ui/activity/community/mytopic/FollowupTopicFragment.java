/*
 * Lists the topics the user follows, opens a topic on tap, and in batch edit mode lets the user
 * select several and cancel following them. Loads go through CommunityController, and results come
 * back as GetMyFollowupTopicEvent. That handler clears the isLoading guard shared with the base
 * class, then replaces or extends the topics list. The same topics list is given to the adapter
 * and returned by getData, so every change to it must be followed by a notify call. On destroy, a
 * summary of the first topic is posted on the EventBus as a FollowUpMsgEvent.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.FollowUpMsgEvent;
import com.velmefen.seeyou.ui.activity.community.event.FollowupTopicEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetMyFollowupTopicEvent;
import com.velmefen.seeyou.ui.activity.community.event.TopicDeletedEvent;
import com.velmefen.seeyou.ui.activity.community.model.MyFollowupTopicModel;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailController;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 我追的所有话题
 */
public class FollowupTopicFragment extends BatchEditBaseFragment {

    /**
     * Shared by reference with the adapter and the batch edit base class; items are changed in
     * place through their isSelected, is_new and title fields.
     */
    private List<MyFollowupTopicModel> topics = new ArrayList<>();
    private FollowupTopicAdapter adapter;

    /**
     * Page to ask for on the next load more; it is set to one past the page of the last merged
     * response, so after page 0 arrives it is 1.
     */
    private int nextPage = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleBarCommon.setTitleResource(R.string.my_followup_topics);

        OnItemClickListener itemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // The position is used directly as an index into topics.
                MyFollowupTopicModel topic = topics.get(position);
                // In edit mode a tap only flips the selection and notifies the base class, so the
                // delete action can later check hasSelectedItem.
                if (isEditMode) {
                    topic.isSelected = !topic.isSelected;
                    adapter.notifyDataSetChanged();
                    onSelectionChanged();
                } else {
                    CommunityController.getInstance().postBiFollowupStatistic(String.valueOf(topic.topic_id));
                    YouMentEventUtils.getInstance().onEvent(activity.getApplicationContext(), "xxzt-htxq", -334, null);
                    TopicDetailActivity.enterActivity(activity, topic.topic_id);
                    // The unread marker is cleared locally as soon as the topic is opened, without
                    // waiting for a reload.
                    if (topic.is_new) {
                        topic.is_new = false;
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        };

        adapter = new FollowupTopicAdapter(activity, topics, itemClickListener);
        listView.setAdapter(adapter);

        loadTopics(true);
    }

    @Override
    public void onDestroy() {
        // The summary is built from the first topic; with no topics it falls back to the default
        // prompt, with the current time as the author string.
        FollowUpMsgEvent event = new FollowUpMsgEvent();
        String content = "楼主更新后会在这里通知你哦~";
        String author = CalendarUtil.calendarToString(Calendar.getInstance());
        if (topics.size() > 0) {
            MyFollowupTopicModel topicModel = topics.get(0);
            // Titles of six or more characters are cut to the first five plus "...", so "abcdefg"
            // becomes "abcde..."; the shortened title is stored on the model itself.
            if (topicModel.title.length() >= 6) {

                topicModel.title = topicModel.title.substring(0, 5) + "...";
            }
            content = "你追的“" + topicModel.title + "” ，帖子更新咯！";
            author = topicModel.published_date;
        }

        event.content = content;
        event.author = author;
        EventBus.getDefault().post(event);

        super.onDestroy();
    }

    private void loadTopics(boolean showLoadingView) {
        // isLoading is cleared only in the GetMyFollowupTopicEvent handler, so a second request is
        // dropped while one is still pending.
        if (!isLoading) {
            isLoading = true;
            if (showLoadingView) {
                loadingView.setStatus(LoadingView.STATUS_LOADING);
            }
            // A full load always asks for page 0, which the response handler treats as replacing
            // the list.
            CommunityController.getInstance().loadMyFollowupTopic(0);
        }
    }

    private void loadMoreTopics() {
        if (!isLoading) {
            isLoading = true;
            ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.LOADING, "");
            // Continues from nextPage; the footer is set back to COMPLETE when the response
            // arrives.
            CommunityController.getInstance().loadMyFollowupTopic(nextPage);
        }
    }

    @NonNull
    @Override
    public List getData() {
        return topics;
    }

    @NonNull
    @Override
    public String getCancelText() {
        return "取消追帖";
    }

    @Override
    public void onDeleteSelected() {
        if (hasSelectedItem()) {
            YouMentEventUtils.getInstance().onEvent(activity.getApplicationContext(), "xx-qxzt", -334, null);
            // Ids are collected as strings before the dialog opens, so onOk cancels the topics
            // that were selected when delete was pressed.
            final List<String> topicIds = new ArrayList<String>();
            for (MyFollowupTopicModel model : topics) {
                if (model.isSelected) {
                    topicIds.add(String.valueOf(model.topic_id));
                }
            }
            String tips;
            // If any selected topic has unread updates, the dialog shows a different warning text.
            if (hasUpdatedSelected()) {
                tips = getResources().getString(R.string.has_update_followup_dialog_tips);
            } else {
                tips = getResources().getString(R.string.sure_to_cancel_followuped_topic);
            }
            XiuAlertDialog dialog = new XiuAlertDialog(activity, "提示", tips);
            dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                @Override
                public void onOk() {
                    TopicDetailController.getInstance().cancelFollowTopic(activity, topicIds);
                }

                @Override
                public void onCancle() {

                }
            });
            dialog.show();
        } else {
            ToastUtils.showRes(activity, R.string.no_selected_followup_topic);
        }
    }

    /**
     * Returns true as soon as one selected topic still carries the is_new flag.
     */
    private boolean hasUpdatedSelected() {
        for (MyFollowupTopicModel topic : topics) {
            if (topic.isSelected && topic.is_new) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRefresh() {
        loadTopics(true);
    }

    @Override
    public void onRefreshSilently() {
        loadTopics(false);
    }

    @Override
    public void onLoadMore() {
        loadMoreTopics();
    }

    @Override
    public BatchEditBaseAdapter getAdapter() {
        return adapter;
    }

    public void onEventMainThread(GetMyFollowupTopicEvent event) {
        // Every response ends the loading state and the refresh, loading and footer indicators
        // before the data is examined.
        isLoading = false;
        pullToRefreshListView.onRefreshComplete();
        loadingView.hide();
        ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.COMPLETE, "");
        // Topics are merged only when hasMore is set: page 0 replaces the list, later pages append
        // to it, and edit mode is switched off on every merge.
        if (event.hasMore) {
            if (event.page == 0) {
                topics.clear();
            }
            isEditMode = false;
            topics.addAll(event.topics);
            notifyDataChanged();
            nextPage = event.page + 1;
            onDataLoaded();
        }

        // Runs whether or not anything was merged, so an empty result shows the no data or no
        // network state.
        updateEmptyState();
    }

    private void updateEmptyState() {
        // With an empty list, the list is hidden and either a no data message with the circle name
        // or the no network state is shown; with items, only a toast warns about a lost network.
        if (topics.size() == 0) {
            pullToRefreshListView.setVisibility(View.GONE);
            if (NetWorkStatusUtils.isNetworkAvailable(activity)) {
                String message = String.format(activity.getResources().getString(R.string.no_followup_topic_tips), CommunityController.getCircleName(activity));
                loadingView.setContent(LoadingView.STATUS_NODATA, message);
            } else {
                loadingView.setStatus(LoadingView.STATUS_NONETWORK);
            }
        } else {
            pullToRefreshListView.setVisibility(View.VISIBLE);
            if (!NetWorkStatusUtils.isNetworkAvailable(activity)) {
                ToastUtils.showRes(activity, R.string.network_broken);
            }
        }
    }

    public void onEventMainThread(FollowupTopicEvent event) {
        // Only cancellation events are handled; if followed is set the list is reloaded silently,
        // otherwise the cancelled ids are removed locally.
        if (event.cancelled) {
            isEditMode = false;
            if (event.followed) {
                loadTopics(false);
            } else {
                if (removeItems(event.topicIds)) {
                    updateEmptyState();
                    // If the removal emptied the list, a visible reload is started; otherwise the
                    // footer gets its load more prompt.
                    if (topics.size() == 0) {
                        loadTopics(true);
                    } else {
                        ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.COMPLETE, "上拉加载更多");
                    }
                }
            }
            // Redraws even when nothing was removed, because isEditMode was just reset.
            notifyDataChanged();
        }
    }

    public void onEventMainThread(TopicDeletedEvent event) {
        MyFollowupTopicModel topicModel = null;
        // Finds the first topic with a matching id; ids that are not in the list are ignored.
        for (MyFollowupTopicModel model : topics) {
            if (model.topic_id == event.topicId) {
                topicModel = model;
                break;
            }
        }

        if (topicModel != null) {
            topics.remove(topicModel);
            adapter.notifyDataSetChanged();
        }
    }
}
