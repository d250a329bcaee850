/*
 * Backs the circle feed list: getItemViewType maps each CommunityFeedModel to one of eight row
 * layouts, and createViewHolder builds the matching holder, passing image sizes worked out once in
 * the constructor. getView lets the base adapter build the row, logs an impression the first time
 * an activity row is shown at a position, and attaches the whole-row click that logs, marks the
 * item read and opens its redirect or topic detail. getItemTypeBySpace classifies rows as
 * independent, separator or normal. isMoreItem, isRecommendItem and isJoinedItem compare
 * neighbouring rows by that class.
 */
package com.velmefen.seeyou.ui.activity.community.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.velmefen.seeyou.ui.activity.community.common.CommunityBaseAdapter;
import com.velmefen.seeyou.ui.activity.community.common.IListItemViewHolder;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityExtraGetter;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityFeedClickStatisticController;
import com.velmefen.seeyou.ui.activity.community.event.NotifyListViewDataChangedEvent;
import com.velmefen.seeyou.ui.activity.community.model.CommunityFeedModel;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.activity.community.ui.CommunityFeedFragment;
import com.velmefen.seeyou.ui.activity.community.ui.item.CommunityFeedBigImageHolder;
import com.velmefen.seeyou.ui.activity.community.ui.item.CommunityFeedHorizontalTopicHolder;
import com.velmefen.seeyou.ui.activity.community.ui.item.CommunityFeedHospitalHolder;
import com.velmefen.seeyou.ui.activity.community.ui.item.CommunityFeedRecBlockListHolder;
import com.velmefen.seeyou.ui.activity.community.ui.item.CommunityFeedSeparatorHolder;
import com.velmefen.seeyou.ui.activity.community.ui.item.CommunityFeedTopicListHolder;
import com.velmefen.seeyou.ui.activity.community.ui.item.CommunityFeedVerticalTopicHolder;
import com.velmefen.seeyou.ui.activity.community.ui.item.CommunityHotTopicStyleHolder;
import com.quavolix.crsdk.listener.IGetItemTypeBySpace;
import com.oblatia.dilutions.QuavolixDilutions;
import com.oblatia.dilutions.data.DilutionsConfig;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.period.base.controller.FeedsReadHistoryController;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 圈子列表页的feedAdapter
 */
public class CommunityFeedAdapter extends CommunityBaseAdapter<CommunityFeedModel> implements ICommunityFeedAdapter, IGetItemTypeBySpace {

    /**
     * View-type ids must stay contiguous from 0, since ListView needs every type below
     * getViewTypeCount.
     */
    private static final int horizontalTopicType = 0;
    private static final int verticalTopicType = 1;
    private static final int recBlockListType = 2;
    private static final int topicListType = 3;
    private static final int hospitalType = 4;
    private static final int bigImageType = 5;
    private static final int separatorType = 6;
    public static final int hotTopicType = 7;


    /**
     * Eight types; a new constant above hotTopicType has to raise this count.
     */
    private static final int typeCount = hotTopicType + 1;

    /**
     * 记录内容列表中已展示过活动条目的位置，防止滚动时重复统计
     */
    private HashSet<Integer> shownActivityPositions = new HashSet<>();

    private CommunityFeedTopicListHolder.Params topicListParams;
    private CommunityFeedVerticalTopicHolder.Params verticalTopicParams;
    private CommunityFeedHorizontalTopicHolder.Params horizontalTopicParams;
    private CommunityFeedBigImageHolder.Params bigImageParams;

