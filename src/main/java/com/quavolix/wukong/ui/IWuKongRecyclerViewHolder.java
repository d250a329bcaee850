/*
 * Implemented by an outer Adapter to expose its RecyclerView for visual tagging.
 */
package com.quavolix.wukong.ui;

import android.support.v7.widget.RecyclerView;

/**
 * 用于外层Adapter实现此接口 使悟空可视化RecyclerView埋点
 */
public interface IWuKongRecyclerViewHolder {
    RecyclerView getRecyclerView();
}
