/*
 * Shows the user's topic reading history in a pull-to-refresh list, with paging, opening an entry,
 * and deleting selected entries or the whole history. Loads and deletes are sent through
 * CommunityController, and their results come back as events to the onEventMainThread handlers,
 * which edit historyList in place and refresh the adapter. The inherited isLoading flag is set
 * before each page request and cleared in the result handlers, so a new load is ignored while one
 * is pending. Deleting builds a ReadHistroyDeleModel, asks for confirmation in a dialog, sends it
 * on OK, and then reloads the first page when the result arrives.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.collect;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.CancelCollectTopicEvent;
import com.velmefen.seeyou.ui.activity.community.event.CollectTopicEvent;
import com.velmefen.seeyou.ui.activity.community.event.DeleteReadHistoryListEvent;
import com.velmefen.seeyou.ui.activity.community.event.GetUserViewRecordListEvent;
import com.velmefen.seeyou.ui.activity.community.event.TopicDeletedEvent;
import com.velmefen.seeyou.ui.activity.community.mytopic.BatchEditBaseAdapter;
import com.oblatia.app.common.event.EventsUtils;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.listener.OnListViewScrollListener;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.dialog.XiuAlertDialog;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * 话题阅读历史记录
 */
public class ReadTopicHistoryFragment extends BaseCollectFragment {
    /**
     * The clear-all button, shown in place of the delete bar; a click starts deleteAll.
     */
    TextView cleanAllView;
    private ReadHistoryChildItemAdapter historyAdapter;
    /**
     * Backing list shared by the fragment and the adapter; every load and delete edits this one
     * instance rather than replacing it.
     */
    private List<ReadHistoyModel> historyList = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views come first because initListeners attaches to historyAdapter and cleanAllView,
        // which initViews creates.
        super.onActivityCreated(savedInstanceState);
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        getRootView().setBackgroundResource(R.color.bg_transparent);

