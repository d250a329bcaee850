/*
 * Shows the active baby's big events as a pull-to-refresh list that loads further pages when the
 * user scrolls to its end, and lets permitted users start publishing a new event. Requests go
 * through the injected BigEventsController, and replies come back as LoadBigEventResult on the
 * main thread. The bounds and offset of each reply are stored and sent with the next loadMore
 * request. The loading flag is set before every request and cleared only when a result is handled,
 * so scroll, pull and publish triggers do not start a second load while one is pending.
 */
package com.velmefen.baby.ui.main.timeaxis.moment.event;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velmefen.baby.app.BabyApplication;
import com.oblatia.pregnancy.tools.base.PermissionEnum;
import com.velmefen.baby.controller.TimeAxisController;
import com.velmefen.baby.event.LoadBigEventResult;
import com.velmefen.baby.event.PublishingEvent;
import com.velmefen.baby.event.SyncTimeAxisEvent;
import com.velmefen.baby.event.TimeAxisDetailPhotoDelEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.velmefen.baby.ui.main.timeaxis.PowerChangeDialogActivity;
import com.velmefen.baby.ui.main.timeaxis.model.TimeAxisModel;
import com.velmefen.baby.ui.main.timeaxis.publish.TimeAxisPublishActivity;
import com.velmefen.baby.ui.utils.TongJi;
import com.velmefen.baby.ui.widget.MediaChooseDialog;
import com.oblatia.framework.permission.PermissionsResultAction;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.base.VelmefenDialog;
import com.oblatia.framework.ui.utils.PermissionsDialogUtil;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.ListViewFooterController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.core.NetWorkStatusUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 大事件
 */
public class BigEventActivity extends BabyActivity {
    public static final String ACTION = "BigEventActivity";
    /**
     * These bounds are copied from each LoadBigEventResult and sent back unchanged in the next
     * request; both are reset to "0" before a first-page load.
     */
    private String lowerBound = "0";
    private String upperBound = "0";
    private int lastVisibleIndex;
    /**
     * Offset returned by the last result; it is 0 for a first-page load.
     */
    private int requestOffset;
    /**
     * Becomes false when a result arrives with endFlag 1. It starts out false, so scrolling cannot
     * trigger loadMore before the first page is in.
     */
    private boolean hasMore;
    /**
     * True from the moment a request is issued until its LoadBigEventResult is handled.
     */
    private boolean loading;

    PullToRefreshListView pullRefreshList;
    BigEventsAdapter adapter;

    /**
     * Filled by the generated BigEventActivity$$InjectAdapter; setupTitleBar and initListView both
     * dereference it.
     */
    @Inject
    BigEventsController bigCtrl;

