/*
 * Presents a plain ListAdapter through the sticky-header adapter contract with zero headers, so
 * the grid shows its items without any grouping. Item calls are passed straight to the wrapped
 * adapter. An observer registered at construction relays the wrapped adapter's change and
 * invalidation events to this wrapper's own observers.
 */
package com.oblatia.ecomain.stickygridheaders;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Wraps a list adapter and allows this data to be used in a
 * {@link StickyGridHeadersGridView}.
 */
@SuppressWarnings("UnusedDeclaration")
public class StickyGridHeadersListAdapterWrapper extends BaseAdapter implements StickyGridHeadersBaseAdapter {

    private ListAdapter wrappedAdapter;

    /**
     * Relays events from the wrapped adapter, so a view bound to this wrapper refreshes whenever
     * the underlying data changes.
     */
    private DataSetObserver observer = new DataSetObserver() {

        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public StickyGridHeadersListAdapterWrapper(ListAdapter adapter) {
        wrappedAdapter = adapter;
        // With a null adapter, nothing is registered. getCount then reports 0 and getItem reports
        // null.
        if (wrappedAdapter != null) {
            adapter.registerDataSetObserver(observer);
        }
    }

    @Override
    public int getCount() {
        return wrappedAdapter == null ? 0 : wrappedAdapter.getCount();
    }

    @Override
    public int getNumHeaders() {
        // Zero headers, so the per-header methods below return 0 and null.
        return 0;
    }

    @Override
    public int getCountForHeader(int position) {
        return 0;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public Object getItem(int position) {
        return wrappedAdapter == null ? null : wrappedAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrappedAdapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return wrappedAdapter.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return wrappedAdapter.getView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return wrappedAdapter.getViewTypeCount();
    }

    @Override
    public boolean hasStableIds() {
        return wrappedAdapter.hasStableIds();
    }
}
