/*
 * Row holder used by CommunityBaseAdapter: its layout is inflated once, initView runs on that new
 * row, bindData on every getView.
 */
package com.velmefen.seeyou.ui.activity.community.common;

import android.view.View;

import java.util.List;

/**
 * 列表Item ViewHolder
 */
public interface IListItemViewHolder<T> {

    int getLayoutId();

    void initView(View convertView);

    void bindData(List<T> dataList, int position);
}
