/*
 * Binds one search result topic into a SearchResultViewHolder: the image grid, the forum or author
 * name, the reply count, a title led by coloured tag badges, and a content preview whose line
 * limit depends on the title's drawn lines. A tap opens the topic detail screen and sends
 * analytics events plus a click report built from the item's position. bindTopicItem is the entry
 * point and calls bindImages first, then bindTags.
 */
package com.velmefen.seeyou.ui.activity.community.search.search_result;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.search.search_adapter.SearchResultGridImageAdapter;
import com.velmefen.seeyou.ui.activity.community.search.SearchStatisticsController;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchConfigModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchResultTopicModel;
import com.velmefen.seeyou.ui.activity.community.search.model.SearchType;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.activity.community.views.EmptySpaceSpan;
import com.velmefen.seeyou.ui.activity.community.views.IconTextSpan;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;

public class PicDataFormat {


    public static void bindTopicItem(final Context context, final SearchResultViewHolder holder, final SearchResultTopicModel topic, final int position, final SearchConfigModel config, float itemwidth, final String statKeyword, final String statSource, final boolean isHot, final boolean isRecommend) {

        // 图片
        bindImages(context, holder, topic, itemwidth);
        // Forum-type searches and pos_id 2 show the author's screen name; all others show the
        // forum name.
        if (config.getSearchType() == SearchType.SEARCH_RESULT_FORUM.value() || config.getPos_id() == 2) {
            holder.forumNameView.setText(topic.user_screen_name);
        } else {
            holder.forumNameView.setText(topic.forum_name);
        }
        holder.commentCountView.setVisibility(View.VISIBLE);
        holder.commentCountView.setText(topic.total_review + "回复");

        // 标签
        bindTags(context, holder, topic);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicDetailActivity.enterActivity(context.getApplicationContext(), StringUtils.toInt(topic.id));

                // Types 1 to 3 each send two events carrying the type label; any other type sends
                // none.
                switch (topic.type) {
                    case 1:  //问题类
                        YouMentEventUtils.getInstance().onEvent(context, "ss-cktz", -323, "问题");//问题
                        YouMentEventUtils.getInstance().onEvent(context, "ss-ckjg", -323, "问题");
                        break;
                    case 2: //经验类
                        YouMentEventUtils.getInstance().onEvent(context, "ss-cktz", -323, "经验");//经验
                        YouMentEventUtils.getInstance().onEvent(context, "ss-ckjg", -323, "经验");
                        break;
                    case 3: // 知识类
                        YouMentEventUtils.getInstance().onEvent(context, "ss-cktz", -323, "知识");//知识
                        YouMentEventUtils.getInstance().onEvent(context, "ss-ckjg", -323, "知识");
                        break;
                }

                if (isRecommend) {
                    YouMentEventUtils.getInstance().onEvent(context, "ss-djrttj", -334, null);
                }

                // Pages are counted in twenties, e.g. position 25 gives page 2, index 6 within the
                // page and overall rank 26.
                int page = position / 20 + 1;
                int index_in_page = position % 20 + 1;
                // Tab 1 is the forum search type and tab 2 is every other type; hot items report
                // 10 instead of 1.
                int tab_pos = config.getSearchType() == SearchType.SEARCH_RESULT_FORUM.value() ? 1 : 2;
                SearchStatisticsController.getInstance().reportClick(20, page, statKeyword, topic.id, config.getKeyword(), topic.type, index_in_page, position + 1, isHot ? 10 : 1, config.getPos_id(), statSource, tab_pos);
            }
        });
    }

    private static void bindImages(Context context, SearchResultViewHolder holder, SearchResultTopicModel topic, float itemwidth) {
        // topic.images must not be null; an empty list hides the grid.
        if (topic.images.size() > 0) {
            holder.imageGrid.setVisibility(View.VISIBLE);
            // Three columns, each sized by the width passed in from the caller.
            SearchResultGridImageAdapter adapter = new SearchResultGridImageAdapter(context.getApplicationContext(), topic.images, 3, itemwidth, true);
            holder.imageGrid.setAdapter(adapter);
        } else {
            holder.imageGrid.setVisibility(View.GONE);
        }
    }

    private static void bindTags(Context context, final SearchResultViewHolder holder, SearchResultTopicModel topic) {
        // 标签
        ArrayList<Object> spanList = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();

        // Each set flag adds one '#' placeholder character and one badge span, in the same order,
        // so span i covers character i.
        if (topic.is_elite) {
            stringBuilder.append("#");
            spanList.add(new IconTextSpan(context, R.color.tag_elite, "精"));
        }

        if (topic.is_recommended) {
            stringBuilder.append("#");
            spanList.add(new IconTextSpan(context, R.color.tag_recommend, "荐"));
        }

        if (topic.is_new) {
            stringBuilder.append("#");
            spanList.add(new IconTextSpan(context, R.color.tag_new, "新"));
        }
        if (topic.is_hot) {
            stringBuilder.append("#");
            spanList.add(new IconTextSpan(context, R.color.tag_hot, "热"));
        }

        if (topic.is_feeds) {
            stringBuilder.append("#");
            spanList.add(new IconTextSpan(context, R.color.tag_shou, "首"));
        }

        // After any badges, a space and an EmptySpaceSpan follow: elite plus hot gives "## " +
        // title, with badges on 0 and 1 and the gap on 2.
        if (spanList.size() > 0) {
            stringBuilder.append(" ");
            spanList.add(new EmptySpaceSpan(context, 3));
        }
        stringBuilder.append(topic.title);

        // The title may contain HTML; the span loop assumes the placeholders stay the first
        // characters after parsing.
        SpannableString ss = new SpannableString(Html.fromHtml(stringBuilder.toString()));

        int spanCount = spanList.size();
        for (int i = 0; i < spanCount; i++) {
            ss.setSpan(spanList.get(i), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        holder.titleView.setText(ss);
        // Line count is only known after layout, so this runs later: a two-line title limits
        // content to one line, otherwise two.
        holder.titleView.post(new Runnable() {
            @Override
            public void run() {
                if (holder.titleView.getLineCount() == 2) {
                    holder.contentView.setMaxLines(1);
                } else {
                    holder.contentView.setMaxLines(2);
                }
                holder.contentView.setEllipsize(TextUtils.TruncateAt.END);
                // Empty content leaves the content view's text unchanged.
                if (!StringUtils.isEmpty(topic.content)) {
                    holder.contentView.setText(Html.fromHtml(topic.content));
                }
            }
        });
    }

}
