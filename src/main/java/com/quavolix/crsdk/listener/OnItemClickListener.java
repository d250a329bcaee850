package com.quavolix.crsdk.listener;

/**
 * 条目被点击
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
