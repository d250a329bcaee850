/*
 * Presents an original list adapter with extra items spliced in at chosen display positions, for
 * AbsListView hosts. Inserted items live in a map keyed by display position. Every position
 * missing from that map belongs to the original adapter, and an offset table translates it back to
 * the original index. notifyDataSetChanged rebuilds that table, and pulls inserted keys that fall
 * past the end back into range, before the host rereads, so the map must be changed before that
 * call. getView and enableStockReport also send each shown position to stock and show reporting
 * while reporting is enabled.
 */
package com.quavolix.crsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.util.MessageADTool;
import com.quavolix.crsdk.util.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * 这里做排序+报展示
 */
public abstract class WrapBaseAdapter extends BaseAdapter {

    protected Context mContext;
    /**
     * Keyed by display position; its size counts toward getCount, and a key present here makes
     * that position an inserted item.
     */
    protected Map<Integer, Object> mInsertDataMap = new HashMap<Integer, Object>(); // 插入的数据
    protected CRRequestConfig mAdConfig;
    private BaseAdapter mOrigAdapter;  // 原始的adapter
    /**
     * Maps each display position to how many inserted keys lie before it; filled only by
     * calcOrigPosOffset.
     */
    private Map<Integer, Integer> mOrigPostOffset = new HashMap<Integer, Integer>();
    private AbsListView mHostView;
    /**
     * Gates both report checks; the constructor starts it as true.
     */
    private boolean mEnableStockReport;  // 是否支持监听展示

    public WrapBaseAdapter(Context context, AbsListView hostView, BaseAdapter origAdapter) {
        mContext = context;
        mHostView = hostView;
        mOrigAdapter = origAdapter;
        mEnableStockReport = true;
    }

    @Override
    public int getCount() {
        // Total rows are original rows plus inserted entries, e.g. 5 original and 2 inserted give
        // 7.
        return (mOrigAdapter == null ? 0 : mOrigAdapter.getCount()) + (mInsertDataMap == null ? 0 : mInsertDataMap.size());
    }