        // The delete bar (dele_ll) is hidden here and the clear-all text shown instead.
        LinearLayout dele = (LinearLayout) getRootView().findViewById(R.id.dele_ll);
        cleanAllView = (TextView) getRootView().findViewById(R.id.all_clean_tv);
        dele.setVisibility(View.GONE);
        cleanAllView.setVisibility(View.VISIBLE);
        setupListView();
        historyAdapter = new ReadHistoryChildItemAdapter(getActivity(), historyList);
        listView.setAdapter(historyAdapter);
    }

    @Override
    @NonNull
    public String getDeleteText() {
        return "删除";
    }

    private void initData() {
        loadPreviousPage();
    }

    @Override
    public List getDataList() {
        // Returns the live list the adapter displays, not a copy.
        return historyList;
    }

    @Override
    public BatchEditBaseAdapter getAdapter() {
        return historyAdapter;
    }

    /**
     * Requests the first page in the "prev" direction and clears the ReadHistoryChooseHelper
     * selection; returns at once while another load is pending.
     */
    public void loadPreviousPage() {
        if (isLoading) return;
        ReadHistoryChooseHelper.getInstance().clear();
        isLoading = true;

        // The full-screen loading state is shown only when nothing is listed yet, so a refresh
        // over existing rows keeps them visible.
        if (historyList.size() == 0) {
            loadingView.setStatus(LoadingView.STATUS_LOADING);
        }

        // Unlike loadNextPage, no cursor is taken from the list here.
        String date = "";
        String id = "";
        CommunityController.getInstance().queryUserViewRecord(date, id, "prev");
    }

    private void initListeners() {
        // When scrolling stops with the last adapter position visible, the next page is requested;
        // e.g. with an adapter count of 21, stopping with position 20 visible triggers
        // loadNextPage.
        OnListViewScrollListener listener = new OnListViewScrollListener(activity, new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1) {
						loadNextPage();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
								 int totalItemCount) {

			}
		});
		listener.setTag(activity.hashCode());
        refreshListView.setOnScrollListener(listener);
        // Row clicks go to onItemClick, which handles both edit-mode selection and opening the
        // entry.
        historyAdapter.setOnReadHistoryClickListener(new ReadHistoryChildItemAdapter.OnReadHistoryClickListener() {
            @Override
            public void onItemClick(ReadHistoyModel model, int position) {
                ReadTopicHistoryFragment.this.onItemClick(model, position);
            }
        });
        cleanAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAll();
            }
        });
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public void onBatchDelete() {
        deleteSelected();
    }

    /**
     * Pull-down refresh and retry both reload from the first page.
     */
    @Override
    public void onPullDownRefresh() {
        loadPreviousPage();
    }

    @Override
    public void onRetryLoad() {
        loadPreviousPage();
    }

    /**
     * Pages forward using the last row's view date and id as the cursor; with an empty list no
     * cursor is sent.
     */
    @Override
    public void loadNextPage() {

        if (isLoading) return;
        isLoading = true;
        // The footer stays in the loading state until the result handler resets it.
        ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.LOADING, "");
        String date = "";
        String id = "";
        if (historyList != null && historyList.size() > 0) {
            ReadHistoyModel temp = historyList.get(historyList.size() - 1); // 取出最后一个item的时间戳,作为上拉更多时的参数
            date = temp.getView_date();
            id = temp.get_id();
        }
        Log.e(TAG, "lastDate:" + date + ",last_id:" + id);
        CommunityController.getInstance().queryUserViewRecord(date, id, "next");

    }

    /**
     * 删除选中历史
     */
    private void deleteSelected() {
        // Counts and collects the selected rows; showDeleteDialog refuses to open when the count
        // is below 1.
        ReadHistroyDeleModel model = buildDeleteModel();
        showDeleteDialog(model);
    }

    /**
     * 删除所有阅读历史
     */
    private void deleteAll() {
        ReadHistroyDeleModel model = new ReadHistroyDeleModel();
        // Setting delete_all to 1 makes showDeleteDialog skip the selection count check and use
        // the clear-all message.
        model.setDelete_all(1);
        showDeleteDialog(model);

    }

    /**
     * Picks the confirmation text: the clear-all string, or the count-formatted string for a
     * selection, e.g. 3 selected entries formatted into dele_history_count_tips. A selection of
     * zero only shows a toast and no dialog.
     */
    private void showDeleteDialog(final ReadHistroyDeleModel model) {
        String msg = "";
        if (model.getDelete_all() == 1) {
            msg = getResources().getString(R.string.is_delete_all_history);
        } else {
            if (model.getDeleCount() < 1) {
                ToastUtils.showToast(activity.getApplicationContext(), "请选择要删除的历史");
                return;
            }
            msg = String.format(activity.getResources().getString(R.string.dele_history_count_tips), model.getDeleCount());

        }
        XiuAlertDialog dialog = new XiuAlertDialog(getActivity(), "提示", msg);
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                // The request is sent only on OK; its result arrives as
                // DeleteReadHistoryListEvent.
                CommunityController.getInstance().deleteReadHistory(getActivity(), model);
            }

            @Override
            public void onCancle() {

            }
        });
        dialog.setButtonOkText("删除");
        dialog.setButtonCancleText("取消");
        dialog.show();
    }

    /**
     * 构造删除阅读历史model
     */
    private ReadHistroyDeleModel buildDeleteModel() {
        // Splits the selected rows: type -1 rows put their date into arrayDate and add their own
        // count once per date, other rows put their id into arrayId and add one unless their date
        // was already counted. Example: a selected date row with count 5 followed by two selected
        // entries of that date gives 5, while the two entries selected alone give 2.
        ReadHistroyDeleModel deleModel = new ReadHistroyDeleModel();
        JSONArray arrayId = new JSONArray();
        JSONArray arrayDate = new JSONArray();
        int count = 0;
        // Keys are dates; it marks which date rows have already added their count.
        HashMap countMap = new HashMap<>();
        List<ReadHistoyModel> list = new ArrayList<ReadHistoyModel>();
        if (historyList != null) {

            for (ReadHistoyModel tempModel : historyList) {
                if (tempModel.isSelected) {
                    list.add(tempModel);
                    if (tempModel.type == -1) {
                        arrayDate.put(tempModel.date);// 时间属性
                        if (!countMap.containsKey(tempModel.date)) {
                            countMap.put(tempModel.date, 1);
                            count = count + tempModel.count; // 遇到下一组后,当前组下面的所有记录都不需要统计,直接加count
                        }
                    } else {// 阅读记录item的数量
                        arrayId.put(tempModel.get_id()); // 记录id属性
                        if (!countMap.containsKey(tempModel.date)) {
                            count++;
                        }

                    }

                }

            }
        }
        deleModel.setDeleCount(count);// 统计要删除的历史的总数
        deleModel.setList(list);// 所有已选择的item
        deleModel.setArrayGroup(arrayDate);
        deleModel.setArrayId(arrayId);
        return deleModel;
    }

    /**
     * In edit mode a click only toggles the row's selection and updates the count shown in the
     * title. Otherwise type -1 rows do nothing, and other rows log analytics and open their
     * redirect URL; any exception is printed and swallowed.
     */
    private void onItemClick(ReadHistoyModel model, int position) {
        try {
            if (isEditMode) {
                historyAdapter.updateSelection(listView, position, model.isSelected ? false : true);
                updateSelectedCount();// 刷新标题中选择的个数
                return;
            }

            if (model.type != -1) {
                EventsUtils.getInstance().countEvent(getContext(), "ckzt", -323, "我的收藏");

                // Type 1 rows and all other non-date types are logged under different event names.
                if (model.type == 1) {
                    AnalysisClickAgent.onEvent(getActivity(), "ydls-ht");
                } else {
                    AnalysisClickAgent.onEvent(getActivity(), "ydls-zx");
                }

                // Rows whose redirect URL StringUtils.isNull rejects are not opened.
                if (!StringUtils.isNull(model.getRedirect_url())) {
                    QuavolixDilutions.getInstance().handleUrl(model.getRedirect_url());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Clears isLoading, ends the pull refresh and resets the footer whatever the outcome. On
     * success, a non-null page is appended when hasMore is set, and otherwise replaces the list
     * and leaves edit mode.
     */
    public void onEventMainThread(GetUserViewRecordListEvent event) {
        try {
            isLoading = false;
            refreshListView.onRefreshComplete();
            ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.NORMAL, "");
            if (event.result != null && event.result.isSuccess()) {
                if (event.readHistoryList != null) {
                    if (event.hasMore) {// 上拉加载更多
                        historyList.addAll(event.readHistoryList);
                    } else {// 重新加载
                        isEditMode = false;
                        historyList.clear();
                        historyList.addAll(event.readHistoryList);
                    }
                }

                if (event.readHistoryList != null && event.readHistoryList.size() > 0) {
                    // The limit of 20 is checked against the whole list; e.g. a 12-row first page
                    // into an empty list gives 12 < 20, so the footer shows the end-of-data text.
                    if (historyList.size() < 20) {
                        ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.COMPLETE, "没有更多数据啦");
                    } else {
                        ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.NORMAL, "");
                    }

                } else {
                    ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.COMPLETE, "没有更多数据啦");
                }
                notifyDataChanged();
            }
            // Runs on failure too, so an empty list still gets the no-network or no-data state.
            updateEmptyState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With an empty list, shows the no-network status when offline and the no-data message
     * otherwise; with rows, hides the loading view. The list view is made visible in both cases.
     */
    private void updateEmptyState() {
        try {
            if (historyList.size() == 0) {
                if (!NetWorkStatusUtils.isNetworkConnected(getActivity().getApplication())) {
                    loadingView.setStatus(LoadingView.STATUS_NONETWORK);
                } else {
                    loadingView.setContent(getActivity(), LoadingView.STATUS_NODATA, "暂时没有数据哦");
                }
                refreshListView.setVisibility(View.VISIBLE);
                ViewUtilController.getInstance().setFooterState(footerView, ViewUtilController.ListViewFooterState.NORMAL, "");

            } else {
                loadingView.hide();
                refreshListView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success, leaves edit mode and removes the deleted rows locally, then reloads the first
     * page. On failure, the generic toast appears only when the result carries no error message.
     */
    public void onEventMainThread(DeleteReadHistoryListEvent event) {
        try {
            boolean isMust = false;
            isLoading = false;
            if (event.httpResult.isSuccess()) {
                isEditMode = false;
                // A clear-all result empties both the list and the selection helper without
                // matching ids.
                if (event.clearAll) {
                    isMust = true;
                    historyList.clear();
                    ReadHistoryChooseHelper.getInstance().clear();
                } else if (event.histories != null) {
                    // 根据id删除历史中的item
                    for (ReadHistoyModel model : event.histories) {
                        // The iterator's remove is used because removing through the list during
                        // the loop would throw ConcurrentModificationException.
                        Iterator<ReadHistoyModel> iterator = historyList.iterator();
                        while (iterator.hasNext()) {
                            ReadHistoyModel current = iterator.next();
                            // Rows with a null id are never matched, so they stay until the
                            // reload.
                            if (current.get_id() != null && current.get_id().equals(model.get_id())) {
                                iterator.remove();
                                isMust = true;
                            }
                        }
                    }
                }
                // The success toast appears only if something was removed or the whole history was
                // cleared.
                if (isMust) {
                    ToastUtils.showToast(activity.getApplicationContext(), "删除成功");
                }
                // This reload goes ahead because isLoading was cleared at the top of this handler.
                loadPreviousPage();
                notifyDataChanged();
            } else if (StringUtils.isNull(event.httpResult.getErrorMsg())) {
                ToastUtils.showToast(activity.getApplicationContext(), "删除失败");
            }
            updateEmptyState();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onEventMainThread(CollectTopicEvent event) {
        if (event.httpResult != null && event.httpResult.isSuccess()) {
            // A successful collect reloads from the first page instead of inserting a row.
            loadPreviousPage();// 直接刷新数据
        }
    }

    public void onEventMainThread(CancelCollectTopicEvent event) {
        if (event.httpResult != null && event.httpResult.isSuccess()) {
            // A successful uncollect removes the matching row by topic id.
            removeTopicById(event.topicId);
        }
    }

    /**
     * 话题被删除
     */
    public void onEventMainThread(TopicDeletedEvent event) {
        // The numeric topic id is turned into a string to match the string ids used by
        // removeTopicById.
        removeTopicById(String.valueOf(event.topicId));
    }

    /**
     * Wraps one id for the inherited removeItemsByIds; only when something was removed is the
     * adapter refreshed, and an emptied list triggers a first-page reload.
     */
    private void removeTopicById(String topicId) {
        List<String> topicIds = new ArrayList<>();
        topicIds.add(topicId);
        boolean rsl = removeItemsByIds(topicIds);
        if (rsl) {
            notifyDataChanged();
            if (historyList.size() == 0) {//如果没有数据了，重新加载
                loadPreviousPage();
            }
        }
    }


}