    public CommunityFeedAdapter(Activity activity, List<CommunityFeedModel> items, OnGetViewCallback onGetViewCallback) {
        super(activity, items, onGetViewCallback);

        // 图片展示宽高
        int horizontalPadding = DeviceUtils.dp2px(this.activity, 30f);
        int horizontalPaddingBetweenImages = DeviceUtils.dp2px(this.activity, 3 * 2f);
        // Three images share a row after 30dp of outer padding and two 3dp gaps. At 1080px and
        // density 3: (1080 − 90 − 18) / 3 = 324px wide, and 324 / 1.5 = 216px high.
        int width = (DeviceUtils.getScreenWidth(this.activity.getApplicationContext()) - horizontalPadding - horizontalPaddingBetweenImages) / 3;
        int height = (int) (width / 1.5f);

        // A single read of this setting decides whether every holder built with params shows a
        // close button.
        boolean isCanFeedback = CommunityExtraGetter.getInstance().isFeedbackButtonEnabled();

        topicListParams = new CommunityFeedTopicListHolder.Params.Builder()
                .setImageHeight(height)
                .setImageWidth(width)
                .setTrackClick(true)
                .setShowClose(isCanFeedback)
                .build();

        verticalTopicParams = new CommunityFeedVerticalTopicHolder.Params.Builder()
                .setImageHeight(height)
                .setImageWidth(width)
                .setShowClose(isCanFeedback)
                .setCompact(true)
                .build();

        horizontalTopicParams = new CommunityFeedHorizontalTopicHolder.Params.Builder()
                .setImageHeight(height)
                .setImageWidth(width)
                .setShowClose(isCanFeedback)
                .setShowTitle(true)
                .build();

        bigImageParams = new CommunityFeedBigImageHolder.Params.Builder()
                .setShowClose(isCanFeedback)
                .setShowImage(true)
                .build();
    }

    @Override
    public int getItemViewType(int position) {
        final CommunityFeedModel feed = items.get(position);

        int type;
        // An activity feed always uses the big-image layout, whatever its type.
        if(feed.is_activity) {
            type = bigImageType;
        }else {
            switch (feed.type) {
                case 1:
                    // A type 1 post with one or two images uses the horizontal layout. Null
                    // images, no images, or three or more images use the vertical one.
                    type = (feed.images != null && (feed.images.size() == 1 || feed.images.size() == 2))
                            ? horizontalTopicType : verticalTopicType;
                    break;
                case 2:
                    if (feed.attr_type == 1) {
                        type = topicListType;
                    } else if (feed.attr_type == 2) {
                        type = bigImageType;
                    } else if (feed.attr_type == 3) {
                        type = horizontalTopicType;
                    }
                    else {
                        // 0 is horizontalTopicType, so an unknown attr_type falls back to the
                        // horizontal layout.
                        type = 0;
                    }
                    break;
                case 3:
                    type = recBlockListType;
                    break;
                case 4:
                    if (feed.attr_type == 2) {
                        switch (feed.show_style) {
                            case 1:
                                type = bigImageType;
                                break;
                            case 2:
                                type = horizontalTopicType;
                                break;
                            case 3:
                                type = verticalTopicType;
                                break;
                            default:
                                // An unknown show_style falls back to the big-image layout.
                                type = bigImageType;
                        }
                    } else if (feed.isHospitalCard()) {
                        // 医院卡片
                        type = hospitalType;
                    } else {
                        // Again 0, the horizontal layout, for type 4 feeds that are neither
                        // attr_type 2 nor hospital cards.
                        type = 0;
                    }
                    break;
                case -1:
                    // Type −1 marks a separator row.
                    type = separatorType;
                    break;
                case 5:
                    type = hotTopicType;
                    break;
                default:
                    // Any type not listed above is shown with the horizontal layout.
                    type = horizontalTopicType;
                    break;
            }
        }

        return type;
    }

    @Override
    public int getViewTypeCount() {
        return typeCount;
    }