    @Override
    public Object getItem(int position) {
        if (isOrigData(position)) {
            return mOrigAdapter.getItem(getOrigPos(position));
        } else {
            return mInsertDataMap.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are display positions, so a row's id changes when inserts shift it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Reporting runs before the view is built, on every bind of the position, not only the
        // first.
        checkStockReport(position);
        checkShowReport(position);

        View retView = null;
        if (isOrigData(position)) {
            int realPos = getOrigPos(position);
            // When the mapped index is not below the original count, a blank View stands in rather
            // than asking the original adapter for a row out of its range.
            if (realPos < mOrigAdapter.getCount()) {
                retView = mOrigAdapter.getView(realPos, convertView, parent);
            } else {
                retView = new View(mContext);
            }
        } else {
            Object data = mInsertDataMap.get(position);
            // Data that is not a CRModel still gets an inserted view, but its click listener does
            // nothing.
            final CRModel model = (data instanceof CRModel) ? (CRModel) data : null;

            retView = getInsertView(position, convertView, parent);
            if (mAdConfig != null) {
                final OnCRClickListener listener = mAdConfig.getOnCRClickListener();
                if (listener != null) {
                    final CRModel finalModel = model;
                    // The listener is set on each bind, replacing whatever listener a recycled
                    // view carried.
                    retView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (finalModel != null) {
                                listener.onClick(finalModel);
                            }
                        }
                    });
                }
            }
        }
        return retView;
    }

    @Override
    public int getItemViewType(int position) {
        // Original rows keep their own types; inserted rows use getAdItemViewType.
        return isOrigData(position) ?
                mOrigAdapter.getItemViewType(getOrigPos(position)) :
                getAdItemViewType(position);
    }

    protected int getAdItemViewType(int position) {
        // BaseAdapter returns 0 here, so inserted rows share type 0 unless a subclass overrides
        // this.
        return super.getItemViewType(position);
    }

    public boolean isOrigData(int position) {
        // A null map makes every position original.
        return mInsertDataMap == null || mInsertDataMap.get(position) == null;
    }

    /**
     * 当前展示位置, 获取的原始数据的位置.
     */
    public int getOrigPos(int curPos) {
        Integer offset = mOrigPostOffset.get(curPos);
        // Positions with no table entry, as before the first notifyDataSetChanged, map to
        // themselves.
        return offset != null ? curPos - offset : curPos;
    }

    // 重新map curPos到orig data中
    private void calcOrigPosOffset() {

        // Collects the inserted keys and sorts them in ascending order.
        List<Integer> sortList = new ArrayList<Integer>();
        if (mInsertDataMap != null) {
            for (Map.Entry<Integer, Object> entry : mInsertDataMap.entrySet()) {
                sortList.add(entry.getKey());
            }
            Collections.sort(sortList, new Comparator<Integer>() {
                @Override
                public int compare(Integer o1, Integer o2) {
                    return o1.intValue() == o2.intValue() ? 0 : (o1 > o2 ? 1 : -1);
                }
            });

            // Keys at or past the total count are moved, largest first, onto the highest free
            // slots below it. Example: 5 original rows with keys 2 and 10 give count 7; key 10
            // moves to 6, leaving keys 2 and 6.
            int modified = 0;
            int count = getCount();
            int tmpPos = count - 1;
            for (int i = sortList.size() - 1; i >= 0; --i) {
                int pos = sortList.get(i);
                if (pos >= count) {
                    Object info = mInsertDataMap.get(pos);
                    mInsertDataMap.remove(pos);
                    while (mInsertDataMap.containsKey(tmpPos)) {
                        tmpPos--;
                    }
                    mInsertDataMap.put(tmpPos--, info);
                    modified = 1;
                }
            }

            if (modified == 1) {
                // Moved keys skip slots that are already taken, and the pass repeats to confirm
                // that no key is out of range.
                calcOrigPosOffset();
                return;
            }
        }

        // The offset for position i is the number of inserted keys below i. With keys 2 and 6,
        // positions 0 to 2 get 0 and 3 to 6 get 1, so display 3 reads original 2 and display 5
        // reads original 4.
        mOrigPostOffset.clear();
        int count = getCount();
        for (int i = 0; i < count; ++i) {
            int offset = 0;
            for (Integer pos : sortList) {
                offset = i > pos ? offset + 1 : offset;
            }
            mOrigPostOffset.put(i, offset);
        }
    }

    public void setAdConfig(CRRequestConfig config) {
        mAdConfig = config;
    }

    /**
     * Turning reporting back on reports every currently visible data row at once, so rows already
     * on screen are covered now rather than only at their next bind.
     */
    public void enableStockReport() {
        mEnableStockReport = true;

        if (mHostView != null) {
            int firstIndex = mHostView.getFirstVisiblePosition();
            int lastIndex = mHostView.getLastVisiblePosition();
            int headerViewCount = mHostView instanceof ListView ? ((ListView)mHostView).getHeaderViewsCount() : 0;
            // Converts list positions to adapter positions by removing header rows; a first index
            // inside the headers is clamped to 0, and footer rows past the data are dropped.
            firstIndex = (headerViewCount > 0 && firstIndex < headerViewCount) ? 0 : firstIndex - headerViewCount;
            lastIndex = Math.min(lastIndex - headerViewCount, getCount() - 1);
            // Example: 2 headers, visible list rows 1 to 8 and 10 adapter rows give adapter
            // positions 0 to 6; an empty or inverted range reports nothing.
            if (firstIndex <= lastIndex && lastIndex < getCount()) {
                for (int i = firstIndex; i <= lastIndex; ++i) {
                    checkStockReport(i);
                    checkShowReport(i);
                }
            }
        }
    }

    public void disableStockReport() {
        mEnableStockReport = false;
    }

    private void checkStockReport(int position) {
        if (mEnableStockReport) {
            // Stock reporting is handed to MessageADTool with the current config, for original and
            // inserted rows alike.
            MessageADTool.checkStockReport(mAdConfig, position);
        }
    }

    private void checkShowReport(int position) {
        if (mEnableStockReport) {
            // Only inserted CRModel entries get a show report; original rows and other data are
            // skipped.
            if (position < getCount()) {
                Object o = mInsertDataMap.get(position);
                if (o instanceof CRModel) {
                    ViewUtil.showReport((CRModel) o);
                }
            }
        }
    }

    /**
     * Subclasses build the view for an inserted position; getView attaches the click listener
     * afterwards.
     */
    protected abstract View getInsertView(int position, View convertView, ViewGroup parent);

    @Override
    public void notifyDataSetChanged() {
        // Offsets are rebuilt before observers are told, so the host's rereads use the new
        // mapping.
        calcOrigPosOffset();
        super.notifyDataSetChanged();
    }
}
