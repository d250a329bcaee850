package com.quavolix.pullrefresh;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items; subclasses make and fill the rows (onCreateHolder /
 * onBindHolder, or createViewHold / bindViewHold).
 */
public abstract class BasePtrAdapter<T, VH extends BasePtrViewHold> extends RecyclerView.Adapter<BasePtrViewHold> {

    protected List<T> datas = new ArrayList<T>();

    protected BasePtrViewHold onCreateHolder(ViewGroup parent, int viewType) {
        return createViewHold(parent, viewType);
    }

    protected BasePtrViewHold createViewHold(ViewGroup parent, int viewType) {
        throw new IllegalStateException(getClass().getName() + " makes no rows: override onCreateHolder");
    }

    protected void onBindHolder(VH holder, T item, int position) {
        bindViewHold(holder, item, position);
    }

    protected void bindViewHold(VH holder, T item, int position) {
    }

    @Override
    public BasePtrViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BasePtrViewHold holder, int position) {
        onBindHolder((VH) holder, getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public List<T> getDatas() {
        return datas;
    }

    public int getDataCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return position >= 0 && position < datas.size() ? datas.get(position) : null;
    }

    /** Replaces the items. */
    public void setData(List<T> list) {
        datas = list == null ? new ArrayList<T>() : new ArrayList<T>(list);
        notifyDataSetChanged();
    }

    public void setItems(List<T> list) {
        setData(list);
    }

    public void insertData(int position, T item) {
        int p = Math.max(0, Math.min(position, datas.size()));
        datas.add(p, item);
        notifyItemInserted(p);
    }

    public void insertDataList(int index, List<T> items) {
        if (items == null || items.isEmpty()) return;
        int p = Math.max(0, Math.min(index, datas.size()));
        datas.addAll(p, items);
        notifyItemRangeInserted(p, items.size());
    }

    public void removeItem(int position) {
        if (position < 0 || position >= datas.size()) return;
        datas.remove(position);
        notifyItemRemoved(position);
    }

    /** The position of the first item (0). */
    public int getFirstPosition() {
        return 0;
    }
}
