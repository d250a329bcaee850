/*
 * Binds a list of RankModel entries to ranking rows inflated from rank_list_item, with one
 * reusable ViewHolder per inflated row. For each row, getView picks the medal art and arc color
 * from the ranking tier, loads the avatar and hat icon at sizes derived from the screen width, and
 * shows either a follow button or an arrow. Tapping follow goes through followUser to
 * CommunityController. The constructor registers the adapter on the default EventBus, so
 * onEventMainThread can flip the row views when a RankAddFriendFollowEvent arrives; unregister
 * must be called when the screen goes away.
 */
package com.velmefen.seeyou.ui.activity.community.rank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.event.RankAddFriendFollowEvent;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.ArcTextView;
import com.oblatia.framework.ui.views.SearchStickHeader.BadgeImageView;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class RankListAdapter extends BaseAdapter {
    private String tag = "RankListAdapter";
    private Activity activity;
    private List<RankModel> rankModels;
    /**
     * Fallback width in pixels. The constructor replaces it with the device width, and avatars are
     * sized at one fifth of that value.
     */
    private int screenWidth = 480;
    /**
     * Passed to addFollowFriend with every follow request.
     */
    private int forumId;// 社区id
    /**
     * The list is kept by reference, so changes the caller makes to it appear after
     * notifyDataSetChanged. Each constructed adapter must be paired with an unregister call, or
     * the bus keeps holding it and, through it, the Activity.
     */
    public RankListAdapter(Activity activity, List<RankModel> rankModels, int forumId) {
        this.activity = activity;
        this.rankModels = rankModels;
        this.forumId = forumId;
        screenWidth = DeviceUtils.getScreenWidth(activity.getApplicationContext());
        EventBus.getDefault().register(this);
    }
    /**
     * Removes this adapter from the default EventBus. After this call, follow results no longer
     * update any rows.
     */
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }
    @Override
    public int getCount() {
        return rankModels.size();
    }

    @Override
    public Object getItem(int position) {
        return rankModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an entry only while the list
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        try {
            viewHolder = new ViewHolder();
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = ViewFactory.from(activity.getApplicationContext()).getLayoutInflater().inflate(R.layout.rank_list_item, parent, false);
                viewHolder.initViews(convertView);
                convertView.setTag(viewHolder);
            }
            // Final copy so the click listener below can reach this row's arrow.
            final ViewHolder clickHolder = viewHolder;

            final RankModel rankModel = rankModels.get(position);
            // For the platform app ids listed here, neither the follow button nor the arrow is
            // shown, whatever the follow state.
            if (BeanManager.getInstance().getPlatFormAppId().equals("4") || BeanManager.getInstance().getPlatFormAppId().equals("2") || BeanManager.getInstance().getPlatFormAppId().equals("5") || BeanManager.getInstance().getPlatFormAppId().equals("7") || BeanManager.getInstance().getPlatFormAppId().equals("8")) {
                viewHolder.followButton.setVisibility(View.GONE);
                viewHolder.rightArrow.setVisibility(View.GONE);
            } else {
                // 未关注且不是自己
                if (!rankModel.is_follow && rankModel.user_id != BeanManager.getInstance().getUserId(activity.getApplicationContext())) {
                    viewHolder.followButton.setVisibility(View.VISIBLE);
                    viewHolder.rightArrow.setVisibility(View.GONE);
                } else {
                    viewHolder.followButton.setVisibility(View.GONE);
                    viewHolder.rightArrow.setVisibility(View.VISIBLE);
                }
            }

            // 发帖
            viewHolder.topicText.setText("" + rankModel.total_topic);
            // 签到
            viewHolder.checkinText.setText("" + rankModel.total_checkin);
            // 精华
            viewHolder.eliteText.setText("" + rankModel.total_elite);
            // 推荐
            viewHolder.recommendText.setText("" + rankModel.total_recommendation);

            // set avatar layout size
            setAvatarSize(viewHolder.avatarImage);

            // 贡献
            viewHolder.contributeText.setText("" + rankModel.score);
            // 用户昵称
            viewHolder.usernameText.setText("" + rankModel.screen_name);
            // 专家称号 expert_name
            viewHolder.rankText.setText(rankModel.expert_name);

            // 设置专家等级图标
            if (rankModel.ranking <= 3) {
                // Rankings are split into tiers: 3 or below, 4 to 10, 11 to 30, 31 to 70, and
                // everything else. Each tier gets its own medal pair and arc color, with the same
                // 12 and 50 dp arguments. For example, ranking 15 fails the first two tests, lands
                // in 11 to 30, and gets the _03 medals, the ranking_three color and the arc text
                // "TOP 15". A ranking of 0 or below also falls in the first tier.
                SkinManager.getInstance().setDrawableBackground((View) viewHolder.medalLargeImage, R.drawable.apk_ico_medal_l_01);
                SkinManager.getInstance().setDrawableBackground((View) viewHolder.medalSmallImage, R.drawable.apk_ico_medal_s_01);
                viewHolder.rankArcText.setArcText("TOP " + rankModel.ranking, 12,
                        DeviceUtils.dip2px(activity.getApplicationContext(), 50f),R.color.ranking_one);
            } else if(rankModel.ranking < 11 && rankModel.ranking > 3){
                SkinManager.getInstance().setDrawableBackground((View) viewHolder.medalLargeImage, R.drawable.apk_ico_medal_l_02);
                SkinManager.getInstance().setDrawableBackground((View) viewHolder.medalSmallImage, R.drawable.apk_ico_medal_s_02);
                viewHolder.rankArcText.setArcText("TOP " + rankModel.ranking, 12,
                        DeviceUtils.dip2px(activity.getApplicationContext(), 50f),R.color.ranking_two);
            }else if(rankModel.ranking < 31 && rankModel.ranking > 10){
                SkinManager.getInstance().setDrawableBackground((View) viewHolder.medalLargeImage, R.drawable.apk_ico_medal_l_03);
                SkinManager.getInstance().setDrawableBackground((View) viewHolder.medalSmallImage, R.drawable.apk_ico_medal_s_03);
                viewHolder.rankArcText.setArcText("TOP " + rankModel.ranking, 12,
                        DeviceUtils.dip2px(activity.getApplicationContext(), 50f),R.color.ranking_three);
            }else if(rankModel.ranking < 71 && rankModel.ranking > 30){
                SkinManager.getInstance().setDrawableBackground((View) viewHolder.medalLargeImage, R.drawable.apk_ico_medal_l_04);
                SkinManager.getInstance().setDrawableBackground((View) viewHolder.medalSmallImage, R.drawable.apk_ico_medal_s_04);
                viewHolder.rankArcText.setArcText("TOP " + rankModel.ranking, 12,
                        DeviceUtils.dip2px(activity.getApplicationContext(), 50f),R.color.ranking_four);
            }else{
                // Reached only when ranking is 71 or more.
                SkinManager.getInstance().setDrawableBackground((View) viewHolder.medalLargeImage, R.drawable.apk_ico_medal_l_05);
                SkinManager.getInstance().setDrawableBackground((View) viewHolder.medalSmallImage, R.drawable.apk_ico_medal_s_05);
                viewHolder.rankArcText.setArcText("TOP " + rankModel.ranking, 12,
                        DeviceUtils.dip2px(activity.getApplicationContext(), 50f),R.color.ranking_five);
            }

            // The hat icon is hidden here and shown again further down only when a rank icon is
            // given.
            viewHolder.rankHatImage.setVisibility(View.GONE);
            // user_avatar must be non-null; RankModel sets it by default.
            if (rankModel.user_avatar.medium != null) {
                // The avatar loads as a square of screenWidth / 5, matching the size set by
                // setAvatarSize; a 1080 px screen gives 216 px. The placeholder photo also stands
                // in when loading fails.
                ImageLoadParams imageLoadParams = new ImageLoadParams();
                imageLoadParams.placeholderDrawable = R.drawable.apk_mine_photo;
                imageLoadParams.failureDrawable = R.drawable.apk_mine_photo;
                imageLoadParams.retryDrawable = 0;
                imageLoadParams.backgroundDrawable = 0;
                imageLoadParams.fadeInAnimation = true;
                imageLoadParams.imageWidth = screenWidth / 5;
                imageLoadParams.imageHeight = screenWidth / 5;
                ImageLoader.getInstance().displayImage(activity.getApplicationContext(), viewHolder.avatarImage, rankModel.user_avatar.medium, imageLoadParams, null);
            } else {
                // With no medium URL, the default photo is set directly so a recycled row does not
                // keep an earlier user's avatar.
                viewHolder.avatarImage.setImageResource(R.drawable.apk_mine_photo);
            }
            // vip标识
            if (rankModel.isvip > 0) {
                // 会员标识
                if (viewHolder.badgeImage == null) {
                    // The badge is created once per holder and attached to avatarLayout. Later
                    // binds only show or hide it.
                    viewHolder.badgeImage = new BadgeImageView(activity.getApplicationContext(), viewHolder.avatarLayout);
                    viewHolder.badgeImage.setBadgePosition(4);
                    viewHolder.badgeImage.setImageResource(R.drawable.apk_personal_v);
                    viewHolder.badgeImage.setBadgeMargin(
                            activity.getResources().getDimensionPixelSize(
                                    R.dimen.space_xxxs),
                            activity.getResources().getDimensionPixelSize(
                                    R.dimen.space_s));
                }
                viewHolder.badgeImage.showBadge();
            } else {
                // Non-members hide an existing badge so a recycled row that last showed a member
                // does not keep it.
                if (viewHolder.badgeImage != null && viewHolder.badgeImage.isShown()) {
                    viewHolder.badgeImage.hideBadge();
                }
            }

            // 称号图标
            viewHolder.rankHatImage.setVisibility(rankModel.rank_icon != null ? View.VISIBLE : View.GONE);
            // Separate parameters for the hat icon, fixed at a 27 dp square instead of a share of
            // the screen width.
            ImageLoadParams imageLoadParams = new ImageLoadParams();
            imageLoadParams.placeholderDrawable = R.drawable.apk_mine_photo;
            imageLoadParams.failureDrawable = R.drawable.apk_mine_photo;
            imageLoadParams.retryDrawable = 0;
            imageLoadParams.backgroundDrawable = 0;
            imageLoadParams.fadeInAnimation = true;
            imageLoadParams.imageWidth = DeviceUtils.dip2px(activity, 27.0F);
            imageLoadParams.imageHeight = DeviceUtils.dip2px(activity, 27.0F);
            // All backslashes are removed from rank_icon before loading; a row without one keeps
            // the hat hidden.
            if (rankModel.rank_icon != null) {
                ImageLoader.getInstance().displayImage(activity.getApplicationContext(), viewHolder.rankHatImage, rankModel.rank_icon.replaceAll("\\\\", ""), imageLoadParams, null);
            }

            //上升和下降的图标
            if (rankModel.ranking_change >= 1) {
                // A rise of one or more shows the grow arrow, any negative change shows the fall
                // arrow, and zero shows the neutral arrow.
                viewHolder.stateImage.setImageResource(R.drawable.rank_level_grow_arrow);
            } else if (rankModel.ranking_change < 0) {
                viewHolder.stateImage.setImageResource(R.drawable.rank_level_fall_arrow);
            } else {
                viewHolder.stateImage.setImageResource(R.drawable.rank_level_none_arrow);
            }

            // 关注
            viewHolder.followButton.setOnClickListener(new View.OnClickListener() {

                // The listener is replaced on every bind, so it always refers to the rankModel at
                // this position.
                @Override
                public void onClick(View v) {
                    try {
                        // Users already followed are ignored. Otherwise an analytics click event
                        // is recorded before the follow request is sent.
                        if (!rankModel.is_follow) {
                            AnalysisClickAgent.onEvent(activity.getApplicationContext(), "drt-gz");
                            followUser(activity, rankModel,
                                    (TextView) v, clickHolder.rightArrow);
                        }
                    } catch (Exception e) {
                        // Failures in the click path are only printed.
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After a caught exception this can be a partly bound row.
        return convertView;
    }

    /**
     * set avatar layout size
     *
     * @param avatarImage
     */
    private void setAvatarSize(ImageView avatarImage) {
        // Sets the avatar view to a square one fifth of the screen width and requests a new layout
        // pass. The view must already have layout params from inflation.
        ViewGroup.LayoutParams layoutParams = avatarImage.getLayoutParams();
        layoutParams.width = screenWidth / 5;
        layoutParams.height = screenWidth / 5;
        avatarImage.requestLayout();
    }

    /**
     * 关注
     */
    private void followUser(Activity mActivity, RankModel rankModel,
                            TextView followButton, ImageView rightArrow) {
        // Nothing is sent unless checkLoginAndNickname returns true. The button and arrow are
        // handed over together with the model, and onEventMainThread later toggles the views and
        // model carried by the result event.
        if (CommunityController.getInstance().checkLoginAndNickname()) {
            CommunityController.getInstance().addFollowFriend(mActivity,
                    rankModel.user_id, forumId,// 社区id
                    1, rankModel, followButton, rightArrow);
        }
    }

    /**
     * Caches the row's child views, looked up once in initViews, so binding does not repeat
     * findViewById.
     */
    private static class ViewHolder {
        private TextView        contributeText;// 贡献值
        private TextView        usernameText;// 用户昵称
        private ImageView       medalSmallImage;// 勋章icon
        private ArcTextView     rankArcText;// 排名
        private ImageView       medalLargeImage;// 勋章icon

        private ImageView stateImage;// 状态，上升/下降/没有变化
        /**
         * Null until the first member is bound to this row, because it is created in getView and
         * not in initViews.
         */
        private BadgeImageView              badgeImage;// 会员标识
        private LoaderImageView avatarImage;// 头像
        private RelativeLayout avatarLayout;//头像布局
        private TextView        rankText;// 专家称号
        private LoaderImageView rankHatImage;// 称号icon
        private TextView        topicText;// 发帖
        private TextView        checkinText;// 签到
        private TextView        eliteText;// 精华
        private TextView        recommendText;// 推荐

        private TextView followButton;// 关注按钮
        private ImageView rightArrow;// 箭头

        /**
         * Must run on a freshly inflated row before that row is tagged. All lookups use the ids in
         * rank_list_item.
         */
        public void initViews(View convertView) {
            contributeText = (TextView) convertView.findViewById(R.id.it_rank_list_tv_contribute);
            usernameText = (TextView) convertView.findViewById(R.id.it_rank_list_tv_usrname);
            medalSmallImage = (ImageView) convertView.findViewById(R.id.ivMedalS);

            rankArcText=(ArcTextView)convertView.findViewById(R.id.atvRank);
            medalLargeImage = (ImageView) convertView.findViewById(R.id.ivMedalL);

            stateImage = (ImageView) convertView.findViewById(R.id.it_rank_list_iv_state);

            avatarImage = (LoaderImageView) convertView.findViewById(R.id.it_rank_list_iv_avatar);
            rankText = (TextView) convertView.findViewById(R.id.it_rank_list_iv_rank);
            rankHatImage = (LoaderImageView) convertView.findViewById(R.id.it_rank_list_iv_rank_hat);
            topicText = (TextView) convertView.findViewById(R.id.it_rank_expmenu_tv_topic);
            checkinText = (TextView) convertView.findViewById(R.id.it_rank_expmenu_tv_checkin);
            eliteText = (TextView) convertView.findViewById(R.id.it_rank_expmenu_tv_jinghua);
            recommendText = (TextView) convertView.findViewById(R.id.it_rank_expmenu_tv_recommand);
            followButton = (TextView) convertView.findViewById(R.id.ivFollow);
            rightArrow = (ImageView) convertView.findViewById(R.id.ivRightArrow);
            avatarLayout = (RelativeLayout)convertView.findViewById(R.id.rlAvatar);
        }
    }

    /**
     * 关注请求返回结果
     *
     * @param event
     */
    public void onEventMainThread(RankAddFriendFollowEvent event) {
        // EventBus calls this on the main thread because of the onEventMainThread name, so views
        // can be changed directly. On success the model is marked as followed, so a later bind
        // shows the arrow, and the event's views are switched at once. A failure toast appears
        // only when the result exists and StringUtils.isNull reports its error message as null. A
        // failed result that has an error message, or no result at all, produces no toast here.
        try {
            if (null != event.result && event.result.isSuccess()) {
                ToastUtils.showToast(activity.getApplicationContext(), "关注成功");
                event.rankModel.is_follow = true;
                event.followTextView.setVisibility(View.GONE);
                event.followImageView.setVisibility(View.VISIBLE);
            } else if (null != event.result && StringUtils.isNull(event.result.getErrorMsg())) {
                ToastUtils.showToast(activity.getApplicationContext(), "关注失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
