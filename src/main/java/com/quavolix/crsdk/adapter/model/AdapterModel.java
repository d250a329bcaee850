package com.quavolix.crsdk.adapter.model;

import android.widget.ListView;

import com.quavolix.crsdk.adapter.FeedsAdapter;

/**
 * 缓存的 ListView 广告适配器：广告页面 id、包装后的适配器和它所在的 ListView
 */
public class AdapterModel {
    private int mAdid;
    private FeedsAdapter mFeedsAdapter;
    private ListView mListView;

    public int getAdid() {
        return mAdid;
    }

    public void setAdid(int adid) {
        mAdid = adid;
    }

    public FeedsAdapter getFeedsAdapter() {
        return mFeedsAdapter;
    }

    public void setFeedsAdapter(FeedsAdapter feedsAdapter) {
        mFeedsAdapter = feedsAdapter;
    }

    public ListView getListView() {
        return mListView;
    }

    public void setListView(ListView listView) {
        mListView = listView;
    }
}
