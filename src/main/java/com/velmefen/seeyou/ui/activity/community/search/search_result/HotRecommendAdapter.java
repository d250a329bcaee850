/*
 * Supplies topic items to a LinearGrid, binding each one through PicDataFormat.bindTopicItem with
 * both the hot and recommend flags set. setTopics replaces the held topics and refreshes the grid.
 * Image cell width is worked out once, in the constructor, from the screen width.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_result;

import android.view.View;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchConfigModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchResultTopicModel;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.DeviceUtils;

import java.util.ArrayList;

public class HotRecommendAdapter implements LinearGrid.GridAdapter {


    private ArrayList<SearchResultTopicModel> topics;
    private LinearGrid grid;

    private SearchConfigModel searchConfig;
    private float itemWidth;
    private String statKeyword;
    private String statSource;

    public HotRecommendAdapter(LinearGrid grid, SearchConfigModel searchConfig) {
        this.grid = grid;
        this.searchConfig = searchConfig;
        topics = new ArrayList<>();

        // Worked example: on a 1080px screen with 30px side spacing, realWidth is 1020; with 6dip
        // as 18px, itemWidth is (1020 - 18) / 3 = 334.
        float realWidth = DeviceUtils.getScreenWidth(grid.getContext()) - grid.getContext().getResources().getDimensionPixelSize(R.dimen.community_left_right_space) * 2;
        itemWidth = (realWidth - DeviceUtils.dip2px(grid.getContext(), 6.0F)) / 3;
    }

    public void setTopics(ArrayList<SearchResultTopicModel> list, String statKeyword, String statSource) {
        if (list != null) {
            this.statKeyword = statKeyword;
            this.statSource = statSource;
            topics.clear();
            topics.addAll(list);
            // Null lists are skipped, so the stat keyword and stat source only change together
            // with the topics.
            grid.refresh(0);
        }
    }


    public SearchResultTopicModel getLastTopic() {
        // For an empty list this returns a new empty model instead of null.
        return topics.size() <= 0 ? new SearchResultTopicModel() : topics.get(topics.size() - 1);
    }


    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public View getView(final int i, View convertView) {
        // A new item view is inflated on every call; convertView supplies only the context.
        View itemView = ViewFactory.from(convertView.getContext()).getLayoutInflater().inflate(R.layout.search_overall_items, null);
        SearchResultViewHolder holder = new SearchResultViewHolder(itemView);
        holder.otherView.setVisibility(View.GONE);
        PicDataFormat.bindTopicItem(convertView.getContext(), holder, topics.get(i), i, searchConfig, itemWidth, statKeyword, statSource, true, true);

        // The last item hides its bottom divider.
        if (i == getCount() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        }
        return itemView;
    }
}
