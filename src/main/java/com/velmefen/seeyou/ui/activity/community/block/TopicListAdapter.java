/*
 * List adapter for a community topic feed that maps each model to one of five row kinds and builds
 * the matching row holder. getItemViewType picks the kind from the model's activity flag, type,
 * attr_type and show_style. createViewHolder then builds that holder with one of the shared Params
 * objects sized in the constructor. getView adds a one-time exposure event for activity items,
 * plus a click handler that records read state, posts a refresh event and opens the topic. The
 * spacing queries classify rows by whether their kind is the topic-list kind.
 */
package com.velmefen.seeyou.ui.activity.community.block;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.common.CommunityBaseAdapter;
import com.velmefen.seeyou.ui.activity.community.common.IListItemViewHolder;
import com.velmefen.seeyou.ui.activity.community.event.NotifyListViewDataChangedEvent;
import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedModel;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.activity.community.ui.adapter.ICommunityFeedAdapter;
import com.velmefen.seeyou.ui.activity.community.ui.item.CommunityFeedBigImageHolder;
import com.velmefen.seeyou.ui.activity.community.ui.item.CommunityFeedHorizontalTopicHolder;
import com.velmefen.seeyou.ui.activity.community.ui.item.CommunityFeedTopicListHolder;
import com.velmefen.seeyou.ui.activity.community.ui.item.CommunityFeedVerticalTopicHolder;
import com.quavolix.crsdk.listener.IGetItemTypeBySpace;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.period.base.controller.FeedsReadHistoryController;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class TopicListAdapter extends CommunityBaseAdapter<CommunityFeedModel> implements ICommunityFeedAdapter, IGetItemTypeBySpace {
    /**
     * Must stay in step with the five TYPE_ constants, which run 0 to 4 as the list view requires
     * of view types.
     */
    private static final int VIEW_TYPE_COUNT = 5;
    private static final int TYPE_HORIZONTAL_TOPIC = 0;
    private static final int TYPE_VERTICAL_TOPIC = 1;
    private static final int TYPE_TOPIC_LIST = 2;
    private static final int TYPE_BIG_IMAGE = 3;
    private static final int TYPE_LIVE = 4;

    // 视频能否自动播放
    private boolean videoAutoPlay = true;
    /**
     * Positions whose exposure event was already sent; only clearExposedPositions empties it.
     */
    private HashSet<Integer> exposedPositions = new HashSet<>();
    private CommunityFeedTopicListHolder.Params topicListParams;
    private CommunityFeedVerticalTopicHolder.Params verticalParams;
    private CommunityFeedHorizontalTopicHolder.Params horizontalParams;
    private CommunityFeedBigImageHolder.Params bigImageParams;

    public TopicListAdapter(Activity activity, List<CommunityFeedModel> items, OnGetViewCallback onGetViewCallback) {
        super(activity, items, onGetViewCallback);
        Context applicationContext = activity.getApplicationContext();
        // Width of one of three side-by-side thumbnails: screen width minus both side spaces and a
        // 6dp gap, divided by three; e.g. (1080 - 48 - 18) / 3 = 338, giving a height of (int)
        // (338 / 1.5) = 225.
        int singleImageWidth = (DeviceUtils.getScreenWidth(applicationContext.getApplicationContext())
                - this.activity.getResources().getDimensionPixelSize(R.dimen.community_left_right_space) * 2
                - DeviceUtils.dp2px(applicationContext, 6.0F)) / 3;
        // 非横型图片高度
        int imageHeight = (int) (singleImageWidth / 1.5F);
        topicListParams = new CommunityFeedTopicListHolder.Params.Builder()
                .setImageHeight(imageHeight)
                .setImageWidth(singleImageWidth)
                .build();
        verticalParams = new CommunityFeedVerticalTopicHolder.Params.Builder()
                .setImageHeight(imageHeight)
                .setImageWidth(singleImageWidth)
                .setCompact(false)
                .build();
        horizontalParams = new CommunityFeedHorizontalTopicHolder.Params.Builder()
                .setImageHeight(imageHeight)
                .setImageWidth(singleImageWidth)
                .setShowTitle(false)
                .build();
        // Big-image rows start with showImage false; setVideoAutoPlay is what can turn this flag,
        // the compact flag and the title flag on.
        bigImageParams = new CommunityFeedBigImageHolder.Params.Builder()
                .setShowImage(false)
                .build();

    }

    @Override
    public IListItemViewHolder<CommunityFeedModel> createViewHolder(int viewType) {
        IListItemViewHolder<CommunityFeedModel> holder;
        // Any unknown view type falls back to the horizontal holder.
        switch (viewType) {
            case TYPE_HORIZONTAL_TOPIC:
                holder = new CommunityFeedHorizontalTopicHolder(activity, this, horizontalParams);
                break;
            case TYPE_VERTICAL_TOPIC:
                holder = new CommunityFeedVerticalTopicHolder(activity, this, verticalParams);
                break;
            case TYPE_TOPIC_LIST:
                holder = new CommunityFeedTopicListHolder(activity, topicListParams, this);
                break;
            case TYPE_BIG_IMAGE:
                holder = new CommunityFeedBigImageHolder(activity, this, bigImageParams);
                break;

            case TYPE_LIVE:
                holder = new LiveItemViewHolder(activity);
                break;
            default:
                holder = new CommunityFeedHorizontalTopicHolder(activity, this, horizontalParams);
                break;
        }
        return holder;
    }

    /**
     * 视频能否自动播放
     */
    public void setVideoAutoPlay(boolean videoAutoPlay) {
        // Besides changing how getItemViewType classifies video topics, this rewrites the Params
        // objects that createViewHolder hands to holders, so holders built after this call get the
        // new flags.
        this.videoAutoPlay = videoAutoPlay;
        verticalParams.setCompact(videoAutoPlay);
        horizontalParams.setShowTitle(videoAutoPlay);
        bigImageParams.setShowImage(videoAutoPlay);
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        CommunityFeedModel model = items.get(position);
        // Activity items always get the big-image kind, ahead of any type check.
        if (model.is_activity) {
            return TYPE_BIG_IMAGE;
        }
        switch (model.type) {
            case 1:
                // Type 1: live items, and video topics while auto-play is on, use the live row.
                // Otherwise one or two images give the horizontal row, and anything else gives the
                // vertical row, including null images or three images. E.g. a non-live, non-video
                // topic with two images maps to TYPE_HORIZONTAL_TOPIC.
                return model.is_live || (model.isVideoTopic() && videoAutoPlay) ? TYPE_LIVE : (model.images != null && (model.images.size() == 1 || model.images.size() == 2)) ? TYPE_HORIZONTAL_TOPIC
                        : TYPE_VERTICAL_TOPIC;
            case 2:
                // Type 2 is chosen by attr_type: 1 gives topic list, 2 big image, 3 horizontal,
                // and anything else vertical.
                if (model.attr_type == 1) {
                    return TYPE_TOPIC_LIST;
                }
                if (model.attr_type == 2) {
                    return TYPE_BIG_IMAGE;
                }
                if (model.attr_type == 3) {
                    return TYPE_HORIZONTAL_TOPIC;
                }
                return TYPE_VERTICAL_TOPIC;
            case 4:
                // Type 4 only varies with show_style when attr_type is 2, where an unknown style
                // falls back to big image; other attr_type values give vertical.
                if (model.attr_type == 2) {
                    switch (model.show_style) {
                        // 大图
                        case 1:
                            return TYPE_BIG_IMAGE;
                        // 横型
                        case 2:
                            return TYPE_HORIZONTAL_TOPIC;
                        // 紧凑型
                        case 3:
                            return TYPE_VERTICAL_TOPIC;
                        default:
                            return TYPE_BIG_IMAGE;
                    }
                }
                return TYPE_VERTICAL_TOPIC;

        }
        // Any other type value uses the vertical row.
        return TYPE_VERTICAL_TOPIC;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The exposure event fires at most once per position while the set holds it, even though
        // getView runs again each time the row scrolls back into view.
        if (items.get(position).is_activity && !exposedPositions.contains(position)) {
            exposedPositions.add(position);
            // 埋点曝光
            Map<String, String> map = new HashMap<>();
            map.put("来源", "圈子详情页");
            AnalysisClickAgent.onEvent(activity.getApplicationContext(), "h5hdbg", map);
        }
        // The listener is reset on every getView, so a recycled row opens the model currently at
        // its position.
        bindClickListener(view, position);
        return view;
    }

    private void bindClickListener(View itemView, int position) {
        if (itemView != null) {
            // The model is captured at bind time; a click acts on that object until the row is
            // rebound.
            final CommunityFeedModel model = items.get(position);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model.is_activity) {
                        // 点击事件
                        Map<String, String> mapClick = new HashMap<>();
                        mapClick.put("来源", "圈子详情页");
                        AnalysisClickAgent.onEvent(activity.getApplicationContext(), "h5hddj",
                                mapClick);
                    }

                    // Read state is saved and set on the model before navigation, and the refresh
                    // event is tagged with the activity's hash code.
                    FeedsReadHistoryController.getInstance().addReadHistory(model);
                    model.setReadStatus(true);
                    // 刷新已读状态
                    EventBus.getDefault().post(new NotifyListViewDataChangedEvent(activity.hashCode()));
                    if (model.type == 1) {
                        YouMentEventUtils.getInstance().onEvent(activity.getApplicationContext(), "ckzt", -323,
                                "圈子详情页");
                        YouMentEventUtils.getInstance().onEvent(activity.getApplicationContext(), "qz-ckht", -334, null);
                    } else if (model.type == 2) {
                        AnalysisClickAgent.onEvent(activity.getApplicationContext(), "qz-zt");
                    }

                    // An empty redirect_url opens the topic detail screen by id; any other value
                    // goes to the URL handler instead.
                    if (StringUtils.isEmpty(model.redirect_url)) {
                        TopicDetailActivity.enterActivity(activity, model.id);
                    } else {
                        QuavolixDilutions.getInstance().handleUrl(model.redirect_url);
                    }
                }
            });
        }
    }

    @Override
    public boolean isJoinedItem(int position) {
        // A row joins the one below when it is last, when it is a more row, or when the next row
        // is a recommend row. E.g. with kinds normal, list, list, normal, position 0 is joined
        // because position 1 is a recommend row.
        return position >= getCount() - 1 || isMoreItem(position) || isRecommendItem(position + 1);
    }

    @Override
    public boolean isRecommendItem(int position) {
        // A topic-list row is a recommend row only if it is not the first row and the row above is
        // not a more row; in the example above, position 1 qualifies but position 2 does not,
        // since position 1 is a more row.
        return position > 0 && isIndependentSpace(position) && !isMoreItem(position - 1);
    }

    @Override
    public boolean isMoreItem(int position) {
        // The last row is never a more row, even when it has the topic-list kind.
        if (position >= getCount() - 1) {
            return false;
        }
        return isIndependentItem(position);
    }

    private boolean isIndependentSpace(int position) {
        return getItemTypeBySpace(position) == Type.INDEPENDENT_TYPE;
    }

    private boolean isIndependentItem(int position) {
        return getItemTypeBySpace(position) == Type.INDEPENDENT_TYPE;
    }

    @Override
    public Type getItemTypeBySpace(int position) {
        // Positions outside the list count as normal, so isJoinedItem can probe position + 1 past
        // the end without reading items.
        if (position >= 0 && position < getCount()) {
            return getItemViewType(position) == TYPE_TOPIC_LIST ? Type.INDEPENDENT_TYPE : Type.NORMAL;
        }
        return Type.NORMAL;
    }

    /**
     * 清空曝光数据
     */
    public void clearExposedPositions() {
        // Clearing lets exposure events fire again for whatever items later occupy the same
        // positions.
        exposedPositions.clear();
    }
}
