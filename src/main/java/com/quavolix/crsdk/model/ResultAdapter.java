package com.quavolix.crsdk.model;

import android.support.v7.widget.RecyclerView;
import android.widget.BaseAdapter;

/**
 * 请求广告后页面应使用的适配器：ListView 的或 RecyclerView 的（包装了广告）
 */
public class ResultAdapter {
    private BaseAdapter mBaseAdapter;
    private RecyclerView.Adapter mRecyclerAdapter;

    public BaseAdapter getBaseAdapter() {
        return mBaseAdapter;
    }

    public void setBaseAdapter(BaseAdapter baseAdapter) {
        mBaseAdapter = baseAdapter;
    }

    public RecyclerView.Adapter getRecyclerAdapter() {
        return mRecyclerAdapter;
    }

    public void setRecyclerAdapter(RecyclerView.Adapter recyclerAdapter) {
        mRecyclerAdapter = recyclerAdapter;
    }
}
