/*
 * Groups a FeedsAdapter, a ListView and a TreeMap keyed by Integer; the fields are public and can
 * also be reached through the getters and setters.
 */
package com.quavolix.adsdk.model;

import android.widget.ListView;

import com.quavolix.adsdk.adapter.FeedsAdapter;

import java.util.TreeMap;

public class AdapterModel {
    public FeedsAdapter mFeedsAdapter;
    /**
     * A TreeMap keeps its Integer keys sorted, so iteration runs from the lowest key to the
     * highest.
     */
    public TreeMap<Integer, Object> mTreeMap;
    public ListView mListView;

    public FeedsAdapter getFeedsAdapter() {
        return mFeedsAdapter;
    }

    public void setFeedsAdapter(FeedsAdapter feedsAdapter) {
        mFeedsAdapter = feedsAdapter;
    }

    public TreeMap<Integer, Object> getTreeMap() {
        return mTreeMap;
    }

    public void setTreeMap(TreeMap<Integer, Object> treeMap) {
        mTreeMap = treeMap;
    }

    public ListView getListView() {
        return mListView;
    }

    public void setListView(ListView listView) {
        mListView = listView;
    }
}
