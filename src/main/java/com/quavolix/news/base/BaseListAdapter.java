/*
 * Base list adapter that keeps beans in a list and recycles item views through a holder stored as
 * the view tag. Subclasses supply the item view, holder creation, binding and loading. getView
 * creates a view and holder only when no recycled view is passed in, and it binds the current bean
 * every time. addItems appends and notifies the list, while clearItems empties the list without
 * notifying.
 */
package com.quavolix.news.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:基础列表适配器
 *
 * H：ViewHolder类
 * B：BeanInfo类
 * <p>
 * 使用方法：
 * 1.创建adapter继承BaseListAdapter，请传入需要传入Bean的类型
 * 2.实现{@link #createHolder(View)}创建自己的ViewHolder
 * 3.实现{@link #bindView(View, Object, Object, int)}绑定View的数据
 * 4.实现{@link #createItemView()} 或 重写{@link #inflateView(int)} item布局
 * 5.实现{@link #loadItems()}加载数据
 */
public abstract class BaseListAdapter<H, B> extends BaseAdapter {
    public List<B> items = new ArrayList<>();
    protected Context context;
    protected LayoutInflater inflater;

    public BaseListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        loadItems();
    }

    public void addItems(List<B> items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public B getItem(int position) {
        // Out-of-range positions yield null instead of throwing, so bindView may receive a null
        // bean.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes when items before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        H holder;
        if (convertView == null) {
            convertView = inflateView(position);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Relies on every view built by inflateView having had its holder set as its tag; the
            // cast is unchecked.
            holder = (H) convertView.getTag();
        }

        bindView(convertView, holder, getItem(position), position);

        return convertView;
    }

    /**
     * 创建item的View
     *
     * @param position 位置
     */
    protected View inflateView(int position) {
        return createItemView();
    }

    public void clearItems() {
        // Does not call notifyDataSetChanged, so callers must refresh or notify the list
        // themselves.
        if (items != null) items.clear();
    }

    /**
     * 创建选项的viewHolder
     */
    protected abstract H createHolder(View convertView);

    /**
     * 绑定View
     */
    protected abstract void bindView(View convertView, H holder, B bean, int position);

    /**
     * 创建View
     */
    protected abstract View createItemView();

    /**
     * 刷新数据
     */
    protected abstract void loadItems();
}
