/*
 * Backs a list of forum search results. Each row is a BlockItemView filled from a
 * SearchResultForumModel, with a join button and a row click. Joining logs events, asks
 * BlockController to join, and posts a search statistic. Clicking either opens the forum's page
 * or, when the current search is not already forum-scoped, starts a new search limited to that
 * forum. The statistics key and source come from setSearchInfo or setStatisticsParams and stay
 * null until one of them runs. Row views are reused through a ViewHolder kept in each view's tag.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_result;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.controller.BlockController;
import com.velmefen.seeyou.ui.activity.community.search.SearchStatisticsController;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchConfigModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchResultForumModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchType;
import com.velmefen.seeyou.ui.activity.community.views.BlockItemView;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.util.StringUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;

/**
 * 圈子
 */
public class SearchResultBlockAdapter extends BaseAdapter {

    /**
     * The caller's list is stored as given, not copied, and rows read it on every getView call, so
     * changes to it show up the next time rows are rebound.
     */
    private ArrayList<SearchResultForumModel> forumList;
    /**
     * Supplies the current search type, keyword and pos id, and its search type decides what a row
     * click does.
     */
    private SearchConfigModel searchConfig;
    private Activity activity;
    /**
     * Null until one of the two setters runs; it is posted with every statistic and handed to the
     * forum-scoped search started from a row click.
     */
    private String statisticsKey;
    private String statisticsSource;

    public SearchResultBlockAdapter(Activity activity, ArrayList<SearchResultForumModel> forumList, SearchConfigModel searchConfig) {
        this.activity = activity;
        this.forumList = forumList;
        this.searchConfig = searchConfig;
    }

    /**
     * 统计用的搜索词与来源
     */
    public void setSearchInfo(String statisticsKey, String statisticsSource) {
        this.statisticsKey = statisticsKey;
        this.statisticsSource = statisticsSource;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return forumList == null ? 0 : forumList.size();
    }

    @Override
    public Object getItem(int position) {
        return forumList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when there is no recycled view; its holder is stored in the tag
        // so later binds skip the findViewById lookup.
        if (convertView == null) {
            convertView = ViewFactory.from(activity).getLayoutInflater().inflate(R.layout.item_search_block_result, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SearchResultForumModel forum = forumList.get(position);

        // block item view
        BlockItemView.Data.Builder dataBuilder = new BlockItemView.Data.Builder()
                .iconUrl(forum.icon2) // image url
                .name(forum.name) // title
                .desc(forum.introduction) // introduction
                .joined(forum.is_joined) // joined
                .joinedStyle(BlockItemView.Data.JoinedStyle.ARROW)
                .hideBottomLine(position == getCount() - 1);

        // 医院圈
        if (forum.is_unable_quit) {
            // Forums flagged is_unable_quit get a hospital-style background and label in the
            // top-right corner.
            dataBuilder
                    .topRightBgRes(R.drawable.shape_hospital_block_icon_bg)
                    .topRightLabel(activity.getString(R.string.block_icon_top_right_hospital_text));
        }

        // The last row (position equal to getCount() - 1) is built with its bottom line hidden.
        holder.blockItemView.setData(dataBuilder.build());

        // Both listeners are set again on every bind because the view may be recycled, and each
        // handler captures the forum and position of the row now shown.
        holder.blockItemView.setOnAddButtonClickListener(new BlockItemView.OnAddButtonClickListener() {
            @Override
            public void onAddButtonClick() {
                // 全局搜索 ——> 加入
                YouMentEventUtils.getInstance().onEvent(activity, "jrqz", -323, "全局搜索");
                // 搜索结果 --> [加入圈子]	加入圈子
                YouMentEventUtils.getInstance().onEvent(activity, "ss-ckjg", -323, "加入圈子");
                // Join failures are caught inside joinBlock, so the statistic below is still sent.
                joinBlock(forum); // join
                sendStatistics(position, StringUtils.parseInt(forum.id), 6);
            }
        });
        holder.blockItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On a forum-scoped result page the click opens the forum. Otherwise it starts a
                // new result page for the same keyword and pos id, limited to this forum, with
                // click word id and source reset to 0.
                if (searchConfig.getSearchType() == SearchType.SEARCH_RESULT_FORUM.value()) {
                    // 进入圈子主页
                    CommunityBlockActivity.enterActivity(activity, StringUtils.parseInt(forum.id));
                    // 搜索结果 -- 查看圈子
                    YouMentEventUtils.getInstance().onEvent(activity, "ss-ckjg", -323, "查看圈子");
                } else {
                    // 点击增加约束，到此圈子才会做过滤搜索
                    YouMentEventUtils.getInstance().onEvent(activity, "ss-djzs", -334, null);
                    SearchResultActivity.enterActivity(activity.getApplicationContext(),
                            SearchConfigModel.newBuilder()
                                    .keyword(searchConfig.getKeyword())
                                    .clickWordId(0)
                                    .searchType(SearchType.SEARCH_RESULT_FORUM.value())
                                    .source(0)
                                    .forumId(StringUtils.parseInt(forum.id))
                                    .posId(searchConfig.getPos_id())
                                    .build(),
                            statisticsKey
                    );
                }
                // Sent on both branches with action type 5, while the join button sends 6.
                sendStatistics(position, StringUtils.parseInt(forum.id), 5);
            }
        });

        return convertView;
    }

    private void sendStatistics(int position, int contentId, int actionType) {
        // Positions are split into pages of 20. For example, position 45 gives pageNo 3,
        // pageLinkage 6 (its 1-based slot on that page) and an overall rank of 46.
        int pageNo = position / 20 + 1;
        int pageLinkage = position % 20 + 1;
        SearchStatisticsController.getInstance().postSearchStatistics(
                20,
                pageNo,
                statisticsKey,
                String.valueOf(contentId),
                searchConfig.getKeyword(),
                0,
                pageLinkage,
                position + 1,
                actionType,
                searchConfig.getPos_id(),
                statisticsSource,
                0
        );
    }

    /**
     * Any exception from StringUtils.toInt or the join call is printed and swallowed, so the click
     * handler does not throw.
     */
    private void joinBlock(SearchResultForumModel forum) {
        try {
            BlockController.getInstance()
                    .joinBlock(activity, forum.name, StringUtils.toInt(forum.id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets the same two fields as setSearchInfo, and whichever runs last wins.
     */
    public void setStatisticsParams(String statisticsKey, String statisticsSource) {
        this.statisticsKey = statisticsKey;
        this.statisticsSource = statisticsSource;
    }

    /**
     * Holds the single BlockItemView each row layout contains and is created once per inflated
     * row.
     */
    private static class ViewHolder {
        private BlockItemView blockItemView;

        private ViewHolder(View root) {
            blockItemView = (BlockItemView) root.findViewById(R.id.block_item_view);
        }
    }

}
