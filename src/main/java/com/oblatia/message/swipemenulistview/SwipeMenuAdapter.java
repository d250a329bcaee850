package com.oblatia.message.swipemenulistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * 把列表的每一行包进 SwipeMenuLayout，菜单按钮由 SwipeMenuCreator 生成
 */
public class SwipeMenuAdapter implements WrapperListAdapter, SwipeMenuLayout.OnMenuItemClickListener {

    /**
     * 行视图生成（或复用）后回调，可按行的数据调整侧滑
     */
    public interface OnItemViewCreateListener {
        void onItemViewCreate(int position, View convertView, SwipeMenuLayout contentView, boolean isReuse);
    }

    public interface OnMenuClickListener {
        void onMenuClick(SwipeMenuLayout layout, SwipeMenu menu, int index);
    }

    private final ListAdapter adapter;
    private final SwipeMenuCreator creator;
    private final OnMenuClickListener menuClickListener;
    private OnItemViewCreateListener itemViewCreateListener;

    public SwipeMenuAdapter(ListAdapter adapter, SwipeMenuCreator creator, OnMenuClickListener listener) {
        this.adapter = adapter;
        this.creator = creator;
        this.menuClickListener = listener;
    }

    public void setOnItemViewCreateListener(OnItemViewCreateListener listener) {
        this.itemViewCreateListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuLayout layout;
        boolean reuse = convertView instanceof SwipeMenuLayout;
        if (!reuse) {
            View content = adapter.getView(position, null, parent);
            SwipeMenu menu = new SwipeMenu(parent.getContext());
            menu.setViewType(adapter.getItemViewType(position));
            if (creator != null) {
                creator.create(menu);
            }
            layout = new SwipeMenuLayout(content, menu);
            layout.setOnMenuItemClickListener(this);
        } else {
            layout = (SwipeMenuLayout) convertView;
            layout.closeMenu(0);
            adapter.getView(position, layout.getContentView(), parent);
        }
        layout.setPosition(position);
        if (itemViewCreateListener != null) {
            itemViewCreateListener.onItemViewCreate(position, layout.getContentView(), layout, reuse);
        }
        return layout;
    }

    @Override
    public void onItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index) {
        if (menuClickListener != null) {
            menuClickListener.onMenuClick(layout, menu, index);
        }
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
