/*
 * Shows the user's own published topics in a pull-to-refresh list that pages by the publish date
 * of the last loaded topic, and offers an edit mode for selecting and deleting topics. Requests go
 * out through CommunityController, and results come back as event-bus callbacks (the
 * onEventMainThread overloads). These callbacks replace or extend the shared topics list that
 * MyTopicListAdapter displays. The loading flag allows one request at a time, and refreshPending
 * replays a pull-to-refresh that arrived while a load-more was running. Edit mode disables
 * pull-to-refresh, the back icon and both tab radios, shows the bottom bar, and reports its state
 * to the host activity through the listener captured in onAttach.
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
import com.velmefen.seeyou.ui.activity.community.controller.CommunityExtraGetter;
import com.velmefen.seeyou.ui.activity.community.event.DeleteTopicRecordsEvent;
import com.velmefen.seeyou.ui.activity.community.event.DeleteTopicsEvent;
import com.velmefen.seeyou.ui.activity.community.event.LoadMyPublishTopicListEvent;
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

public class PublishTopicFragment extends PeriodBaseFragment implements View.OnClickListener,
        MyTopicFragmentActivity.OnMainListener {

    /**
     * Page size sent with every request, both for the first page and for each load-more page.
     */
    private static final int pageSize = 7;
    /**
     * The tab radios belong to the host activity's title bar; both are disabled while editing so
     * the tab cannot change mid-selection.
     */
    public RadioButton publishRadio;
    private PullToRefreshListView pullListView;
    private ListView listView;
    private LoadingView loadingView;
    private LinearLayout bottomLayout;
    private TextView deleteText;
    private ImageView checkIcon;
    private TextView editText;
    private ImageView leftIcon;
    private RadioButton replyRadio;
    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerText;
    /**
     * Created by the first full-page response and null before that, so the scroll listener and
     * removeDeletedTopics check it before use.
     */
    private MyTopicListAdapter adapter;
    /**
     * The one list shared with the adapter; responses clear and refill it in place, so the adapter
     * always sees the same instance.
     */
    private List<MyTopicModel> topics = new ArrayList<MyTopicModel>();
    private boolean bottomInitialized = false;
    /**
     * Set while a request is in flight; requestTopics and loadMore do nothing while it is true,
     * and each list response clears it.
     */
    private boolean loading = false;
    /**
     * Records that a pull-to-refresh happened while another request was running, so the load-more
     * response can issue the refresh afterwards.
     */
    private boolean refreshPending = false;
    public boolean editMode = false;
    /**
     * Row index computed in onScroll and compared with the adapter count to detect that the end of
     * the list is showing.
     */
    private int lastVisibleItem = 0;
    /**
     * Debounce flag that stays set for 500 ms after each toggleEditMode, so rapid taps cannot flip
     * the mode twice.
     */
    private boolean switchingEditMode = false;
    /**
     * Host activity cast in onAttach; it stays null if the activity does not implement the
     * interface.
     */
    private OnNotifationListener notificationListener;

    @Override
    protected int getLayout() {
        return R.layout.layout_my_topic_fragment;
    }

    /**
     * initViews must run first because loadInitialData and bindListeners use the view fields it
     * assigns.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews(getRootView());
        loadInitialData();
        bindListeners();
    }

    /**
     * Read in initViews; when true, the delete button opens the daily-limit dialog and calls
     * deleteTopics, otherwise it opens the plain dialog and calls deleteTopicRecords.
     */
    private boolean needDeleteConfirm;

    /**
     * Title-bar views are looked up on the activity because they live in the host layout; the
     * list, bottom bar and loading view come from this fragment's root.
     */
    private void initViews(View rootView) {
        titleBarCommon.setCustomTitleBar(-1);
        leftIcon = (ImageView) getActivity().findViewById(R.id.ivLeft);
        editText = (TextView) getActivity().findViewById(R.id.tvEditPublish);
        publishRadio = (RadioButton) getActivity().findViewById(R.id.rbPublishTopic);
        replyRadio = (RadioButton) getActivity().findViewById(R.id.rbReplyTopic);

        pullListView = (PullToRefreshListView) rootView.findViewById(R.id.pulllistview);
        listView = pullListView.getRefreshableView();

        // The footer is added hidden; updateFooter later makes it visible with loading,
        // end-of-list or failure text.
        footerView = ViewFactory.from(getActivity()).getLayoutInflater().inflate(R.layout.listfooter_more, null);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
        footerText = (TextView) footerView.findViewById(R.id.load_more);
        footerProgress.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);

        listView.addFooterView(footerView);

        bottomLayout = (LinearLayout) rootView.findViewById(R.id.linearBottom);
        checkIcon = (ImageView) rootView.findViewById(R.id.ivCheck);
        deleteText = (TextView) rootView.findViewById(R.id.tvDelete);
        needDeleteConfirm = CommunityExtraGetter.getInstance().isDeleteTopicEnabled(getActivity());
        deleteText.setText("删除");
        bottomLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // hide the bottom bar once, on the first draw pass
                if (!bottomInitialized) {
                    bottomInitialized = true;
                    bottomLayout.setVisibility(View.GONE);
                }
                return true;
            }
        });

        // Hidden at first; requestTopics shows its loading status only for a cache load while
        // nothing is listed yet.
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        loadingView.hide();

    }

    private void loadInitialData() {
        requestTopics(true);
    }

    private void bindListeners() {
        editText.setOnClickListener(this);
        checkIcon.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        leftIcon.setOnClickListener(this);

        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadingView.hide();
                // If a request is already running, requestTopics below is ignored; remembering
                // that here lets the load-more response trigger the refresh once it finishes.
                refreshPending = loading;
                requestTopics(false);
            }
        });

        pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
                if (adapter == null) {
                    return;
                }
                int itemsLast = adapter.getCount();
                // The next page loads only when scrolling stops on the last row, no request is
                // running and edit mode is off.
                if (arg1 == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !loading
                        && lastVisibleItem == itemsLast && !editMode) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
                // Example: first visible position 4 with 3 rows visible gives 4 - 1 + 3 = 6; with
                // 6 topics in the adapter, the next idle scroll state calls loadMore.
                lastVisibleItem = arg1 - 1 + arg2;
            }
        });
        // Tapping the loading or empty view retries the first page, except while editing.
        loadingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!editMode) {
                    requestTopics(true);
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            notificationListener = (OnNotifationListener) activity;
        } catch (ClassCastException ce) {
            ce.printStackTrace();
        }
    }

    /**
     * isCache only decides whether the full-screen loading status is shown. The request itself
     * always asks for the first page, with an empty date and pageSize items.
     */
    private void requestTopics(boolean isCache) {
        if (!loading) {
            loading = true;
            if (isCache && topics.size() == 0) {
                loadingView.setStatus(getActivity(), LoadingView.STATUS_LOADING);
            }
            CommunityController.getInstance().requestMyTopics("", pageSize, -1, getId());
        }
    }

    /**
     * An empty lastDate marks a first-page response, which replaces the list and ends any
     * pull-to-refresh. A non-empty lastDate marks a load-more page, which is appended.
     */
    public void onEventMainThread(LoadMyPublishTopicListEvent event) {
        try {
            if (StringUtils.isNull(event.lastDate)) {
                // A null topic list keeps the current items but still clears the loading state
                // below.
                if (event.topics != null) {
                    topics.clear();
                    topics.addAll(event.topics);
                    if (adapter == null) {
                        adapter = new MyTopicListAdapter(getActivity(), topics, MyTopicListAdapter.TopicType.TYPE_PUBLISH, listView, checkIcon);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // After a refresh in edit mode, an empty list leaves edit mode; otherwise the
                    // select-all icon is recomputed against the new items.
                    if (editMode) {
                        if (topics.size() == 0) {
                            exitEditMode();
                        } else {
                            updateCheckIcon(topics);
                        }
                    }
                }
                loadingView.hide();
                loading = false;
                refreshPending = false;

                updateEmptyView(event);

                pullListView.onRefreshComplete();
            } else {
                // Empty or null pages add nothing, but the loading flag and footer are still
                // reset.
                if (event.topics != null && event.topics.size() > 0) {
                    topics.addAll(event.topics);
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    if (editMode) {
                        updateCheckIcon(topics);
                    }
                }
                loading = false;
                updateFooter(2);
                updateEmptyView(event);
                // Replays the pull-to-refresh that was dropped because this load-more was in
                // flight.
                if (refreshPending) {
                    refreshPending = false;
                    requestTopics(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The publish date of the last loaded topic is the paging cursor, so an empty list never
     * pages. The footer shows loading text until the response arrives.
     */
    private void loadMore() {
        if (!loading) {
            int len = topics.size();
            if (len > 0) {
                updateFooter(1);
                loading = true;
                String date = topics.get(len - 1).published_date;
                CommunityController.getInstance().requestMyTopics(date, pageSize, -1, getId());
            }
        }
    }

    /**
     * When the list is empty, the footer is hidden and one of three states is shown, checked in
     * order: no network, failure code -168 with its own message, or the default no-publish tip.
     */
    private void updateEmptyView(LoadMyPublishTopicListEvent event) {
        try {
            if (topics.size() == 0) {
                footerView.setVisibility(View.GONE);
                if (!NetWorkStatusUtils.isNetworkConnected(getActivity())) {
                    loadingView.setStatus(getActivity(), LoadingView.STATUS_NONETWORK);
                } else if (event.result.getFailedStatusCode() == -168) {
                    loadingView.setContent(getActivity(), LoadingView.STATUS_NODATA, "网络超时，请检查网络！");
                } else {
                    loadingView.setContent(getActivity(), LoadingView.STATUS_NODATA, getActivity().getString(R.string.no_my_publish_tips));
                }
            } else {
                loadingView.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets selection, pull-to-refresh, title-bar views and the bottom bar, then reports the mode
     * to the host. It uses adapter, so it must run after a list response has created it.
     */
    private void exitEditMode() {
        setTopicsSelected(topics, false);
        pullListView.setPullToRefreshEnabled(true);
        adapter.setEditMode(false);
        leftIcon.setVisibility(View.VISIBLE);
        editText.setText("编辑");
        publishRadio.setEnabled(true);
        replyRadio.setEnabled(true);
        hideBottomBar();
        editMode = false;
        notificationListener.onNitifation(editMode);
    }

    /**
     * Sets every topic's isSelected flag to the given value; null or empty lists are left
     * untouched.
     */
    private void setTopicsSelected(List<MyTopicModel> topics, boolean selected) {
        if (topics != null && topics.size() > 0) {
            for (MyTopicModel topic : topics) {
                if (topic.isSelected != selected)
                    topic.isSelected = selected;
            }
        }
    }

    /**
     * Shows the filled icon with the red background when every topic is selected, and the hollow
     * icon with no background otherwise.
     */
    private void updateCheckIcon(List<MyTopicModel> topics) {
        if (isAllSelected(topics)) {
            SkinManager.getInstance().setImageDrawable(checkIcon, R.drawable.apk_ic_all_vote_on);
            SkinManager.getInstance().setBackgroundDrawable((View) checkIcon, R.drawable.apk_press_red_circular);
        } else {
            SkinManager.getInstance().setImageDrawable(checkIcon, R.drawable.apk_white_hollow_circular);
            checkIcon.setBackgroundResource(0);
        }
    }

    /**
     * A null or empty list counts as not all selected, so the icon stays hollow.
     */
    private boolean isAllSelected(List<MyTopicModel> topics) {
        if (topics != null && topics.size() != 0) {
            for (MyTopicModel topic : topics) {
                if (!topic.isSelected) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private void showBottomBar() {
        bottomLayout.setVisibility(View.VISIBLE);
    }

    private void hideBottomBar() {
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * Ignored when nothing is listed or while the 500 ms debounce is active. editMode keeps its
     * old value until the end, so the if branch below handles leaving edit mode and the else
     * branch handles entering it.
     */
    private void toggleEditMode() {
        if (topics == null || topics.size() == 0 || switchingEditMode) {
            return;
        }
        switchingEditMode = true;
        if (!editMode) {
            pullListView.setPullToRefreshEnabled(false);
        } else {
            setTopicsSelected(topics, false);
            pullListView.setPullToRefreshEnabled(true);
        }

        adapter.setEditMode(!editMode);
        // Gives the adapter the currently visible row range along with the new mode.
        adapter.setRangeEnd(listView.getLastVisiblePosition());
        adapter.setRangeStart(listView.getFirstVisiblePosition());
        if (editMode) {
            leftIcon.setVisibility(View.VISIBLE);
            editText.setText("编辑");
            publishRadio.setEnabled(true);
            replyRadio.setEnabled(true);
            hideBottomBar();
        } else {
            leftIcon.setVisibility(View.GONE);
            editText.setText(R.string.cancel);
            replyRadio.setEnabled(false);
            publishRadio.setEnabled(false);
            // Code 3 only blanks the footer text while editing.
            updateFooter(3);
            showBottomBar();
            SkinManager.getInstance().setImageDrawable(checkIcon, R.drawable.apk_white_hollow_circular);
            checkIcon.setBackgroundResource(0);
        }
        // The flag flips only after the views match the new state, and the host is then told the
        // new value.
        editMode = !editMode;
        notificationListener.onNitifation(editMode);
        // Clears the debounce flag after 500 ms through a Handler on the calling thread's looper.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                switchingEditMode = false;
            }
        }, 500);
    }

    /**
     * Footer codes: 0 and 2 show the end-of-list text, 1 shows the spinner with loading text, 3
     * only blanks the text, and -1 shows the failure text. Any other value changes nothing.
     */
    private void updateFooter(int type) {
        switch (type) {
            case 0:
            case 2:
                footerView.setVisibility(View.VISIBLE);
                footerProgress.setVisibility(View.GONE);
                footerText.setText("没有更多的话题哦~");
                break;
            case 1:
                footerView.setVisibility(View.VISIBLE);
                footerProgress.setVisibility(View.VISIBLE);
                footerText.setText("正在加载更多...");
                break;
            case 3:
                footerText.setText("");
                break;
            case -1:
                footerView.setVisibility(View.VISIBLE);
                footerProgress.setVisibility(View.GONE);
                footerText.setText("加载失败！");
                break;
        }
    }

    /**
     * If every topic is selected, all are cleared; otherwise all are selected, so a partial
     * selection becomes a full one.
     */
    public void toggleSelectAll() {
        if (topics == null || topics.size() <= 0) {
            return;
        }
        if (isAllSelected(topics)) {
            setTopicsSelected(topics, false);
            SkinManager.getInstance().setImageDrawable(checkIcon, R.drawable.apk_white_hollow_circular);
            checkIcon.setBackgroundResource(0);
        } else {
            setTopicsSelected(topics, true);
            SkinManager.getInstance().setImageDrawable(checkIcon, R.drawable.apk_ic_all_vote_on);
            SkinManager.getInstance().setBackgroundDrawable((View) checkIcon, R.drawable.apk_press_red_circular);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Plain confirmation; OK calls deleteTopicRecords, whose result arrives as a
     * DeleteTopicRecordsEvent.
     */
    private void showDeleteConfirm(final String ids) {
        XiuAlertDialog alert = new XiuAlertDialog(getActivity(), "提示",
                getResources().getString(R.string.delete_topic_records_tips));
        alert.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {

            @Override
            public void onOk() {
                CommunityController.getInstance().deleteTopicRecords(getActivity(), ids);
            }

            @Override
            public void onCancle() {
            }
        });
        alert.setButtonCancleText("取消").setButtonOkText("删除");
        alert.show();
    }

    /**
     * Result of deleteTopics from the limit dialog: it drops topics whose delete string is in the
     * comma list, leaves edit mode, and reloads the first page with the loading view if nothing is
     * left.
     */
    public void onEventMainThread(DeleteTopicsEvent event) {
        String[] ids = event.ids.split(",");
        removeDeletedTopics(ids);
        exitEditMode();
        if (topics.size() == 0) {
            requestTopics(true);
        }
    }

    /**
     * Only published-topic events are handled. On success the topics are removed, other screens
     * are notified through notifyTopicRecordsChanged, edit mode ends, and an empty list is
     * reloaded. The failure toast appears only when the result has no error message, and a null
     * result does nothing.
     */
    public void onEventMainThread(DeleteTopicRecordsEvent event) {
        if (event.type != DeleteTopicRecordsEvent.TopicType.TYPE_PUBLISH)
            return;

        if (event.httpResult != null && event.httpResult.isSuccess()) {
            ToastUtils.showToast(getActivity().getApplicationContext(), "删除成功");
            String[] ids = event.ids.split(",");
            removeDeletedTopics(ids);
            CommunityController.getInstance().notifyTopicRecordsChanged(getActivity().getApplicationContext());
            exitEditMode();
            if (topics.size() == 0) {
                requestTopics(true);
            }
        } else if (event.httpResult != null && StringUtils.isNull(event.httpResult.getErrorMsg())) {
            ToastUtils.showToast(getActivity().getApplicationContext(), "删除失败");
        }
    }

    /**
     * Iterator.remove lets items be dropped during the loop without a
     * ConcurrentModificationException. Example: ids {"a","c"} against topics whose delete strings
     * are a, b and c leaves only b.
     */
    private void removeDeletedTopics(String[] ids) {
        if (topics == null || topics.size() == 0 || ids == null || ids.length == 0) {
            return;
        }
        Iterator<MyTopicModel> iter = topics.iterator();
        while (iter.hasNext()) {
            MyTopicModel model = iter.next();
            for (String id : ids) {
                if (id.equals(model.generateDeleteString())) {
                    iter.remove();
                    break;
                }
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tvEditPublish) {
            AnalysisClickAgent.onEvent(getActivity(), "wdht-bj");
            toggleEditMode();
        } else if (i == R.id.ivCheck) {
            toggleSelectAll();
        } else if (i == R.id.tvDelete) {
            AnalysisClickAgent.onEvent(getActivity(), "wdht-scht");
            if (topics == null || topics.size() == 0) {
                return;
            }
            // Joins the delete strings of the selected topics with commas, for example two
            // selected give "x,y". Checking count keeps a comma off the front, and an empty result
            // means nothing was selected.
            StringBuilder idStr = new StringBuilder();
            int count = 0;
            for (MyTopicModel topic : topics) {
                if (topic.getSelected()) {
                    if (count != 0) {
                        idStr.append(",");
                    }
                    count++;
                    idStr.append(topic.generateDeleteString());
                }
            }
            String ids = idStr.toString();
            if (StringUtils.isNull(ids)) {
                ToastUtils.showToast(getActivity().getApplicationContext(), "你还未选择删除项哦~");
            } else {
                // needDeleteConfirm picks between the limit dialog (deleteTopics) and the plain
                // dialog (deleteTopicRecords), and each call is answered by a different event.
                if (needDeleteConfirm) {
                    showDeleteLimitConfirm(ids);
                } else {
                    showDeleteConfirm(ids);
                }
            }

        } else if (i == R.id.ivLeft) {
            getActivity().finish();
        }
    }

    /**
     * The daily-limit sentence is added only for a positive limit; for example, a limit of 3
     * inserts "每天可以删除3篇内容，" before the closing question.
     */
    private void showDeleteLimitConfirm(final String ids) {
        int limit = CommunityExtraGetter.getInstance().getDeleteTopicTimes(getActivity());
        String content = getActivity().getResources().getString(R.string.del_news_or_topic_tips);
        if (limit > 0)
            content += "每天可以删除" + limit + "篇内容，";
        content += "请确定是否删除？";
        XiuAlertDialog alert = new XiuAlertDialog(getActivity(), "提示", content);
        alert.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {

            @Override
            public void onOk() {
                CommunityController.getInstance().deleteTopics(getActivity(), ids);
            }

            @Override
            public void onCancle() {
            }
        });
        alert.setButtonCancleText("取消").setButtonOkText("删除");
        alert.show();
    }

    /**
     * The host's main-tab action toggles edit mode, with the same empty-list and debounce guards
     * as the edit button.
     */
    @Override
    public void refreshOnMainTab() {
        toggleEditMode();
    }

}
