/*
 * Feeds a two-column grid with tag strings. setTags swaps the array and calls resetGridColumns so
 * the SearchDoubleColumnAdapter base rebuilds its cells, and getTag returns the text at a tapped
 * position.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_adapter;

import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.search.SearchDoubleColumnAdapter;
import com.oblatia.framework.ui.views.LinearGrid;

/**
 * 搜索入口-小部件-标签
 */
public class SearchCircleOverAllTagFlowAdapter extends SearchDoubleColumnAdapter {

    private String[] tags;

    //设置数据
    public void setTags(String[] tags) {
        this.tags = tags;
        resetGridColumns();
    }

    public SearchCircleOverAllTagFlowAdapter(LinearGrid grid) {
        super(grid);
    }

    @Override
    public int getCount() {
        // Before setTags, or after setTags(null), the grid has no cells.
        return tags == null ? 0 : tags.length;
    }

    @Override
    public void fillItemView(int pos, View view) {
        final TextView tvTag = (TextView) view.findViewById(R.id.tv_title);
        tvTag.setText(tags[pos]);
    }

    public String getTag(int pos) {
        return tags[pos];
    }

}
