/*
 * Binds a list of community feed models to two row layouts, post rows and recommended-forum rows,
 * picking one per position from the model's isRecommendInfo flag. getView inflates a layout only
 * when no recycled view is passed in, keeps a ViewHolder as the view's tag, and then fills either
 * the post fields or the recommend block. Post rows open the forum screen when the circle header
 * is tapped and join the forum through CommunityController from the add button. Recommend rows
 * post a tab-switch event on the default EventBus and show their forums through a nested adapter
 * that each row keeps. setShowAddCircle changes a flag that is read the next time a post row is
 * bound.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.block.HomeGridImageApdater;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.SwitchCommunityTabEvent;
import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;
import com.velmefen.seeyou.ui.activity.community.model.ModeCommunityFeedModel;
import com.oblatia.app.common.event.YouMentEventUtils;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.ui.views.ListViewEx;
import com.oblatia.framework.ui.views.MeasureGridView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtil;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 社区模式下的Feed列表Adapter
 */
public class ModeCommunityFeedsAdapter extends BaseAdapter {
    /**
     * getViewTypeCount returns this value, so the list recycles each row type in its own pool, and
     * the type ids 0 and 1 must stay below it.
     */
    private static final int VIEW_TYPE_COUNT = 2;
    private static final int VIEW_TYPE_FEED = 0;
    private static final int VIEW_TYPE_RECOMMEND = 1;
    /**
     * The caller's list is stored by reference and not copied here, so the caller's edits to it
     * become visible to this adapter.
     */
    private List<ModeCommunityFeedModel> feeds;
    private LayoutInflater inflater;
    Activity activity;
    /**
     * Starts true and is read only for post rows, and only after the hospital-guide check passes.
     */
    private boolean showAddCircle = true;
    /**
     * VIEW_TYPE_RECOMMEND 推荐的list
     */
    private ModeCommunityRecListAdapter recAdapter;
    List<ForumSummaryModel> recForums = new ArrayList<>();


    /**
     * getCount treats a null list as empty, but getItem, getItemViewType and getView index the
     * list directly, so it must be non-null before any row is bound.
     */
    public ModeCommunityFeedsAdapter(LayoutInflater inflater, Activity activity, List<ModeCommunityFeedModel> feeds) {
        this.activity = activity;
        this.inflater = inflater;
        this.feeds = feeds;
    }


