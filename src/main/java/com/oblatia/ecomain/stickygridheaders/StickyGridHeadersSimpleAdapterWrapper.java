package com.oblatia.ecomain.stickygridheaders;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps a simple adapter and allows this data to be used in a
 * {@link StickyGridHeadersGridView}.
 */
@SuppressWarnings("UnusedDeclaration")
public class StickyGridHeadersSimpleAdapterWrapper extends BaseAdapter implements StickyGridHeadersBaseAdapter {

    private StickyGridHeadersSimpleAdapter adapter;
    private HeaderData[] headerData;

    /**
     * The adapter must not be null, because an observer is registered on it unconditionally.
     */
    public StickyGridHeadersSimpleAdapterWrapper(StickyGridHeadersSimpleAdapter adapter) {
        this.adapter = adapter;
        // store cache data when the data set changes.
        adapter.registerDataSetObserver(new DataSetObserverExtension());
        // Built once here and afterwards only rebuilt by the observer, so the groups reflect the
        // adapter as of its last change notification.
        this.headerData = buildHeaderData(adapter);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public int getNumHeaders() {
        return headerData.length;
    }

    @Override
    public int getCountForHeader(int position) {
        // Here position is a header index from 0 to getNumHeaders() - 1, not an item position.
        return headerData[position].getCount2();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Passes the raw position of the group's first item, which is the position the wrapped
        // adapter's getHeaderView receives.
        return adapter.getHeaderView(headerData[position].getPosition(), convertView, parent);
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
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return adapter.getView(position, convertView, parent);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    /**
     * Create an array of header data that represents how many groups and
     * items in each group so we can quickly store what needs to be sent to a
     * GridView
     */
    protected HeaderData[] buildHeaderData(StickyGridHeadersSimpleAdapter adapter) {
        // Items are grouped by header ID through the map, so equal IDs fall into one group even
        // when they are not adjacent. orderedHeaders keeps the groups in the order each ID first
        // appears. For example, IDs [5, 5, 7, 5] give two headers: ID 5 at position 0 with count
        // 3, and ID 7 at position 2 with count 1. An empty adapter gives an empty array.
        final Map<Long, HeaderData> headers = new HashMap<Long, HeaderData>();
        final List<HeaderData> orderedHeaders = new ArrayList<HeaderData>();
        for (int i = 0; i < adapter.getCount(); i++) {
            long headerId = adapter.getHeaderId(i);
            HeaderData header = headers.get(headerId);
            if (header == null) {
                header = new HeaderData(i);
                orderedHeaders.add(header);
            }
            header.incrementCount();
            headers.put(headerId, header);
        }
        return orderedHeaders.toArray(new HeaderData[orderedHeaders.size()]);
    }

    /**
     * Internal holder class for header data to be shared with the GridView
     */
    private class HeaderData {

        /**
         * Raw position of the first item in this header's group
         */
        private int position;

        private int count;

        public HeaderData(int position) {
            this.position = position;
            this.count = 0;
        }

        public int getCount2() {
            return count;
        }

        public int getPosition() {
            return position;
        }

        public void incrementCount() {
            count++;
        }
    }

    /**
     * Rebuilds the stored header data whenever the wrapped adapter's data set
     * changes or is invalidated
     */
    private final class DataSetObserverExtension extends DataSetObserver {
        @Override
        public void onChanged() {
            // The data is rebuilt before notifying, so observers that read getNumHeaders see the
            // new grouping.
            headerData = buildHeaderData(adapter);
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            headerData = buildHeaderData(adapter);
            notifyDataSetInvalidated();
        }
    }
}