    @Override
    public IListItemViewHolder<CommunityFeedModel> createViewHolder(int itemType) {
        IListItemViewHolder<CommunityFeedModel> holder;
        switch (itemType) {
            case CommunityFeedAdapter.horizontalTopicType:
                holder = new CommunityFeedHorizontalTopicHolder(activity, this, horizontalTopicParams);
                break;
            case CommunityFeedAdapter.verticalTopicType:
                holder = new CommunityFeedVerticalTopicHolder(activity, this, verticalTopicParams);
                break;
            case CommunityFeedAdapter.recBlockListType:
                holder = new CommunityFeedRecBlockListHolder(activity, this);
                break;
            case CommunityFeedAdapter.topicListType:
                holder = new CommunityFeedTopicListHolder(activity, topicListParams, this);
                break;
            case CommunityFeedAdapter.hospitalType:
                holder = new CommunityFeedHospitalHolder(activity, this);
                break;
            case CommunityFeedAdapter.bigImageType:
                holder = new CommunityFeedBigImageHolder(activity, this, bigImageParams);
                break;
            case CommunityFeedAdapter.hotTopicType:
                holder = new CommunityHotTopicStyleHolder(activity, this);
                break;
            case CommunityFeedAdapter.separatorType:
                holder = new CommunityFeedSeparatorHolder();
                break;
            default:
                // An id outside the known types also gets a separator holder.
                holder = new CommunityFeedSeparatorHolder();
                break;
        }
        return holder;
    }

