package com.velmefen.seeyou.ui.activity.community.mytopic.collect;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.model.Recognizable;
import com.velmefen.seeyou.ui.activity.community.model.Selectable;
import com.velmefen.seeyou.ui.activity.community.mytopic.BatchEditBaseAdapter;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicModel;
import com.oblatia.app.common.base.PeriodBaseFragment;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * "我的收藏"页里的一页（收藏的话题、浏览记录）：下拉刷新、加载更多、加载/空/无网状态，
 * 宿主标题栏左边的"编辑/取消"切换编辑模式，编辑模式下底部出现删除按钮。
 * 子类实现一组取数与操作的方法（两组名字等价，子类覆盖其中一组即可）。
 */
public abstract class BaseCollectFragment extends PeriodBaseFragment {

    protected final String TAG = getClass().getSimpleName();

    /**
     * 下拉刷新的外层，刷新完成时收起
     */
    public class RefreshLayout {
        public void refreshComplete() {
            if (refreshListView != null) {
                refreshListView.onRefreshComplete();
            }
        }

        public void setVisibility(int visibility) {
            if (refreshListView != null) {
                refreshListView.setVisibility(visibility);
            }
        }
    }

    protected Activity activity;
    protected PullToRefreshListView refreshListView;
    protected RefreshLayout refreshLayout = new RefreshLayout();
    protected ListView listView;
    protected LoadingView loadingView;
    /** 与 loadingView 是同一个 */
    protected LoadingView statusView;
    protected View footerView;
    protected TextView leftTextView;
    protected TextView deleteView;
    protected boolean isLoading;
    protected boolean isEditMode;

    public abstract BatchEditBaseAdapter getAdapter();

    /** 删除按钮的文字 */
    @NonNull
    public abstract String getDeleteText();

    // ---------------- 两组等价的取数与操作方法，子类覆盖一组 ----------------

    public List getTopicList() {
        return getDataList();
    }

    public List getDataList() {
        return new ArrayList();
    }

    public void onRefresh() {
        onPullDownRefresh();
    }

    public void onPullDownRefresh() {
    }

    public void onRetry() {
        onRetryLoad();
    }

    public void onRetryLoad() {
    }

    public void onLoadMore() {
        loadNextPage();
    }

    public void loadNextPage() {
    }

    public void onDeleteSelected() {
        onBatchDelete();
    }

    public void onBatchDelete() {
    }

    /** 进入编辑模式 */
    public void onEditModeEnter() {
        setEditMode(true);
    }

    /** 重新取数据（宿主切回这页或刷新时） */
    public void refresh() {
        onRefresh();
    }

    public void refreshData() {
        refresh();
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_collect_list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        activity = getActivity();
        titleBarCommon.setCustomTitleBar(-1);
        View root = getRootView();
        refreshListView = (PullToRefreshListView) root.findViewById(R.id.pulllistview);
        listView = refreshListView.getRefreshableView();
        loadingView = (LoadingView) root.findViewById(R.id.loadingView);
        statusView = loadingView;
        deleteView = (TextView) root.findViewById(R.id.tvDelete);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 列表的底部"加载更多"、下拉刷新、滑到底加载、状态页重试与删除按钮
     */
    protected void setupListView() {
        if (footerView == null) {
            footerView = ViewUtilController.getInstance().inflateFooter(LayoutInflater.from(activity));
            listView.addFooterView(footerView);
        }
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BaseCollectFragment.this.onRefresh();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && !isLoading && !isEditMode
                        && view.getLastVisiblePosition() >= view.getCount() - 1 && getTopicList().size() > 0) {
                    onLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteSelected();
            }
        });
    }

    /**
     * 这页被选中：把宿主的"编辑"按钮接到这页
     */
    public void onTabSelected() {
        if (leftTextView == null && getActivity() != null) {
            leftTextView = (TextView) getActivity().findViewById(R.id.baselayout_tv_left);
        }
        if (leftTextView != null) {
            leftTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEditMode) {
                        setEditMode(false);
                    } else {
                        onEditModeEnter();
                    }
                }
            });
        }
        refreshList();
    }

    protected void setEditMode(boolean editMode) {
        isEditMode = editMode;
        if (!editMode) {
            for (Object item : getTopicList()) {
                if (item instanceof Selectable) {
                    ((Selectable) item).setSelected(false);
                } else if (item instanceof MyTopicModel) {
                    ((MyTopicModel) item).isSelected = false;
                }
            }
        }
        refreshList();
    }

    /**
     * 数据或编辑模式变了：刷新列表、"编辑"按钮与删除按钮
     */
    public void refreshList() {
        BatchEditBaseAdapter adapter = getAdapter();
        boolean hasData = getTopicList().size() > 0;
        if (!hasData) {
            isEditMode = false;
        }
        if (adapter != null) {
            adapter.setEditMode(isEditMode);
            adapter.notifyDataSetChanged();
        }
        if (leftTextView != null) {
            leftTextView.setVisibility(hasData ? View.VISIBLE : View.GONE);
            leftTextView.setText(isEditMode ? "取消" : "编辑");
        }
        if (deleteView != null) {
            deleteView.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        }
        updateSelectionState();
    }

    public void notifyDataChanged() {
        refreshList();
    }

    /** 删除按钮上显示选中数 */
    public void updateSelectionState() {
        if (deleteView == null) {
            return;
        }
        int count = 0;
        for (Object item : getTopicList()) {
            if ((item instanceof Selectable && ((Selectable) item).getSelected())
                    || (item instanceof MyTopicModel && ((MyTopicModel) item).isSelected)) {
                count++;
            }
        }
        deleteView.setText(count > 0 ? getDeleteText() + "(" + count + ")" : getDeleteText());
    }

    public void updateSelectedCount() {
        updateSelectionState();
    }

    /**
     * 按帖子id去掉列表项，去掉了至少一项时为 true
     */
    public boolean removeTopicIds(List<String> ids) {
        if (ids == null || ids.isEmpty()) {
            return false;
        }
        boolean removed = false;
        Iterator iterator = getTopicList().iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            String id = null;
            if (item instanceof Recognizable) {
                id = String.valueOf(((Recognizable) item).getRecognizedId());
            } else if (item instanceof MyTopicModel) {
                id = String.valueOf(((MyTopicModel) item).topic_id);
            }
            if (id != null && ids.contains(id)) {
                iterator.remove();
                removed = true;
            }
        }
        return removed;
    }

    public boolean removeItemsByIds(List<String> ids) {
        return removeTopicIds(ids);
    }
}