    @Override
    public int getItemViewType(int position) {
        // position runs from 0 to getCount() - 1; each model's flag alone decides its layout.
        if (feeds.get(position).isRecommendInfo) {
            return VIEW_TYPE_RECOMMEND;
        } else {
            return VIEW_TYPE_FEED;
        }
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getCount() {
        return feeds == null ? 0 : feeds.size();
    }

    @Override
    public Object getItem(int position) {
        return feeds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so an item's id changes when rows are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ModeCommunityFeedModel model = feeds.get(position);
        final ViewHolder holder;
        // Because getItemViewType is stable per model, a recycled convertView has the same layout
        // type as this position, so its tagged holder has the views that the branch below uses.
        if (convertView == null) {
            holder = new ViewHolder();
            if (getItemViewType(position) == VIEW_TYPE_FEED) {
                convertView = inflater.inflate(R.layout.item_mode_community_feed_style_one, null);
                holder.bindFeedViews(convertView);
            } else if (getItemViewType(position) == VIEW_TYPE_RECOMMEND) {
                convertView = inflater.inflate(R.layout.item_mode_community_feed_style_two, null);
                holder.bindRecViews(convertView);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Fresh parameters on each bind: a 32dp square circle crop, with one drawable used both as
        // placeholder and on failure; both branches use them for their icon.
        ImageLoadParams params = new ImageLoadParams();
        params.imageHeight = DeviceUtils.dip2px(activity.getApplicationContext(), 32);
        params.imageWidth = DeviceUtils.dip2px(activity.getApplicationContext(), 32);
        params.failureDrawable = params.placeholderDrawable = R.drawable.apk_quavolix_three;
        params.circleImage = true;

        // 一条为信息流
        if (getItemViewType(position) == VIEW_TYPE_FEED) {
            ImageLoader.getInstance().displayImage(activity.getApplicationContext(), holder.circleIcon,
                    model.circle_icon, params, null);
            // The add-circle button is shown only when the hospital-guide check passes,
            // showAddCircle is true and the model has not joined the circle. Every path sets the
            // visibility, so a recycled row never keeps the state of the model it showed before.
            holder.circleName.setText(model.circle_name);
            /**
             * 添加圈子的按钮布局
             */
            if (!CommunityController.getInstance().isHospitalGuideEnabled(activity))
                holder.addCircleButton.setVisibility(View.GONE);
            else if (showAddCircle)
                if (model.hasAddedCircle) {
                    holder.addCircleButton.setVisibility(View.GONE);
                } else {
                    holder.addCircleButton.setVisibility(View.VISIBLE);
                }
            else {
                holder.addCircleButton.setVisibility(View.GONE);
            }
            /**
             * 整个帖子内容 + 标题
             *
             * 根据标题实际行数调整内容的最大行数
             *
             */
            holder.topicTitle.setMaxLines(2);
            // Both views are reset to 2 lines first, so a row recycled with a 1-line limit can
            // still measure a two-line title.
            holder.topicContent.setMaxLines(2);
            holder.topicTitle.setText(model.title);
            holder.topicContent.setText(model.content);
            // Runs after layout, when getLineCount reflects real wrapping. A title that wraps to 2
            // lines leaves content 1 line, and a 1-line title gives content 2 lines, so the pair
            // shows at most 3 lines.
            holder.topicTitle.post(new Runnable() {
                @Override
                public void run() {
                    if (holder.topicTitle.getLineCount() >= 2) {
                        holder.topicTitle.setMaxLines(2);
                        holder.topicContent.setMaxLines(1);
                    } else {
                        holder.topicTitle.setMaxLines(1);
                        holder.topicContent.setMaxLines(2);
                    }
                }
            });

            /**
             * 评论数量、作者名字、发表时间
             */
            holder.userName.setText(model.publisher.screen_name);
            holder.commentCount.setText(String.valueOf(model.total_review));
            // The time is hidden when StringUtils.isNull reports the date missing, which keeps a
            // recycled row from showing a stale time.
            if (!StringUtils.isNull(model.updated_date)) {
                holder.publishTime.setVisibility(View.VISIBLE);
                holder.publishTime.setText(CalendarUtil.formatTime(model.updated_date));
            }else {
                holder.publishTime.setVisibility(View.GONE);
            }
            /**
             * 帖子top3图片
             */
            if (model.images != null && model.images.size() != 0) {
                holder.imageGrid.setVisibility(View.VISIBLE);
                /**
                 * top3图片
                 */
                List<String> images = model.images;
                final List<String> list;
                // subList is a view over the first three entries of the model's list. With 5
                // images it holds indices 0 to 2, and with 2 images the whole list is used.
                if (model.images.size() > 3) {
                    list = model.images.subList(0, 3);
                } else {
                    list = images;
                }
                /**
                 * top3图片视图
                 */
                final int imageWidth = (DeviceUtils.getScreenWidth(activity.getApplicationContext()) -
                        DeviceUtils.dip2px(activity, 20) -
                        DeviceUtils.dip2px(activity, 12)) / 3;
                // Each cell is one third of the screen width minus 20dp and 12dp. On a 1080 px
                // screen where those come to 60 and 36 px, the result is (1080 - 60 - 36) / 3 =
                // 328 px.
                final HomeGridImageApdater apdater = new HomeGridImageApdater(activity.getApplicationContext(),
                        list, 3, imageWidth, true, 0);
                holder.imageGrid.setAdapter(apdater);
            } else {
                holder.imageGrid.setVisibility(View.GONE);
            }

            /**
             * 点击上部分圈子
             */
            holder.circleTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommunityBlockActivity.enterActivity(activity.getApplicationContext(), model.forum_id);
                }
            });

            /**
             * 添加圈子按钮
             */
            holder.addCircleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //有米统计:添加圈子
                    YouMentEventUtils.getInstance().onEvent(activity.getApplicationContext(),
                            "ttq-htjq",
                            -334, null);
                    // The join call runs only when canOperate allows it and the network is
                    // available; with no network the user gets a toast, and when canOperate fails
                    // nothing happens apart from the statistics event.
                    if (CommunityController.getInstance().canOperate(activity.getApplicationContext().getApplicationContext())) {
                        if (!NetWorkStatusUtil.isNetworkAvailable(activity)) {
                            ToastUtils.showRes(activity, R.string.network_broken);
                        } else {
                            CommunityController.getInstance().joinForum(activity, String.valueOf(model.forum_id));
                        }
                    }
                }
            });

        }else if(getItemViewType(position) == VIEW_TYPE_RECOMMEND){
            // The recommend branch reads mRecForumConfig and recommendForums without null checks,
            // so a recommend model must carry both.
            ImageLoader.getInstance().displayImage(activity.getApplicationContext(), holder.recIcon,
                    model.mRecForumConfig.rec_forum_icon, params, null);

            /**
             * 推荐圈子的更多布局
             */
            holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //有米统计:更多推荐
                    YouMentEventUtils.getInstance().onEvent(activity.getApplicationContext(),
                            "ttq-gdtj",
                            -334, null);
                    EventBus.getDefault().post(new SwitchCommunityTabEvent(SwitchCommunityTabEvent.Tab.TAB_MORE));
                }
            });
            //减少标题一行长度 ： 限制标题长度
            String rec_forum_title = model.mRecForumConfig.rec_forum_title;
            // Titles longer than 5 characters are cut: "abcdefg" becomes "abcde...", while a
            // 5-character title is kept as it is.
            if (model.mRecForumConfig.rec_forum_title.length() > 5) {
                rec_forum_title = model.mRecForumConfig.rec_forum_title
                        .substring(0, 5) + "...";
            }
            holder.recTitle.setText(rec_forum_title);

            // Each recommend row keeps its own list and adapter in its holder, so binding one row
            // does not change the data shown by another. The click listener below reads the same
            // list as this row's adapter.
            holder.recForums.clear();
            holder.recForums.addAll(model.recommendForums);
            // The adapter is attached once to each inflated recommend row; a recycled row reuses
            // its own adapter and only the else branch runs.
            if (holder.recAdapter == null){
                holder.recAdapter = new ModeCommunityRecListAdapter(inflater, activity.getApplicationContext(),
                        holder.recForums, model.mRecForumConfig);
                holder.recForumList.setAdapter(holder.recAdapter);
            }else {
                holder.recAdapter.setConfig(model.mRecForumConfig);
                holder.recAdapter.notifyDataSetChanged();
            }

            /**
             * 点击下部分任意一个推荐的list圈子
             */

            holder.recForumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // i indexes holder.recForums, the list that this row's nested adapter
                    // displays, so the tapped entry's id opens that forum.
                    CommunityBlockActivity.enterActivity(activity.getApplicationContext(), holder.recForums.get(i).id);
                }
            });

        }


        // The row returned is either the recycled view or the newly inflated one, with its tag
        // still holding the holder.
        return convertView;
    }

    /**
     * Only rows bound after this call use the new value; rows already on screen keep their button
     * state until they are bound again.
     */
    public void setShowAddCircle(boolean showAddCircle) {
        this.showAddCircle = showAddCircle;
    }

    /**
     * One holder type serves both layouts. For a given row, only the fields set by bindFeedViews
     * or by bindRecViews are non-null, and getView reads only the group matching the row type.
     */
    class ViewHolder {
        LoaderImageView circleIcon;
        TextView circleName;
        Button addCircleButton;

        TextView topicTitle;
        TextView topicContent;

        TextView userName;
        TextView commentCount;
        TextView publishTime;

        MeasureGridView imageGrid;

        RelativeLayout circleTitleLayout;

        LoaderImageView recIcon;
        TextView recTitle;
        TextView moreText;
        ListViewEx recForumList;
        LinearLayout moreLayout;
        /**
         * Created on the first bind of a recommend row and reused on later binds, with only its
         * config replaced.
         */
        ModeCommunityRecListAdapter recAdapter;
        /**
         * Passed by reference to recAdapter, so clearing and refilling this list in getView
         * changes what the nested adapter shows.
         */
        List<ForumSummaryModel> recForums = new ArrayList<>();

        /**
         * Called once, right after a post layout is inflated; the ids must exist in that layout
         * for the casts to succeed.
         */
        public void bindFeedViews(View view) {
            circleIcon = (LoaderImageView) view.findViewById(R.id.iv_circle);
            circleName = (TextView) view.findViewById(R.id.tv_circle_name);
            addCircleButton = (Button) view.findViewById(R.id.btn_add_circle);
            topicTitle = (TextView) view.findViewById(R.id.tv_topic_title);
            topicContent = (TextView) view.findViewById(R.id.tv_topic_content);
            userName = (TextView) view.findViewById(R.id.tv_user_name);
            commentCount = (TextView) view.findViewById(R.id.tv_comment_count);
            publishTime = (TextView) view.findViewById(R.id.tv_time);
            imageGrid = (MeasureGridView) view.findViewById(R.id.gv_image);
            circleTitleLayout = (RelativeLayout) view.findViewById(R.id.rl_circle_title);
        }

        /**
         * Called once, right after a recommend layout is inflated; the post fields stay null for
         * such rows.
         */
        public void bindRecViews(View view) {
            recIcon = (LoaderImageView) view.findViewById(R.id.iv_rec_icon);
            recTitle = (TextView) view.findViewById(R.id.tv_rec_title);
            moreText = (TextView) view.findViewById(R.id.tv_more);
            recForumList = (ListViewEx) view.findViewById(R.id.lv_rec_forums);
            moreLayout = (LinearLayout) view.findViewById(R.id.ll_more);
        }
    }
}