    /**
     * 获取当前item的view
     *
     * @param position 当前位置
     * @param convertView 缓存
     * @param parent 载体
     * @return 当前位置的item view
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The base adapter reuses or creates the holder and binds it; this override only adds
        // impression logging and the row click.
        final View view = super.getView(position, convertView, parent);
        if (items.get(position).is_activity) {
            // Positions are remembered, not items. After the list is replaced, an activity at an
            // already recorded position is not logged again until clearShownActivities runs.
            if (!shownActivityPositions.contains(position)) {
                // 记录活动展示条目，在滚动时防止重复统计
                shownActivityPositions.add(position);

                Map<String, String> params = new HashMap<>();
                params.put("来源", "她她圈首页");
                AnalysisClickAgent.onEvent(activity.getApplicationContext(), "h5hdbg", params);
            }
        }
        bindItemClick(view, position);
        return view;
    }

    /**
     * 主体条目点击事件
     */
    private void bindItemClick(final View view, final int position) {
        if (view != null) {
            final CommunityFeedModel feed = items.get(position);

            // Type 3 rows that are not activities get no whole-row listener, and a recycled view
            // keeps any listener it already had.
            if (feed.type == 3 && !feed.is_activity) {
                // 推荐圈子列表条目不设置整体点击
                return;
            }

            // The listener keeps the feed and position captured at this bind.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (feed.is_activity) {
                        Map<String, String> params = new HashMap<>();
                        params.put("来源", "她她圈首页");
                        AnalysisClickAgent.onEvent(activity.getApplicationContext(), "h5hddj", params);
                    }

                    // Trending-subject rows (type 5) only follow their image subject's redirect
                    // and skip click statistics and read history. With no image subject, the tap
                    // does nothing.
                    if (feed.type == 5) {
                        if (feed.mTrendingSubject.image_subject != null) {
                            String redirectUri = feed.mTrendingSubject.image_subject.redirect_uri;
                            openDilutionsUrl(redirectUri);
                        }
                        return;
                    }

                    CommunityFeedClickStatisticController.getInstance().reportFeedClick(feed, position, CommunityFeedClickStatisticController.Action.CLICK);
                    FeedsReadHistoryController.getInstance().addReadHistory(feed);
                    feed.setReadStatus(true);
                    // The event carries this activity's hashCode, which identifies the screen
                    // whose list shows the item just marked read.
                    EventBus.getDefault().post(new NotifyListViewDataChangedEvent(activity.hashCode()));
                    if (feed.isHospitalCard()) {
                        AnalysisClickAgent.onEvent(activity.getApplicationContext(), "ttq-djszyy");
                    }
                    // A redirect_url that StringUtils.isNull does not reject takes priority over
                    // opening the topic detail by id.
                    if (!StringUtils.isNull(feed.redirect_url)) {
                        openDilutionsUrl(feed.redirect_url);
                    } else {
                        TopicDetailActivity.enterActivity(activity, feed.id);
                    }
                }
            });
        }
    }

    private void openDilutionsUrl(String redirectUri){
        HashMap<String, Object> map = new HashMap<>();
        map.put("from_source", CommunityFeedFragment.class.getSimpleName());
        // The map tells the Dilutions router the source (this feed fragment's simple name) and
        // entrance 2; no DilutionsConfig is passed.
        map.put("entrance", 2);
        QuavolixDilutions.getInstance().handleUrl(redirectUri, map, (DilutionsConfig) null);
    }

    /**
     * 从相邻相异类型条目中后一个开始，有看更多的效果
     *
     * @param position 条目位置
     * @return 是否展示看更多
     */
    @Override
    public boolean isJoinedItem(int position) {
        // True for the last row or beyond, for a row that shows "more", or for a row followed by a
        // recommend row. Example with rows [topic list, hospital, separator, horizontal]:
        // isMoreItem(0) is true because row 1 is independent and not a separator, so
        // isJoinedItem(0) is true. isRecommendItem(1) is false because row 0 shows "more", and
        // isMoreItem(1) is false because row 2 is a separator.
        return position >= (getCount() - 1) || isMoreItem(position) || this.isRecommendItem(position + 1);
    }

    /**
     * 当前位置是否应该是头部展示当前条目的精选条目
     *
     * @param position 条目位置
     * @return 是否是头部展示条目
     */
    @Override
    public boolean isRecommendItem(int position) {
        // The first row never counts as recommended. An independent row does only when the row
        // before it neither shows "more" nor is a separator.
        if (position > 0 && isIndependentType(position)) {
            int prev = position - 1;
            return !isMoreItem(prev) && !isSeparatorAt(prev);
        }
        return false;
    }

    /**
     * 当前位置是否是展示看更多条目
     *
     * @param position 条目位置
     * @return 是否展示看更多
     */
    @Override
    public boolean isMoreItem(int position) {
        // The last row can never show "more"; an independent row shows it unless the next row is a
        // separator.
        return position < (getCount() - 1) && isIndependentSpanned(position)
                && !isSeparatorAt(position + 1);
    }

    /**
     * 类型是否为单独展示类型的
     *
     * @param position 条目位置
     * @return 是否为单独展示类型
     */
    private boolean isIndependentType(int position) {
        return getItemTypeBySpace(position) == Type.INDEPENDENT_TYPE;
    }

    /**
     * 该条目是否是从新换行展示的
     *
     * @param position 条目位置
     * @return 是否从新换行展示
     */
    private boolean isIndependentSpanned(int position) {
        // Uses the same test as isIndependentType.
        return getItemTypeBySpace(position) == Type.INDEPENDENT_TYPE;
    }

    /**
     * 该条目是否是分割线条目
     *
     * @param position 条目位置
     * @return 是否是分割线
     */
    private boolean isSeparatorAt(int position) {
        return getItemTypeBySpace(position) == Type.SEPARATOR;
    }

    /**
     * 获取条目所在行的布局类型
     *
     * @param position 条目位置
     * @return 条目行布局类型
     */
    @Override
    public Type getItemTypeBySpace(final int position) {
        // Out-of-range positions report NORMAL, so callers can probe position − 1 or position + 1
        // at the ends of the list without their own bounds checks.
        Type type = Type.NORMAL;
        if (position >= 0 && position < getCount()) {
            // Only the topic-list, recommended-block, hospital and hot-topic types take a full
            // row; the separator type is SEPARATOR, and every other type stays NORMAL.
            switch (getItemViewType(position)) {
                case CommunityFeedAdapter.topicListType:
                case CommunityFeedAdapter.recBlockListType:
                case CommunityFeedAdapter.hospitalType:
                case CommunityFeedAdapter.hotTopicType:
                    // 独立一行的条目
                    type = Type.INDEPENDENT_TYPE;
                    break;
                case CommunityFeedAdapter.separatorType:
                    type = Type.SEPARATOR;
                    break;
            }
        }
        return type;
    }

    /**
     * 清除已展示过的活动位置
     */
    public void clearShownActivities() {
        // Lets every activity row be logged again the next time it is shown.
        shownActivityPositions.clear();
    }
}
