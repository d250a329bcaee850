package com.quavolix.crsdk.adapter.model;

import android.support.v7.widget.RecyclerView;

import com.quavolix.crsdk.adapter.FeedsRecyclerAdapter;

/**
 * 缓存的 RecyclerView 广告适配器：广告页面 id、广告位 id、包装后的适配器和它所在的 RecyclerView
 */
public class RecyclerAdapterModel {
    private int mAdid;
    private int mAdPos;
    private FeedsRecyclerAdapter mFeedsAdapter;
    private RecyclerView mListView;

    public int getAdid() {
        return mAdid;
    }

    public void setAdid(int adid) {
        mAdid = adid;
    }

    public int getAdPos() {
        return mAdPos;
    }

    public void setAdPos(int adPos) {
        mAdPos = adPos;
    }

    public FeedsRecyclerAdapter getFeedsAdapter() {
        return mFeedsAdapter;
    }

    public void setFeedsAdapter(FeedsRecyclerAdapter feedsAdapter) {
        mFeedsAdapter = feedsAdapter;
    }

    public RecyclerView getListView() {
        return mListView;
    }

    public void setListView(RecyclerView listView) {
        mListView = listView;
    }
}
