/*
 * Binds a feed entry that groups up to two topics under a heading, each in a
 * CommunityFeedHorizontalTopicView, with a "more" row that opens the model's redirect URL and an
 * optional close button. initView creates the two topic views once and adds them to the layout;
 * bindData fills or hides each one per item and sets fresh click handlers. Tapping a topic reports
 * the click, records it as read, marks it read, posts a NotifyListViewDataChangedEvent tagged with
 * the activity's hash code, and then opens either the topic detail screen or the topic's redirect
 * URL. Image size, click tracking and close visibility are copied from Params at construction.
 */
package com.velmefen.seeyou.ui.activity.community.ui.item;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.common.IListItemViewHolder;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityFeedClickStatisticController;
import com.velmefen.seeyou.ui.activity.community.event.NotifyListViewDataChangedEvent;
import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedModel;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.activity.community.ui.CommunityFeedFragment;
import com.velmefen.seeyou.ui.activity.community.ui.adapter.ICommunityFeedAdapter;
import com.velmefen.seeyou.ui.activity.community.ui.helper.CommunityFeedItemViewHelper;
import com.velmefen.seeyou.ui.activity.community.views.CommunityFeedHorizontalTopicView;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.dilutions.data.DilutionsConfig;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.period.base.controller.FeedsReadHistoryController;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class CommunityFeedTopicListHolder implements IListItemViewHolder<CommunityFeedModel> {
    /**
     * Fixed number of topic slots; topics beyond this count in the model are never shown.
     */
    private static final int TOPIC_COUNT = 2;
    private Activity activity;

    private CommunityFeedHorizontalTopicView[] topicViews;
    private TextView[] topicTitleViews, topicCountViews;
    private TextView titleView, moreTextView;
    private LinearLayout moreLayout;
    private ImageView closeView;

    private ICommunityFeedAdapter adapter;
    private int imageWidth;
    private int imageHeight;
    private boolean trackClick;
    private boolean showClose;
    private View rootView;

    /**
     * Arrays are sized once here and filled in initView; Params values are copied and not read
     * again.
     */
    public CommunityFeedTopicListHolder(Activity activity, Params params, ICommunityFeedAdapter adapter) {
        topicViews = new CommunityFeedHorizontalTopicView[TOPIC_COUNT];
        topicTitleViews = new TextView[TOPIC_COUNT];
        topicCountViews = new TextView[TOPIC_COUNT];
        this.activity = activity;
        this.imageWidth = params.imageWidth;
        this.imageHeight = params.imageHeight;
        this.trackClick = params.trackClick;
        this.showClose = params.showClose;
        this.adapter = adapter;
    }

    @Override
    public void initView(View rootView) {
        this.rootView = rootView;
        titleView = (TextView) rootView.findViewById(R.id.tv_title);

        LinearLayout topicLayout = (LinearLayout) rootView.findViewById(R.id.ll_topic);
        // The topic views are created here rather than in bindData, so calling initView again on
        // the same root would add another two views.
        for (int i = 0; i <TOPIC_COUNT; i++) {
            CommunityFeedHorizontalTopicView topicView = new CommunityFeedHorizontalTopicView(activity);
            topicViews[i] = topicView;
            topicTitleViews[i] = topicView.getTvTitle();

            // Each topic's own close button is hidden; the entry-level close button is closeView.
            topicView.getNameAndCountView().setShowClose(false);

            topicCountViews[i] = topicView.getTvCount();
            topicLayout.addView(topicView);
        }

        moreLayout = (LinearLayout) rootView.findViewById(R.id.ll_more);
        moreTextView = (TextView) rootView.findViewById(R.id.tv_more);
        closeView = (ImageView) rootView.findViewById(R.id.iv_close);
    }

    @Override
    public void bindData(List<CommunityFeedModel> dataList, int position) {
        // Final so the click listeners below can capture it.
        final CommunityFeedModel model = dataList.get(position);

        CommunityFeedItemViewHelper.setStyledText(titleView, model.title, false);
        // Replaced on every bind: optionally logs a statistics event, reports a CLICK for this
        // entry and position, then hands redirect_url to QuavolixDilutions.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trackClick) {
                    // 埋点统计
                    AnalysisClickAgent.onEvent(activity.getApplicationContext(), "ttq-ckgd");
                }
                CommunityFeedClickStatisticController.getInstance().reportFeedClick(model, position, CommunityFeedClickStatisticController.Action.CLICK);
                QuavolixDilutions.getInstance().handle(model.redirect_url);
            }
        });
        if (StringUtils.isEmpty(model.r_text)) {
            moreTextView.setText(R.string.community_feed_watch_more_default_text);
        } else {
            moreTextView.setText(model.r_text);
        }

        // The close button is both shown and wired only when showClose is set.
        if (showClose) {
            closeView.setVisibility(View.VISIBLE);
            CommunityFeedItemViewHelper.bindNoLikeDialog(activity, closeView, model);
        } else {
            closeView.setVisibility(View.GONE);
        }

        // A null topic list counts as zero topics.
        int topicCount = model.topic_items == null ? 0 : model.topic_items.size();
        for (int i = 0; i < TOPIC_COUNT; i++) {
            // Slots past the last topic are hidden; e.g. one topic shows slot 0 and hides slot 1,
            // zero topics hide both, and three topics fill both slots and drop the third.
            if (i > topicCount - 1) {
                topicViews[i].setVisibility(View.GONE);
            } else {
                assert model.topic_items != null;
                final TopicModel topic = model.topic_items.get(i);
                topicViews[i].setVisibility(View.VISIBLE);
                // hasRead picks the title style, so read topics look different from unread ones.
                CommunityFeedItemViewHelper.setStyledText(topicTitleViews[i], topic.title, topic.hasRead);
                topicViews[i].setName(topic.publisher);
                // total_review is parsed to an int before being shown with the "回复" label.
                CommunityFeedItemViewHelper.setCountText(topicCountViews[i], StringUtils.toInt(topic.total_review), "回复");
                topicViews[i].bindTopic(activity, topic.images, imageWidth, imageHeight);
                // Copy of the loop index for the listener, which reports it with the click.
                final int topicIndex = i;
                topicViews[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The read history and read flag are set before the refresh event is
                        // posted, so the refreshed list shows the title as read; navigation comes
                        // last.
                        if (activity instanceof CommunityBlockActivity) {
                            // 埋点统计
                            AnalysisClickAgent.onEvent(activity.getApplicationContext(), "qz-zt");
                        }
                        // 统计点击
                        CommunityFeedClickStatisticController.getInstance().reportTopicClick(model, position, topic, topicIndex);
                        // 改变阅读记录
                        FeedsReadHistoryController.getInstance().addReadHistory(topic);
                        topic.setReadStatus(true);
                        // 刷新列表
                        EventBus.getDefault().post(new NotifyListViewDataChangedEvent(activity.hashCode()));
                        // 进入详情页面
                        if (StringUtils.isEmpty(topic.redirect_url)) {
                            TopicDetailActivity.enterActivity(activity, StringUtils.toInt(topic.id));
                        } else {
                            openTopicUrl(topic.redirect_url);
                        }
                    }
                });
            }
        }
        updatePadding(position);
    }


    /**
     * Opens the URL with from_source set to the feed fragment's simple class name and entrance set
     * to 2, passing no config.
     */
    private void openTopicUrl(String url) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("from_source", CommunityFeedFragment.class.getSimpleName());
        params.put("entrance", 2);
        QuavolixDilutions.getInstance().handleWithParams(url, params, (DilutionsConfig) null);
    }

    /**
     * 10dp on top for a recommend item, 10dp at the bottom for a more item, and 0 otherwise so
     * reused views lose old padding.
     */
    private void updatePadding(int position) {
        int padding = DeviceUtils.dip2px(activity, 10);
        int top = 0, bottom = 0;
        if (adapter.isRecommendItem(position)) {
            top = padding;
        }

        if (adapter.isMoreItem(position)) {
            bottom = padding;
        }

        rootView.setPadding(0, top, 0, bottom);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_community_feed_topic_list;
    }

    /**
     * Has no setters, so values are fixed once built; unset width and height are 0 and both flags
     * false.
     */
    public static class Params {
        private int imageWidth;
        private int imageHeight;
        private boolean trackClick;
        private boolean showClose;

        private Params(Builder builder) {
            imageWidth = builder.imageWidth;
            imageHeight = builder.imageHeight;
            trackClick = builder.trackClick;
            showClose = builder.showClose;
        }

        public static final class Builder {
            private int imageWidth;
            private int imageHeight;
            private boolean trackClick;
            private boolean showClose;

            public Builder setImageWidth(int val) {
                imageWidth = val;
                return this;
            }

            public Builder setImageHeight(int val) {
                imageHeight = val;
                return this;
            }

            public Builder setTrackClick(boolean val) {
                trackClick = val;
                return this;
            }

            public Builder setShowClose(boolean val) {
                showClose = val;
                return this;
            }

            public Params build() {
                return new Params(this);
            }
        }
    }
}
