package com.velmefen.seeyou.ui.activity.community.mytopic;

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
import com.oblatia.app.common.base.PeriodBaseFragment;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshListView;

import java.util.Iterator;
import java.util.List;

/**
 * 可批量编辑的列表页：标题栏右边"编辑/取消"切换编辑模式，编辑模式下底部出现操作按钮；
 * 下拉刷新、滑到底加载更多、加载/空/无网状态。列表项实现 {@link Selectable} 与 {@link Recognizable}。
 */
public abstract class BatchEditBaseFragment extends PeriodBaseFragment {

    /**
     * 列表项被点击
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    protected Activity activity;
    protected PullToRefreshListView pullToRefreshListView;
    protected ListView listView;
    protected LoadingView loadingView;
    protected View footerView;
    protected TextView bottomActionView;
    protected boolean isLoading;
    protected boolean isEditMode;

    /** 列表数据 */
    @NonNull
    public abstract List getData();

    /** 编辑模式下底部按钮的文字 */
    @NonNull
    public abstract String getCancelText();

    /** 点了底部按钮，处理选中的项 */
    public abstract void onDeleteSelected();

    /** 下拉刷新（显示加载状态） */
    public abstract void onRefresh();

    /** 静默刷新 */
    public abstract void onRefreshSilently();

    /** 加载下一页 */
    public abstract void onLoadMore();

    public abstract BatchEditBaseAdapter getAdapter();

    @Override
    protected int getLayout() {
        return R.layout.layout_batch_edit_list;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        View root = getRootView();
        pullToRefreshListView = (PullToRefreshListView) root.findViewById(R.id.lv_pull_to_refresh);
        listView = pullToRefreshListView.getRefreshableView();
        loadingView = (LoadingView) root.findViewById(R.id.loadingView);
        bottomActionView = (TextView) root.findViewById(R.id.tv_batch_action);
        footerView = ViewUtilController.getInstance().inflateFooter(LayoutInflater.from(activity));
        listView.addFooterView(footerView);

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                BatchEditBaseFragment.this.onRefreshSilently();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && !isLoading && !isEditMode
                        && view.getLastVisiblePosition() >= view.getCount() - 1 && getData().size() > 0) {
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
                onRefresh();
            }
        });
        titleBarCommon.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode(!isEditMode);
            }
        });
        bottomActionView.setText(getCancelText());
        bottomActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteSelected();
            }
        });
        notifyDataChanged();
    }

    /**
     * 进入/退出编辑模式（退出时清掉选择）
     */
    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
        if (!editMode) {
            for (Object item : getData()) {
                if (item instanceof Selectable) {
                    ((Selectable) item).setSelected(false);
                }
            }
        }
        notifyDataChanged();
    }

    /**
     * 数据或编辑模式变了：刷新列表、标题栏按钮和底部按钮
     */
    public void notifyDataChanged() {
        BatchEditBaseAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.setEditMode(isEditMode);
            adapter.notifyDataSetChanged();
        }
        boolean hasData = getData().size() > 0;
        if (!hasData) {
            isEditMode = false;
        }
        titleBarCommon.setRightText(hasData ? (isEditMode ? "取消" : "编辑") : "");
        bottomActionView.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        onSelectionChanged();
    }

    /** 选择变了：底部按钮显示选中数 */
    public void onSelectionChanged() {
        int count = getSelectedCount();
        bottomActionView.setText(count > 0 ? getCancelText() + "(" + count + ")" : getCancelText());
        bottomActionView.setEnabled(count > 0);
    }

    /** 新数据已显示 */
    public void onDataLoaded() {
        notifyDataChanged();
    }

    public int getSelectedCount() {
        int count = 0;
        for (Object item : getData()) {
            if (item instanceof Selectable && ((Selectable) item).getSelected()) {
                count++;
            }
        }
        return count;
    }

    public boolean hasSelectedItem() {
        return getSelectedCount() > 0;
    }

    /**
     * 按id（{@link Recognizable#getRecognizedId()}）去掉列表项，去掉了至少一项时为 true
     */
    public boolean removeItems(List<String> ids) {
        if (ids == null || ids.isEmpty()) {
            return false;
        }
        boolean removed = false;
        Iterator iterator = getData().iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (item instanceof Recognizable && ids.contains(String.valueOf(((Recognizable) item).getRecognizedId()))) {
                iterator.remove();
                removed = true;
            }
        }
        return removed;
    }
}
