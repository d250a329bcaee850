/*
 * Supplies a two-column grid of question titles: the SearchDoubleColumnAdapter base asks getCount
 * for the cell count and fillItemView to fill each cell. getTitle and getId let a caller look up
 * the text and numeric id at a tapped position.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_adapter;

import android.view.View;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.search.SearchDoubleColumnAdapter;
import com.oblatia.framework.ui.views.LinearGrid;

import java.util.List;

/**
 * 搜索入口-小部件-常见问题
 */
public class SearchCircleOverAllFaqAdapter extends SearchDoubleColumnAdapter {

    private List<String> titles;
    /**
     * Read at the same position as titles, so entry i is the id of title i; getId unboxes the
     * value, so a null entry throws.
     */
    private List<Integer> ids;

    public SearchCircleOverAllFaqAdapter(List<String> titles, List<Integer> ids, LinearGrid grid) {
        super(grid);
        this.titles = titles;
        this.ids = ids;
    }


    @Override
    public int getCount() {
        return titles.size();
    }

    public String getTitle(int pos){
        return titles.get(pos);
    }

    public int getId(int pos){
        return ids.get(pos);
    }

    @Override
    public void fillItemView(int pos, View view) {
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText(titles.get(pos));
    }
}