    View footerView;
    LoadingView loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_event);
        setupTitleBar();
        initListView();
        // loadingView is assigned inside initListView, so this call has to follow it; the first
        // page is requested last, when the adapter already exists to take the result.
        loadingView.setStatus(LoadingView.STATUS_LOADING);
        loadFirstPage();
    }

    private void setupTitleBar() {
        titleBarCommon.setTitle(R.string.baby_big_event);
        titleBarCommon.setRightText(R.string.baby_str_add);
        titleBarCommon.getRightTextView().setTextSize(14);
        titleBarCommon.getRightTextView().setTextColor(SkinManager.getInstance().getColor(R.color.black_a));
        titleBarCommon.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMediaChooser();
            }
        });
        // In the relative version the add button shows only for a logged-in user with a complete
        // active baby and upload privilege 1. Otherwise a logged-in user needs to own the active
        // baby or have that privilege, and a logged-out user keeps the layout's own visibility.
        if (bigCtrl.getPregnancyStub().isRelativeVer()) {
            titleBarCommon.getRightTextView().setVisibility((bigCtrl.isLogined2() && bigCtrl.hasCompleteActiveBaby() && bigCtrl.getUploadPrivilege() == 1) ? View.VISIBLE : View.INVISIBLE);
        } else {
            if (bigCtrl.isLogined2()) {
                titleBarCommon.getRightTextView().setVisibility((bigCtrl.isOwnActiveBaby() || bigCtrl.getUploadPrivilege() == 1) ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    private void initListView() {
        loadingView = (LoadingView) findView(R.id.loadingView);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        });
        pullRefreshList = (PullToRefreshListView) findView(R.id.pull_list_events);
        adapter = new BigEventsAdapter(this, bigCtrl);

        pullRefreshList.setMode(1);
        pullRefreshList.setOnPullRefreshListener(new PullToRefreshBase.OnPullRefreshListener() {
            @Override
            public void onRefresh(View pullRefreshView) {
                refreshData();
            }
        });
        pullRefreshList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading is paused while the list is dragged or flinging and resumed in any
                // other state.
                if (scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    ImageLoader.getInstance().pause(BigEventActivity.this, pullRefreshList);
                } else {
                    ImageLoader.getInstance().resume(BigEventActivity.this, pullRefreshList);
                }

                try {
                    //列表停止滑动时，滑动至最后一项，继续加载
                    final int totalItemCount = adapter.getCount();
                    // With 10 events at indexes 0 to 9 and no header rows, a lastVisibleIndex of
                    // 10 means the footer row below the last event is visible. More is loaded only
                    // when scrolling has stopped there, no request is pending and the last result
                    // did not flag the end.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !loading
                            && lastVisibleIndex == totalItemCount && hasMore) {
                        loadMore();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This is the index of the bottom-most visible row, counting footer rows as the
                // ListView does; for example, a first visible row of 4 with 7 rows visible gives
                // 10.
                lastVisibleIndex = (firstVisibleItem + visibleItemCount - 1);
            }
        });
        pullRefreshList.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions at or past the adapter count, such as the footer, have no event behind
                // them.
                if (position >= adapter.getCount()) {
                    return;
                }
                TongJi.onEvent(bigCtrl.getAnalysisParam("dsj-ckdsj", true));
                EventDetailActivity.entryActivity(BigEventActivity.this, true, (TimeAxisModel) adapter.getItem(position));
            }
        });

        // The pull list shows this view when the adapter is empty; its add link opens the same
        // media chooser and follows the same visibility rule as the title-bar button.
        View emptyView = ViewFactory.from(this).getLayoutInflater().inflate(R.layout.layout_big_event_empty, null);
        View addEvent = emptyView.findViewById(R.id.txt_add_event);

        addEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMediaChooser();
            }
        });
        if (bigCtrl.getPregnancyStub().isRelativeVer())
            addEvent.setVisibility((bigCtrl.isLogined2() && bigCtrl.hasCompleteActiveBaby() && bigCtrl.getUploadPrivilege() == 1) ? View.VISIBLE : View.INVISIBLE);
        else if (bigCtrl.isLogined2())
            addEvent.setVisibility((bigCtrl.isOwnActiveBaby() || bigCtrl.getUploadPrivilege() == 1) ? View.VISIBLE : View.INVISIBLE);
        pullRefreshList.setEmptyView(emptyView);

        ListView listView = pullRefreshList.getRefreshableView();
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setClipToPadding(false);

        // footer
        footerView = ListViewFooterController.getInstance().createFooterView(LayoutInflater.from(this));
        // setFooterState sets the footer text for loading, end of list or blank.
        listView.addFooterView(footerView);
    }

    /**
     * 加载第一页
     */
    private void loadFirstPage() {
        // Resets the paging values to "0", "0" and 0 and asks for 10 events of type 1. Passing
        // true makes the result handler clear the adapter before it adds rows.
        loading = true;
        resetRequestParams();
        TimeAxisController.EventsRequestParams params = new TimeAxisController.EventsRequestParams.Builder()
                .setLowerBound(lowerBound)
                .setUpperBound(upperBound)
                .setOffset(requestOffset)
                .setPageSize(10)
                .setType(1)
                .build();
        bigCtrl.loadBigEvents(params, true);
    }

    private void resetRequestParams() {
        lowerBound = "0";
        upperBound = "0";
        requestOffset = 0;
    }

    /**
     * 下拉刷新
     */
    private void refreshData() {
        // A pull made while a load is pending only closes the pull indicator, and the pending
        // result refills the list. Otherwise the indicator keeps spinning until
        // onEventMainThread(LoadBigEventResult) completes it.
        if (loading) {
            pullRefreshList.onRefreshComplete();
        } else {
            pullRefreshList.setRefreshing();
            loading = true;
            loadFirstPage();
        }
    }

    /**
     * 上拉加载更多
     */
    private void loadMore() {
        // Continues from the stored bounds and offset without resetting them; false makes the
        // result handler append instead of clear.
        loading = true;
        setFooterState(ListViewFooterController.ListViewFooterState.LOADING);
        TimeAxisController.EventsRequestParams params = new TimeAxisController.EventsRequestParams.Builder()
                .setLowerBound(lowerBound)
                .setUpperBound(upperBound)
                .setOffset(requestOffset)
                .setType(1)
                .build();
        bigCtrl.loadBigEvents(params, false);
    }

    private void showMediaChooser() {
        TongJi.onEvent(bigCtrl.getAnalysisParam("dsj-tj", true));
        MediaChooseDialog mediaChooseMenuDialog = new MediaChooseDialog(this, bigCtrl.getUserId2(), "bigEvent", false);
        mediaChooseMenuDialog.setOnMediaChooseClickListener(new MediaChooseDialog.MediaChooseClickListener() {
            @Override
            public void onClick(View v, int position, VelmefenDialog dlg) {
                dlg.dismiss();
                // Chooser position 1 turns video off and publishes with album id 0; any other
                // position allows video.
                boolean allowVideo = (position != 1);
                // A logged-out user is sent to login instead, so permissions are only requested
                // for logged-in users.
                if (!bigCtrl.isLogined2()) {
                    ToastUtils.showToast(BabyApplication.getContext(), R.string.login_to_up_photo);
                    bigCtrl.getPregnancyStub().jumpToLoginUnBack2Main(false, "TimeAxisFragment");
                } else {
                    publishWithPermission(allowVideo, 0);
                }
            }
        });
        mediaChooseMenuDialog.show();
    }

    /**
     * 申请权限后进入发布页
     */
    private void publishWithPermission(final boolean allowVideo, final long albumId) {

        // The publish screen opens only after the camera and gallery permission is granted; if it
        // is refused, a dialog names the refused permission.
        requestPermissions(this, PermissionEnum.CAMERA_GALLERY.permission, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                // With video allowed the publish screen gets the flag; otherwise it gets albumId,
                // which showMediaChooser always passes as 0.
                if (allowVideo) {
                    TimeAxisPublishActivity.enterActivity(BigEventActivity.this, allowVideo, ACTION);
                } else {
                    TimeAxisPublishActivity.enterActivity(BigEventActivity.this, albumId, ACTION);
                }
            }

            @Override
            public void onDenied(String permission) {
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(permission);
                PermissionsDialogUtil.showPermissionDialog(BigEventActivity.this, arrayList);
            }
        });
    }

    public void onEventMainThread(LoadBigEventResult event) {
        // Stops the pull indicator that refreshData started, if there is one.
        if (pullRefreshList.isRefreshing()) {
            pullRefreshList.onRefreshComplete();
        }
        // The returned bounds and offset are used by the next loadMore; an endFlag of 1 means
        // there are no further pages.
        lowerBound = event.lowerBound;
        upperBound = event.upperBound;
        requestOffset = event.offset;
        hasMore = (event.endFlag != 1);
        loadingView.setStatus(0);

        List<TimeAxisModel> events = event.events;
        // A refresh result replaces the rows and a load-more result is appended. A null or empty
        // page still updates the paging values and the footer.
        if (event.isRefresh) {
            adapter.clearEvents();
        }
        if (events != null && events.size() > 0) {
            adapter.addEvents(events);
        }
        // 显示线
        findView(R.id.view_ver_line).setVisibility((adapter.getCount() > 0) ? View.VISIBLE : View.GONE);
        // The vertical line is shown only when at least one event is listed.
        adapter.notifyDataSetChanged();
        // The toast appears whenever the network is down as a result is handled, even when the
        // page was filled.
        if (!NetWorkStatusUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.time_axis_load_net_error);
        }
        loading = false;
        // The end-of-list text appears only when paging has ended and more than 5 events are
        // listed. With 3 events and endFlag 1, the footer stays NORMAL with blank text.
        updateFooter(!hasMore && adapter.getCount() > 5);
    }

    private void updateFooter(boolean isEnd) {
        if (isEnd) {
            setFooterState(ListViewFooterController.ListViewFooterState.COMPLETE);
        } else {
            setFooterState(ListViewFooterController.ListViewFooterState.NORMAL);
        }
    }

    /**
     * NORMAL gets empty text; each of the other states gets its own string resource.
     */
    private void setFooterState(ListViewFooterController.ListViewFooterState state) {
        switch (state) {
            case NORMAL:
                ListViewFooterController.getInstance().setState(footerView, ListViewFooterController.ListViewFooterState.NORMAL, "");
                break;
            case LOADING:
                ListViewFooterController.getInstance().setState(footerView, ListViewFooterController.ListViewFooterState.LOADING,
                        getString(R.string.loading_more));
                break;
            case ERROR:
                ListViewFooterController.getInstance().setState(footerView, ListViewFooterController.ListViewFooterState.ERROR,
                        getString(R.string.loading_error));
                break;
            case COMPLETE:
                ListViewFooterController.getInstance().setState(footerView, ListViewFooterController.ListViewFooterState.COMPLETE,
                        getString(R.string.big_event_no_more));
                break;
        }
    }

    /**
     * Replaces the row whose event id equals event.babyId with the synced model, and changes
     * nothing if no row matches. adapter is null until initListView runs.
     */
    public void onEventMainThread(SyncTimeAxisEvent event) {
        if (adapter != null) {
            adapter.replaceEvent(event.babyId, event.timeAxis);
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(PublishingEvent event) {
        // A publish that arrives while a load is pending is ignored; otherwise the footer is reset
        // and the list is reloaded from the first page.
        if (!loading) {
            setFooterState(ListViewFooterController.ListViewFooterState.NORMAL);
            loadFirstPage();
        }
    }

    /**
     * 删除图片
     */
    public void onEventMainThread(TimeAxisDetailPhotoDelEvent event) {
        // Only a successful deletion changes the list, and the screen closes once no events are
        // left.
        if (event.success) {
            adapter.removeTimeline(event.timeline);
            adapter.notifyDataSetChanged();
            if (adapter.getCount() == 0) {
                finish();
            }
        }
    }

    /**
     * Closes the screen when PowerChangeDialogActivity reports a change.
     */
    public void onEventMainThread(PowerChangeDialogActivity.GotChangeEvent event) {
        finish();
    }

}
