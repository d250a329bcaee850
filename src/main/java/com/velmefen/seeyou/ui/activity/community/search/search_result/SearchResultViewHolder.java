/*
 * Holds the views of a search result row that has both a topic section and an "other
 * forums/experts" section. It looks up every child view once and stores itself as the row's tag so
 * recycling code can fetch it with getTag.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_result;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.framework.ui.views.LinearGrid;
import com.oblatia.framework.ui.views.MeasureGridView;

/**
 * 主题
 */
public class SearchResultViewHolder {

    /**
     * The row in which all the other references were found.
     */
    public View rootView;

    // Views
    public View topicView;
    public View otherView;

    // Views
    public TextView titleView;
    public TextView contentView;
    public MeasureGridView imageGrid;
    public TextView forumNameView;
    public TextView commentCountView;
    public View bottomLine;
    // Views
    public TextView otherTagView; // 其他圈子/专家
    public LinearGrid otherGridView; // 用于显示 '其他圈子/专家' 数据
    public Button otherMoreButton; // '其他圈子/专家' 查看更多按钮
    public ImageView avatarImage;

    public SearchResultViewHolder(View rootView) {
        this.rootView = rootView;
        // These are the containers of the two sections, but the lookups below search the whole row
        // rather than these containers.
        topicView = rootView.findViewById(R.id.search_item_topic_view);
        otherView = rootView.findViewById(R.id.search_item_other_view);

        titleView = (TextView) rootView.findViewById(R.id.tvTopicTitle); // 标题
        contentView = (TextView) rootView.findViewById(R.id.tvTopicContent); // 内容
        imageGrid = (MeasureGridView) rootView.findViewById(R.id.gv_image); // 图片 grid
        forumNameView = (TextView) rootView.findViewById(R.id.tvTopicForumName); // 圈子名称
        commentCountView = (TextView) rootView.findViewById(R.id.tvTopicCommentCount); // 回复数量
        bottomLine = rootView.findViewById(R.id.BottomLine);
        // other view down below

        otherTagView = (TextView) rootView.findViewById(R.id.search_other_tag_tv);
        // These ids are the same ones SearchResultOtherViewHolder looks up, so that section can be
        // bound by either holder.
        otherGridView = (LinearGrid) rootView.findViewById(R.id.search_other_lg);
        otherMoreButton = (Button) rootView.findViewById(R.id.search_other_btn);
        rootView.setTag(this);
    }
}
