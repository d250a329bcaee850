/*
 * Shows the topics the user has replied to in a pull-to-refresh list, pages through them by date,
 * and offers an edit mode for picking and deleting replies. Requests go out through
 * CommunityController; results come back to the two onEventMainThread handlers, which update
 * topicList and the views. topicList is the same list object the adapter is built with, so the
 * handlers change it in place and then call notifyDataSetChanged. isLoading allows one list
 * request at a time, and refreshPending holds back a pull-to-refresh that arrives during a
 * load-more. onActivityCreated must find the views before it requests data or binds listeners.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.publish_reply;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.DeleteReplyRecordEvent;
import com.velmefen.seeyou.ui.activity.community.event.LoadMyReplyTopicListEvent;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicFragmentActivity;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import com.oblatia.app.common.skin.OnNotifationListener;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.period.base.activity.PeriodBaseFragment;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReplyTopicFragment extends PeriodBaseFragment
        implements MyTopicFragmentActivity.OnMainListener {

    /**
     * Page size sent with every list request, whether first page or load-more.
     */
    private static final int PAGE_SIZE = 8;
    private PullToRefreshListView pullListView;
    private ListView listView;
    private LoadingView loadingView;
    private View footerView;
    private ProgressBar footerProgress;
    private TextView loadMoreText;
    private LinearLayout bottomLayout;
    private MyTopicListAdapter adapter;
    private TextView deleteText;
    private ImageView backImage;
    private ImageView checkImage;
    public RadioButton publishTopicRadio;
    private RadioButton replyTopicRadio;
    private TextView editReplyText;
    private OnNotifationListener listener;
    /**
     * Passed by reference to the adapter in the refresh branch of the list handler, so edits here
     * are what the list shows; never reassigned, so the null checks on it never trigger.
     */
    private List<MyTopicModel> topicList = new ArrayList<>();
    /**
     * Lets the pre-draw listener in initViews hide the bottom bar once, on the first frame only.
     */
    private boolean firstDrawDone = false;
    /**
     * Set before each list request and cleared when its result event is handled; loadTopics and
     * loadMore do nothing while it is true.
     */
    private boolean isLoading = false;
    /**
     * Records that a pull-to-refresh came in while a request was running, so the load-more handler
     * can start the refresh afterwards.
     */
    private boolean refreshPending = false;
    private boolean isEditMode = false;
    /**
     * Debounce flag: set for 500 ms after each toggle so repeated taps on the edit button are
     * ignored.
     */
    private boolean isToggling = false;

    @Override
    protected int getLayout() {
        return R.layout.layout_my_topic_fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews(getRootView());
        loadInitialData();
        bindListeners();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host activity does not implement OnNotifationListener, listener stays null,
            // yet toggleEditMode and exitEditMode call it with no check, so the host must
            // implement it.
            listener = (OnNotifationListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    private void initViews(View rootView) {
        // The title bar, back arrow, edit text and the two radio buttons belong to the host
        // activity's layout, so they are looked up through getActivity() rather than rootView.
        titleBarCommon.setCustomTitleBar(-1);
        backImage = (ImageView) getActivity().findViewById(R.id.ivLeft);
        editReplyText = (TextView) getActivity().findViewById(R.id.tvEditReply);
        publishTopicRadio = (RadioButton) getActivity().findViewById(R.id.rbPublishTopic);
        replyTopicRadio = (RadioButton) getActivity().findViewById(R.id.rbReplyTopic);
        pullListView = (PullToRefreshListView) rootView.findViewById(R.id.pulllistview);
        listView = pullListView.getRefreshableView();
        footerView = ViewFactory.from(getActivity()).getLayoutInflater()
                .inflate(R.layout.listfooter_more, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
        loadMoreText = (TextView) footerView.findViewById(R.id.load_more);
        footerProgress.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        // The footer stays hidden until updateFooter shows it; it is counted in the ListView's
        // item count, which the scroll listener depends on.
        listView.addFooterView(footerView);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.linearBottom);
        checkImage = (ImageView) rootView.findViewById(R.id.ivCheck);
        deleteText = (TextView) rootView.findViewById(R.id.tvDelete);
        // The listener is never removed and runs before every frame, but the flag limits the hide
        // to the first one; returning true lets that frame draw.
        bottomLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!firstDrawDone) {
                    firstDrawDone = true;
                    bottomLayout.setVisibility(View.GONE);
                }
                return true;
            }
        });
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        loadingView.hide();
    }

    private void loadInitialData() {
        loadTopics(true);
    }

    private void bindListeners() {
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadingView.hide();
                // If a load-more is running, loadTopics below returns at once because isLoading is
                // true, so the flag stands in for the refresh until the load-more result arrives.
                refreshPending = isLoading;
                loadTopics(false);
            }
        });

        pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (!isLoading) {
                        // getCount includes the footer added in initViews, so this holds once the
                        // last position, the footer, is on screen and scrolling has stopped; in
                        // edit mode paging is not started.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            if (!isEditMode) {
                                loadMore();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEditMode) {
                    loadTopics(true);
                }
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        editReplyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(getActivity(), "wdht-bj");
                toggleEditMode();
            }
        });

        checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as a toggle: if every item is already selected all are cleared and the
                // icon goes hollow, otherwise all are selected and the filled icon with red
                // background is set.
                if (topicList != null && topicList.size() > 0) {
                    if (isAllSelected(topicList)) {
                        setAllSelected(topicList, false);
                        SkinManager.getInstance().setDrawable(checkImage, R.drawable.apk_white_hollow_circular);
                        checkImage.setBackgroundResource(0);
                    } else {
                        setAllSelected(topicList, true);
                        SkinManager.getInstance().setDrawable(checkImage, R.drawable.apk_ic_all_vote_on);
                        SkinManager.getInstance().setDrawableBackground((View) checkImage, R.drawable.apk_press_red_circular);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisClickAgent.onEvent(getActivity(), "wdht-schf");
                deleteSelected();
            }
        });
    }

    /**
     * 加载我回复的数据（下拉刷新）
     */
    private void loadTopics(boolean showLoading) {
        // showLoading puts up the full-screen loading view only when there is nothing listed yet;
        // on a pull-to-refresh the pull header shows progress instead.
        if (!isLoading) {
            isLoading = true;
            if (showLoading && (topicList == null || topicList.size() == 0)) {
                // loading state
                loadingView.setStatus(getActivity(), LoadingView.STATUS_LOADING);
            }
            // An empty cursor asks for the first page; the result handler sees no cursor and takes
            // its replace-list branch.
            CommunityController.getInstance().queryMyReplyTopicList(getActivity().getApplicationContext(), "", PAGE_SIZE);
        }
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Needs at least one item, since the last item's published_date is the cursor; with eight
        // items listed, the cursor is item index 7's date.
        if (!isLoading && topicList.size() > 0) {
            updateFooter(1);
            isLoading = true;
            int topicSize = topicList.size();
            String last_published_date = topicList.get(topicSize - 1).published_date;
            CommunityController.getInstance().queryMyReplyTopicList(getActivity().getApplicationContext(), last_published_date, PAGE_SIZE);
        }
    }

    /**
     * 我回复的数据结果返回
     */
    public void onEventMainThread(LoadMyReplyTopicListEvent event) {
        try {
            // A result for loadMore carries the cursor it was asked with, so this branch appends;
            // a first-page result from loadTopics replaces the list in the else branch.
            if (!StringUtils.isNull(event.cursor)) { //判断变量是否不空 && 判断是否“加载更多”操作
                if (event.topics != null && event.topics.size() > 0) {
                    topicList.addAll(event.topics);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (isEditMode) {
                        // The check-all icon is recomputed because the appended items change
                        // whether every item is selected.
                        updateCheckState(topicList);
                    }
                }
                isLoading = false;
                // Status 2 shows the "no more topics" text after each load-more result, whether or
                // not the page had items.
                updateFooter(2);

                updateEmptyState();
                // Runs the refresh that was held back while this load-more was in progress.
                if (refreshPending) {
                    refreshPending = false;
                    loadTopics(false);
                }
            } else {
                if (event.topics != null) {
                    topicList.clear();
                    topicList.addAll(event.topics);
                    // The adapter is built only here, on the first full result; topicList can have
                    // items only after this branch has run, so toggleEditMode, which needs a
                    // non-empty list, always finds the adapter set.
                    if (adapter == null) {
                        adapter = new MyTopicListAdapter(getActivity(), topicList,
                                MyTopicListAdapter.TopicType.TYPE_REPLY, listView, checkImage);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    if (isEditMode) {
                        // A refresh that comes back empty while editing leaves nothing to select,
                        // so edit mode is closed; otherwise the check-all icon is matched to the
                        // new items.
                        if (topicList.size() == 0) {//如果切换状态时,并且没有数据,那么切换编辑模式
                            exitEditMode();
                        } else {//不然是在编辑状态中的下拉加载
                            updateCheckState(topicList);
                        }
                    }
                }
                loadingView.hide();
                isLoading = false;
                refreshPending = false;
                updateEmptyState();
                // Ends the pull-to-refresh animation; only this branch calls it, as load-more does
                // not use the pull header.
                pullListView.onRefreshComplete(); //或得结果即停止下拉
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除选择记录
     */
    private void deleteSelected() {
        if (topicList == null || topicList.size() == 0) {
            return;
        }
        // Collected into a separate final list so the dialog callback sends the items chosen now,
        // even if topicList changes before OK is tapped.
        final List<MyTopicModel> selected = new ArrayList<>();
        for (MyTopicModel model : topicList) {
            if (model.isSelected) {
                selected.add(model);
            }
        }
        if (selected.size() == 0) {
            ToastUtils.showToast(getActivity(), "你还未选择删除项哦~");
        } else {
            XiuAlertDialog dialog = new XiuAlertDialog(getActivity(), "提示", getResources()
                    .getString(R.string.is_delete_topic));
            dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                @Override
                public void onOk() {
                    // Only sends the request; items are removed from topicList when
                    // DeleteReplyRecordEvent reports success.
                    CommunityController.getInstance().deleteReplyRecords(getActivity(), selected);
                }

                @Override
                public void onCancle() {
                }
            });
            dialog.setButtonOkText("删除");
            dialog.setButtonCancleText("取消");
            dialog.show();
        }
    }

    /**
     * 删除操作返回结果
     */
    public void onEventMainThread(DeleteReplyRecordEvent event) {
        // On failure nothing changes: the list and edit mode stay as they are.
        if (event.getSuccess()) {
            List<Integer> topicIds = new ArrayList<Integer>();
            for (MyTopicModel model : event.getTopics()) {
                topicIds.add(model.topic_id);
            }
            removeTopicsById(topicIds);
            exitEditMode();
            // Once the last item is gone, a first page is requested with the loading view shown,
            // since showLoading plus an empty list both hold.
            if (topicList.size() == 0) {  //如果删除完之后,没有话题了,默认刷新数据
                loadTopics(true);
            }
        }
    }

    /**
     * 根据话题ID列表,删除topicList中对应的数据
     */
    private void removeTopicsById(List<Integer> topicIds) {
        if (topicList == null || topicList.size() == 0 || topicIds == null || topicIds.size() == 0) {
            return;
        }
        // The Iterator's own remove deletes entries while walking the list; the inner loop stops
        // at the first matching id. Example: ids [5, 9] against topics with ids [3, 5, 9] leaves
        // only 3.
        Iterator<MyTopicModel> iterator = topicList.iterator();
        while (iterator.hasNext()) {
            MyTopicModel model = iterator.next();
            for (int topicId : topicIds) {
                if (model.topic_id == topicId) { // find it
                    iterator.remove();
                    break;
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 切换编辑模式
     */
    private void toggleEditMode() {
        // Does nothing with an empty list or within 500 ms of the last toggle.
        if (topicList == null || topicList.size() == 0 || isToggling) {
            return;
        }
        isToggling = true;
        if (isEditMode) {
            setAllSelected(topicList, false);
            pullListView.setPullToRefreshEnabled(true);
        } else {//如果要进入编辑状态
            pullListView.setPullToRefreshEnabled(false);
        }
        // isEditMode still holds the old value here, so the adapter gets the new mode and the
        // branch below chooses by the old one; the flip happens only afterwards.
        adapter.setEditMode(!isEditMode);
        // The adapter is given the first and last visible positions at the moment of toggling.
        adapter.setRangeEnd(listView.getLastVisiblePosition());
        adapter.setRangeStart(listView.getFirstVisiblePosition());
        // Leaving edit mode restores the back arrow, the edit label and the tab radios and hides
        // the bottom bar; entering it hides the back arrow, disables the tabs so the user cannot
        // switch lists mid-edit, clears the footer text and resets the check-all icon.
        if (isEditMode) {
            backImage.setVisibility(View.VISIBLE);
            editReplyText.setText("编辑");
            publishTopicRadio.setEnabled(true);
            replyTopicRadio.setEnabled(true);
            hideBottomBar();
        } else {
            backImage.setVisibility(View.GONE);
            editReplyText.setText(R.string.cancel);
            replyTopicRadio.setEnabled(false);
            publishTopicRadio.setEnabled(false);
            updateFooter(3);
            showBottomBar();
            SkinManager.getInstance().setDrawable(checkImage, R.drawable.apk_white_hollow_circular);
            checkImage.setBackgroundResource(0);
        }
        isEditMode = !isEditMode;
        // The host activity is told the new mode after the flag has flipped.
        listener.onNitifation(isEditMode);
        // The Handler is created on the main thread, where click callbacks run, so the reset also
        // runs there, 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isToggling = false;
            }
        }, 500);
    }

    /**
     * 更新底部全选按钮状态
     */
    private void updateCheckState(List<MyTopicModel> data) {
        // isAllSelected returns false for an empty list, so an empty list shows the hollow icon.
        if (isAllSelected(data)) {//如果全选了
            SkinManager.getInstance().setDrawable(checkImage, R.drawable.apk_ic_all_vote_on);
            SkinManager.getInstance().setDrawableBackground((View) checkImage, R.drawable.apk_press_red_circular);
        } else {
            SkinManager.getInstance().setDrawable(checkImage, R.drawable.apk_white_hollow_circular);
            checkImage.setBackgroundResource(0);
        }
    }

    /**
     * 退出编辑状态
     */
    private void exitEditMode() {
        // Unlike toggleEditMode this ignores isToggling and always leaves edit mode, so the delete
        // and refresh handlers can call it no matter the current state.
        setAllSelected(topicList, false);
        pullListView.setPullToRefreshEnabled(true);
        adapter.setEditMode(false);
        backImage.setVisibility(View.VISIBLE);
        editReplyText.setText("编辑");
        publishTopicRadio.setEnabled(true);
        replyTopicRadio.setEnabled(true);
        hideBottomBar();
        isEditMode = false;
        listener.onNitifation(isEditMode);
    }

    private void showBottomBar() {
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Status -1 shows a failure text, 0 and 2 the "no more topics" text, 1 the spinner with
     * "loading more"; 3 only clears the text and leaves visibility as it was; other values change
     * nothing.
     */
    private void updateFooter(int status) {
        switch (status) {
            case -1:
                footerView.setVisibility(View.VISIBLE);
                footerProgress
                        .setVisibility(View.GONE);
                loadMoreText.setText("加载失败！");
                break;
            case 0:
            case 2:
                footerView.setVisibility(View.VISIBLE);
                footerProgress.setVisibility(View.GONE);
                loadMoreText.setText("没有更多的话题哦~");
                break;
            case 1:
                footerView.setVisibility(View.VISIBLE);
                footerProgress
                        .setVisibility(View.VISIBLE);
                loadMoreText.setText("正在加载更多...");
                break;
            case 3:
                loadMoreText.setText("");
                break;
            default:
                break;
        }
    }

    private void hideBottomBar() {
        bottomLayout.setVisibility(View.GONE);
    }

    private void setAllSelected(List<MyTopicModel> data, boolean isSelected) {
        if (data != null && data.size() > 0) {
            for (MyTopicModel model : data) {
                if (model.isSelected != isSelected) {
                    model.isSelected = isSelected;
                }
            }
        }
    }

    private boolean isAllSelected(List<MyTopicModel> data) {
        if (data == null || data.size() == 0) {
            return false;
        }
        for (MyTopicModel model : data) {
            if (!model.isSelected) {
                return false;
            }
        }
        return true;
    }

    private void updateEmptyState() {
        try {
            // With no items the footer is hidden and the loading view shows either the no-network
            // state or the no-replies text, picked by a network check at that moment.
            if (topicList.size() == 0) {
                footerView.setVisibility(View.GONE);
                if (!NetWorkStatusUtils.isNetworkAvailable(getActivity())) {
                    // no network state
                    loadingView.setStatus(getActivity(), LoadingView.STATUS_NONETWORK);
                } else {
                    // no data state
                    loadingView.setContent(getActivity(), LoadingView.STATUS_NODATA, getActivity().getString(R.string.no_my_reply_tips));
                }
            } else {
                loadingView.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEditToggleRequested() {
        toggleEditMode();
    }
}
