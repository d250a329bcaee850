/*
 * Shows a community's expert leaderboard: a header with the current user's rank, score and title,
 * a paged list of ranked members below it, and a timed popup announcing rank changes.
 * onActivityCreated builds the views, asks CommunityController.loadRankModel for the first page
 * and wires listeners; results come back through onEventMainThread, which fills rankList and, for
 * first or refresh loads, stores mineModel and calls bindRankData. bindRankData picks one of
 * several header layouts, and for a ranked user checkRankChange compares mineModel with the copy
 * FileUtils saved on an earlier visit, shows at most one popup, then saves the new copy. The
 * loading flag allows one request at a time, and bShowPromotion, set in onCreate from day-stamped
 * preferences, blocks further popups once one has been shown.
 */
package com.velmefen.seeyou.ui.activity.community.rank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityOperateDispatcher;
import com.velmefen.seeyou.ui.activity.community.event.LoadRankAllModelEvent;
import com.velmefen.seeyou.ui.activity.community.manager.CommunityCacheManager;
import com.oblatia.app.common.support.BeanManager;
import com.oblatia.app.common.util.CalendarUtil;
import com.oblatia.framework.io.SharedPreferencesUtil;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.framework.ui.listener.OnFollowListener;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.views.FlakeView;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.views.RoundedImageView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshBase;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshRankListView;
import com.oblatia.period.base.activity.PeriodBaseFragment;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.loaders.AbstractImageLoader;
import com.oblatia.sdk.core.FileUtils;
import com.oblatia.sdk.core.LogUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 排行榜 达人
 */
public class DaRenFragment extends PeriodBaseFragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener {
    // 首次加载
    public static final int LOAD_TYPE_FIRST = 1;
    // 下拉刷新
    public static final int LOAD_TYPE_REFRESH = 2;
    // 加载更多
    public static final int LOAD_TYPE_MORE = 3;

    /**
     * Application context taken in onCreate, shared by the preference calls, the FileUtils rank
     * cache, image loading and toasts.
     */
    private Context context;
    private boolean joinedCommunity;// 是否加入该圈子
    private String commId;// 圈子ID
    /**
     * Backing list shared with RankListAdapter; first and refresh results replace its contents,
     * load-more results append to it, and its size is the offset sent with first and load-more
     * requests.
     */
    private List<RankModel> rankList = new ArrayList<RankModel>();
    /**
     * Set only by first or refresh results in onEventMainThread, and bindRankData is called right
     * after it is assigned, so the header code reads the newest value.
     */
    public RankModel mineModel = null;// 我的排名资料
    /**
     * Whole response of the last first or refresh load; onClick reads its rule, title and score
     * URLs from it and shows a toast while it is still null.
     */
    public RankAllModel rankAllModel = null;
    /**
     * True while a loadRankModel request is pending; it is set before each request and cleared
     * when onEventMainThread receives a result, so first, refresh and load-more calls made in
     * between are ignored.
     */
    private boolean loading = false;
    /**
     * Offset sent with the next request: the current list size for first and load-more requests,
     * and 0 for a refresh.
     */
    private int loadedCount = 0;// 加载的总条数(首次、下拉刷新后、上拉加载)

    private RankListAdapter adapter; // 排行榜Adapter
    private ListView listView; // 排行榜ListView
    private LoadingView loadingView;// 加载状态
    private PullToRefreshRankListView refreshListView;
    private TextView tvNoNetwork;// 头部No Network
    /**
     * Last visible row, counted so that it equals adapter.getCount() exactly when the footer row
     * is on screen; updated in onScroll and compared in onScrollStateChanged.
     */
    private int visibleLastIndex = 0; // 当前显示数据最后一条Index

    private TextView tvRank; // 排名
    private TextView tvContribution;// 积分
    private TextView tvPromoteRankDesc; // 超越排名
    private TextView tvSubTitle;

    private TextView tvExpertName; // 用户头衔
    private TextView tvTotalScore; // 总积分
    private TextView tvScoreLevel; // 等级
    private TextView tvRankValue;// 当前排名
    private TextView tvContibutionValue;// 当前积分
    private TextView tvPromoteRankDescValue;// 超越排名

    private LinearLayout llData;
    private ImageView ivPromoteLink;// 提升排名
    private ImageView iv_star_large; // 星星
    private ImageView iv_star_medium;

    private ImageView iv_star_tiny;
    private RoundedImageView ivAvatar; // 用户头像
    /**
     * When true, no rank popup is shown. onCreate sets it from the stored day of the last entry,
     * and each popup method sets it to true before showing, so one fragment instance shows at most
     * one popup.
     */
    private boolean bShowPromotion = false;

    /**
     * Particle view created anew by each popup method and added at index 0 of rl_container;
     * hidePromotion pauses and removes it, and onPause and onResume pause and resume it.
     */
    private FlakeView flakeView;
    private RelativeLayout rl_container;

    private ImageView ivLight;
    private RelativeLayout rl_promote;
    private TextView tv_promote;
    /**
     * Serves both as the duration of the 720-degree light rotation and as the delay before a shown
     * popup hides itself.
     */
    private static final long ANIMATION_DELAY_MILLIS = 5000L;
    /**
     * Footer row added once in initViews; updateFooter switches it between loading, failure and
     * end-of-list text.
     */
    private View footerView; // 加载更多是的View
    private ProgressBar mFooterProgress;// 加载更多进度条
    private TextView tvFooterMore; // 更多文本

    /**
     * @param id              圈子 commId
     * @param joinedCommunity 是否加入该社区了
     */
    public static DaRenFragment newInstance(String id, boolean joinedCommunity) {
        // The argument keys "commId" and "isJoinCommunity" written here must match the keys
        // onCreate reads back.
        DaRenFragment fragment = new DaRenFragment();
        Bundle args = new Bundle();
        args.putString("commId", id);
        args.putBoolean("isJoinCommunity", joinedCommunity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity().getApplicationContext();
        commId = getArguments().getString("commId");
        joinedCommunity = getArguments().getBoolean("isJoinCommunity");

        // Both preference keys end with commId, so the once-per-day popup rule is tracked
        // separately for each community.
        String strFirstEnterTime = SharedPreferencesUtil.getString("first_enter_daren_time_" + commId, context);

        String strNextEnterTime = SharedPreferencesUtil.getString("next_enter_daren_time_" + commId, context);

        // First entry for this community: both stamps get the current time and popups are allowed
        // on this visit.
        if (StringUtils.isNull(strFirstEnterTime)) {
        /* 首次进入,存时间 */
            SharedPreferencesUtil.putString("first_enter_daren_time_" + commId, CalendarUtil.format(Calendar
                    .getInstance()), context);
            SharedPreferencesUtil.putString("next_enter_daren_time_" + commId, CalendarUtil.format(Calendar.getInstance()), context);
            bShowPromotion = false;
        } else {
            // The next-enter stamp holds the day of the last visit that allowed popups; another
            // visit on that same day blocks them, while a visit on a later day allows them and
            // moves the stamp to today. After visits at 09:00 and 15:00 of one day, only the 09:00
            // visit can show a popup.
            Calendar calendarNext = CalendarUtil.parseCalendar(strNextEnterTime);

            if (CalendarUtil.isSameDay(calendarNext, Calendar.getInstance()) == true) {
                // 今天，不提示排名改变
                bShowPromotion = true;
            } else {
                /* 非第一次进入 存时间 */
                bShowPromotion = false;
                SharedPreferencesUtil.putString("next_enter_daren_time_" + commId, CalendarUtil.format(Calendar.getInstance()),
                        context);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initViews must run first because requestFirstPage uses loadingView and refreshListView,
        // and initListeners then replaces the loading-view click listener that initViews set.
        super.onActivityCreated(savedInstanceState);
        initViews();
        requestFirstPage();
        initListeners();
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_rank;
    }

    /**
     * 排名/积分说明
     */
    private void updateRankDesc() {
        // The user ranks inside the member count when ranking is below forum_total_user; otherwise
        // the rank_previou_increment text is shown with the distance value.
        if (mineModel.ranking <= (mineModel.forum_total_user - 1)) {
            // Ranks 101 to 99999 show the distance to the board; lower and higher ranks show the
            // share of members beaten.
            if (mineModel.ranking > 100 && mineModel.ranking < 100000) {
                tvPromoteRankDesc.setText("离上榜差");
                tvPromoteRankDescValue.setText(String.valueOf(mineModel.distance));

            } else {
                tvPromoteRankDesc.setText("");
                // The share is (1 - ranking / total) * 100 as a float, cut at the decimal point
                // without rounding. For ranking 25 and total 100, 1 - 0.25 = 0.75 gives "75.0" and
                // then "75%"; rank 1 is forced to "100%".
                String strRatio = (1 - ((mineModel.ranking + 0.0000001f) / (mineModel.forum_total_user))) * 100 + "";
                tvPromoteRankDesc.append("打败圈友");
                if (mineModel.ranking == 1) {
                    tvPromoteRankDescValue.setText("100%");
                } else {
                    tvPromoteRankDescValue.setText(strRatio.substring(0, strRatio.indexOf(".")) + "%");
                }

            }

        } else {
            tvPromoteRankDesc.setText(R.string.rank_previou_increment);
            tvPromoteRankDescValue.setText(String.valueOf(mineModel.distance));
        }
    }

    /**
     * 加载“我”的信息
     */
    private void bindRankData() {
        // Every optional header view is hidden first and each case below re-shows only what it
        // needs, so views from an earlier bind do not remain when a refresh changes the user's
        // state. Any exception is caught and printed, leaving the header partly bound.
        try {
            tvRank.setText(R.string.rank);
            tvContribution.setText(R.string.rank_contribution);
            tvContribution.setVisibility(View.GONE);// 先隐藏掉，后面在根据情况显示
            tvPromoteRankDesc.setVisibility(View.GONE); // 先隐藏掉 ，后面在根据情况显示

            tvRank.setVisibility(View.GONE);
            tvRankValue.setVisibility(View.GONE);

            tvPromoteRankDescValue.setVisibility(View.GONE);
            tvContibutionValue.setVisibility(View.GONE);
            tvSubTitle.setVisibility(View.GONE);
            ivPromoteLink.setVisibility(View.GONE);
            this.llData.setVisibility(View.VISIBLE);

        /* 加载个人信息*/
            if (mineModel.total_score == -10000) {// 默认值
                tvTotalScore.setVisibility(View.GONE);
            } else {
                tvTotalScore.setVisibility(View.GONE);
                tvTotalScore.setText("等级积分：" + mineModel.total_score);
            }

            // 等级 >0 才显示
            if (mineModel.score_level > 0) {
                tvScoreLevel.setText(String.valueOf(mineModel.score_level));
                tvScoreLevel.setVisibility(View.VISIBLE);
            } else {
                tvScoreLevel.setVisibility(View.GONE);
            }

            // A user id of 0 or below counts as not logged in. The cases after this one are:
            // logged in but not joined, joined but muted or banned, joined and ranked 1 to 10000,
            // and joined but unranked or ranked beyond 10000.
            if (BeanManager.getInstance().getUserId(context) <= 0) {
                // ------------------- 未登录用户 --------------------
                ivAvatar.setImageResource(R.drawable.apk_mine_photo);
                tvSubTitle.setText("登录" + getResources().getString(R.string.app_name) + "就可以参与排名哟！");
                tvSubTitle.setVisibility(View.VISIBLE);
            } else {
                if (!joinedCommunity) {
                    // ------------------- 登录用户，未加入社区 --------------------
                    ivAvatar.setImageResource(R.drawable.apk_mine_photo);
                    tvSubTitle.setVisibility(View.VISIBLE);
                    llData.setVisibility(View.GONE);
                    tvSubTitle.setText("你还未加入该圈子哟！");

                    // 显示 提升排名
                    getRootView().findViewById(R.id.rank_ll_promote_link).setVisibility(View.VISIBLE);
                } else {
                    // Status 1 selects the mute text; any other non-zero status selects the ban
                    // text.
                    if (mineModel.status != 0) {
                        // ------------------- 登录用户，已加入社区 ，帐号被禁、被封号 --------------------
                        ivAvatar.setImageResource(R.drawable.apk_tata_closeduser);
                        if (mineModel.status == 1) {
                            tvSubTitle.setText("你因违反" + CommunityController.getCircleName(getActivity()) + "规则已被禁言！");
                        } else {
                            tvSubTitle.setText("你因违反" + CommunityController.getCircleName(getActivity()) + "规则已被封号！");
                        }

                        llData.setVisibility(View.GONE);
                        tvSubTitle.setVisibility(View.VISIBLE);
                    } else {
                        // Only ranks 1 to 10000 show rank and score values and run
                        // checkRankChange, which also saves the cached rank record; all other
                        // ranks fall through to the subtitle branch.
                        if (mineModel.ranking > 0 && mineModel.ranking <= 10000) {
                            // ------------------- 登录用户，已加入社区 --------------------
                            // 排名
                            tvSubTitle.setVisibility(View.GONE);
                            tvContribution.setVisibility(View.VISIBLE); // 显示积分
                            tvPromoteRankDesc.setVisibility(View.VISIBLE); // 显示提升排名

                            tvRank.setVisibility(View.VISIBLE);
                            tvContibutionValue.setVisibility(View.VISIBLE);
                            tvPromoteRankDescValue.setVisibility(View.VISIBLE);
                            tvRankValue.setVisibility(View.VISIBLE);

                            // 星星动画
                            iv_star_large.startAnimation(createFadeAnimation(0, 1, false, iv_star_large));
                            iv_star_medium.startAnimation(createFadeAnimation(0, 1, false, iv_star_medium));
                            iv_star_tiny.startAnimation(createFadeAnimation(0, 1, false, iv_star_tiny));

                            // 排名
                            tvRankValue.setText(String.valueOf(mineModel.ranking));
                            // 积分
                            tvContibutionValue.setText(String.valueOf(mineModel.score));

                            // 加载头衔
                            if (!TextUtils.isEmpty(mineModel.expert_name)) {
                                tvExpertName.setText(mineModel.expert_name);
                                tvExpertName.setVisibility(View.VISIBLE);
                            } else {
                                tvExpertName.setVisibility(View.GONE);
                            }

                            // A tap on the data block reaches the llData branch of onClick, which
                            // opens score_url.
                            llData.setOnClickListener(this);

                            // Runs before the avatar loads; it may show a popup and rewrites the
                            // cached rank record used on the next visit.
                            checkRankChange();

                            // 加载用户头像
                            loadAvatar();
                        } else {
                            // ------------------------- 登录用户，已加入圈子，未上榜，未禁言，未封号 --------------------------
                            ivAvatar.setImageResource(R.drawable.apk_mine_photo);
                            // 读取本地缓存排名
                            RankModel ModelLocal = null;
                            // Same cache key as checkRankChange, built from the user's circle
                            // nickname and commId. This branch only reads it, so the record keeps
                            // the last rank saved while the user was in the top 10000.
                            ModelLocal = (RankModel) FileUtils.readObject(context, "rank_" + BeanManager.getInstance().getUserCircleNickName(context) + "_" + commId);
                            // A cached record here means the user was ranked on an earlier visit
                            // and is not now, so the dropped-off popup, selected by -1, is shown
                            // when popups are allowed.
                            if (ModelLocal != null && bShowPromotion == false) {
                                showRankFallback(-1);
                            }

                            // 排名
                            if (mineModel.ranking <= 0) {
                                tvSubTitle.setText("你目前还没有排名，快去发帖聊天吧~");
                                llData.setVisibility(View.GONE);
                            } else {
                                tvSubTitle.setText("很遗憾~ 你未进入该圈前10000名哦，继续加油！");
                            }

                            tvSubTitle.setVisibility(View.VISIBLE);
                            ivPromoteLink.setVisibility(View.VISIBLE);// 加载“提升排名”图标
                            // 显示 提升排名
                            getRootView().findViewById(R.id.rank_ll_promote_link).setVisibility(View.VISIBLE);
                        }

                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载头像
     */
    private void loadAvatar() {
        // The default photo is set first so it stays when the remote image fails, since the
        // failure callback does nothing.
        ivAvatar.setImageResource(R.drawable.apk_mine_photo);
        if (mineModel != null && !StringUtils.isNull(mineModel.user_avatar.medium)) {
            ImageLoadParams params = new ImageLoadParams();
            params.placeholderDrawable = 0;
            params.failureDrawable = 0;
            params.retryDrawable = 0;
            ImageLoader.getInstance().loadImage(context, mineModel.user_avatar.medium, params, new AbstractImageLoader.onCallBack() {
                @Override
                public void onFail(String error, Object... extend) {
                }

                @Override
                public void onExtend(Object... message) {
                }

                @Override
                public void onSuccess(ImageView imageView, Bitmap mBitmap, String url, Object... extend) {
                    // Only a non-null bitmap replaces the default photo, and it is drawn as an
                    // oval cropped to the view.
                    if (mBitmap != null) {
                        ivAvatar.setCornerRadius(10.0F);
                        ivAvatar.setOval(true);
                        ivAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        ivAvatar.setImageBitmap(mBitmap);
                    }
                }

                @Override
                public void onProgress(int progress, int max) {
                }

            });
        } else {
            // 加载默认头像
            CommunityOperateDispatcher.getInstance().showMyPhoto2(getActivity(), ivAvatar,
                    R.drawable.apk_mine_photo, false, null);
        }
    }

    /**
     * 检测排名变化
     */
    private void checkRankChange() {
        RankModel ModelLocal = null;
        // Reads the record this method saved on an earlier visit under the nickname and commId
        // key; null means nothing was saved yet.
        ModelLocal = (RankModel) FileUtils.readObject(context, "rank_" + BeanManager.getInstance().getUserCircleNickName(context) + "_" + commId);
        //如果可以展示，并且位于前三位
        if (bShowPromotion == false && (mineModel.ranking > 0 && mineModel.ranking < 4)) {
            // 首次、当天进入、显示祝贺
            showCongratulation();
        } else if (ModelLocal != null && ModelLocal.user_id > 0) {
            // 与上次记录的排名对比
            if (ModelLocal.ranking > mineModel.ranking) {
                // 显示上升的名次，且非 首次、当天进入 不显示
                if (bShowPromotion == false) {
                    showRankDelta(-1 * (ModelLocal.ranking - mineModel.ranking));
                }
            } else if (ModelLocal.ranking < mineModel.ranking) {
                // 显示 下降的名次，且非 首次、当天进入 不显示
                if (bShowPromotion == false) {
                    showRankDelta(mineModel.ranking - ModelLocal.ranking);
                }
            } else if (ModelLocal.ranking == mineModel.ranking) {
                // 名次未变化
            }
        } else {
            // 首次或上榜
            if (bShowPromotion == false && mineModel.ranking > 0 && mineModel.ranking < 100000) {
                // 显示上榜
                showRankFallback(mineModel.ranking);
            }

        }
        // 无论是否上榜，都会存入数据
        FileUtils.saveObject(context, mineModel, "rank_" + BeanManager.getInstance().getUserCircleNickName(context) + "_" + commId);
        // Called last, after the save, to fill the third header field from mineModel.
        updateRankDesc();
    }

    /**
     * 隐藏排名变化提示
     */
    private void hidePromotion(boolean withFadeOut) {
        // Does nothing unless the popup container is visible.
        if (rl_container.getVisibility() == View.VISIBLE) {
            // Fade path: the flakes fade out over 1300 ms while the container waits 1300 ms, then
            // fades from alpha 1 to 0 over 500 ms and is set GONE when that ends, about 1.8
            // seconds in total.
            if (withFadeOut == true && flakeView.getVisibility() == View.VISIBLE) {
                flakeView.startAnimation(createFadeAnimation(1, 0, false, flakeView));
                ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(rl_container, "alpha", 1f, 0f);
                fadeAnim.setStartDelay(1300L);
                fadeAnim.setDuration(500L);
                AnimatorSet mAnimSet = new AnimatorSet();
                mAnimSet.playTogether(fadeAnim);
                mAnimSet.start();

                fadeAnim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator arg0) {

                    }

                    @Override
                    public void onAnimationEnd(Animator arg0) {
                        rl_container.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator arg0) {

                    }
                });
            } else {
                // 没有动画
                rl_container.clearAnimation();
                // Immediate path, taken for a container tap or when the flakes are not visible:
                // the container disappears at once.
                rl_container.setVisibility(View.GONE);
            }

            // In both paths the flake animation is paused and the flake view is removed from the
            // container right away, while the container fade may still be running.
            if (flakeView != null) {
                // 结束动画
                flakeView.pauseAnimation();
            }
            rl_container.removeView(flakeView);
        }
    }

    /**
     * 恭喜上榜
     */
    private void showCongratulation() {
        // Runs only when popups are allowed and sets the flag at once, so a second call in this
        // instance does nothing.
        if (bShowPromotion == false) {
            bShowPromotion = true;

            // Two cut-offs are built from the current time: 19:00 today and 19:00 tomorrow, with
            // minutes and seconds zeroed.
            Calendar calendarToady19 = (Calendar) Calendar.getInstance().clone();
            calendarToady19.set(Calendar.HOUR_OF_DAY, 19);
            calendarToady19.set(Calendar.MINUTE, 0);
            calendarToady19.set(Calendar.SECOND, 0);

            Calendar calendarTomorrow19 = (Calendar) Calendar.getInstance().clone();
            calendarTomorrow19.add(Calendar.DAY_OF_MONTH, 1);
            calendarTomorrow19.set(Calendar.HOUR_OF_DAY, 19);
            calendarTomorrow19.set(Calendar.MINUTE, 0);
            calendarTomorrow19.set(Calendar.SECOND, 0);

            Calendar calendarLastShowed = Calendar.getInstance();

            // When CommunityCacheManager reports the show model as already shown for now and this
            // commId, the record is refreshed but no flakes appear; otherwise the same record is
            // saved and showTopThreeFlakes displays the popup.
            if (CommunityCacheManager.getInstance().isShowModelShown(getActivity(), Calendar.getInstance(), commId) == true) {

                // 存入缓存的提示时间 >=明天19：00
                if ((Calendar.getInstance().getTimeInMillis() - calendarToady19
                        .getTimeInMillis()) <= 0) {
                    calendarLastShowed = calendarTomorrow19;
                } else {
                    calendarLastShowed = calendarToady19;
                }

                RankShowModel rankShowModelTemp = new RankShowModel();
                rankShowModelTemp.calendarToday = calendarLastShowed;
                rankShowModelTemp.strBlockId = commId;
                rankShowModelTemp.bShowed = true;
                rankShowModelTemp.calendarTomorrow = calendarTomorrow19;

                // 更新最后一次显示提示
                CommunityCacheManager.getInstance().saveShowModel(getActivity(), rankShowModelTemp);
            } else {

                // 存入缓存的提示时间 >=明天19：00
                if ((Calendar.getInstance().getTimeInMillis() - calendarToady19
                        .getTimeInMillis()) <= 0) {
                    calendarLastShowed = calendarTomorrow19;
                } else {
                    calendarLastShowed = calendarToady19;
                }

                RankShowModel rankShowModelTemp = new RankShowModel();
                rankShowModelTemp.calendarToday = calendarLastShowed;
                rankShowModelTemp.strBlockId = commId;
                rankShowModelTemp.bShowed = true;
                rankShowModelTemp.calendarTomorrow = calendarTomorrow19;

                // 更新最后一次显示提示
                CommunityCacheManager.getInstance().saveShowModel(getActivity(), rankShowModelTemp);

                // 提示
                showTopThreeFlakes();
            }
        }
    }

    @SuppressLint("NewApi")
    private void showTopThreeFlakes() {
        try {
            // Adding the new flake view at index 0 keeps the popup content in rl_container drawn
            // above it.
            flakeView = new FlakeView(context);
            // API 11 及以上不使用图层
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                flakeView.setLayerType(View.LAYER_TYPE_NONE, null);
            }
            rl_container.addView(flakeView, 0);
            flakeView.addFlakes(flakeView.getNumFlakes());

            // 灯光旋转动画
            ObjectAnimator.ofFloat(ivLight, "rotation", 0f, 720f)
                    .setDuration(ANIMATION_DELAY_MILLIS).start();

            // The text is formatted with the user's expert_name and the rank picks the background;
            // checkRankChange reaches this only for ranks 1 to 3, and the default case leaves text
            // and background unchanged.
            String congratulate_to_be = String.format(
                    context.getString(R.string.congratulate_to_be),
                    mineModel.expert_name);
            switch (mineModel.ranking) {
                case 1:
                    tv_promote.setText(congratulate_to_be);
                    rl_promote.setBackgroundResource(R.drawable.tata_popup_img_queen);
                    break;
                case 2:
                    tv_promote.setText(congratulate_to_be);
                    rl_promote.setBackgroundResource(R.drawable.tata_popup_img_fairy);
                    break;
                case 3:
                    tv_promote.setText(congratulate_to_be);
                    rl_promote.setBackgroundResource(R.drawable.tata_popup_img_princess);
                    break;
                default:
                    break;
            }

            rl_container.setVisibility(View.VISIBLE);

            // The popup hides itself through the fade path after ANIMATION_DELAY_MILLIS, unless a
            // tap on the container hid it earlier.
            rl_container.postDelayed(new Runnable() {

                @Override
                public void run() {
                    hidePromotion(true);
                }
            }, ANIMATION_DELAY_MILLIS);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 落榜
     */
    private void showRankFallback(int iRankCurrent) {
        // An argument of -1 selects the dropped-off variant; any other value is shown as the
        // current rank.
        if (bShowPromotion == false) {
            bShowPromotion = true;

            // 下雨
            flakeView = new FlakeView(context);
            rl_container.addView(flakeView, 0);
            flakeView.addFlakes(flakeView.getNumFlakes());

            // The flake view starts hidden and becomes visible only in the current-rank variant.
            flakeView.setVisibility(View.GONE);

            // 上榜
            if (iRankCurrent != -1) {
                // 显示当前排名
                tv_promote.setText(
                        "你当前排名" + iRankCurrent + "名"
                );
                rl_promote.setBackgroundResource(R.drawable.tata_popup_img_rise);

                flakeView.setVisibility(View.VISIBLE);

                // 灯光旋转动画
                ObjectAnimator.ofFloat(ivLight, "rotation", 0f, 720f)
                        .setDuration(ANIMATION_DELAY_MILLIS).start();
            } else {
                // 落榜
                tv_promote.setText("你已跌出100000名");
                // Dropped-off variant: no flakes, the light is hidden, and no rotation is started.
                rl_promote.setBackgroundResource(R.drawable.tata_popup_img_decline);
                flakeView.setNumFlakes(0);
                ivLight.setVisibility(View.INVISIBLE);
            }

            rl_container.setVisibility(View.VISIBLE);

            rl_container.postDelayed(new Runnable() {

                @Override
                public void run() {
                    hidePromotion(true);
                }
            }, ANIMATION_DELAY_MILLIS);
        }
    }

    /**
     * 显示排名变化
     *
     * @param iDelta
     */
    @SuppressLint("NewApi")
    private void showRankDelta(int iDelta) {
        // Positive iDelta is a drop (the rank number grew) and negative a rise; checkRankChange
        // never passes 0 because equal ranks skip this call.
        if (bShowPromotion == false) {
            bShowPromotion = true;

            // Unlike showRankFallback, the flakes stay visible by default; only the drop case
            // hides them and sets their count to 0.
            flakeView = new FlakeView(context);
            rl_container.addView(flakeView, 0);
            flakeView.addFlakes(flakeView.getNumFlakes());
            // API 11 及以上不使用图层
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                flakeView.setLayerType(View.LAYER_TYPE_NONE, null);
            }

            // 名次不变时不提示
            if (iDelta != 0) {
                if (iDelta > 0) {
                    // 显示 下降的名次，关闭下雨
                    tv_promote.setText("哎哟,比上次下降了" + Math.abs(iDelta) + "名");
                    rl_promote.setBackgroundResource(R.drawable.tata_popup_img_decline);
                    ivLight.setVisibility(View.INVISIBLE);
                    flakeView.setVisibility(View.INVISIBLE);
                    flakeView.setNumFlakes(0);

                } else if (iDelta < 0) {
                    tv_promote.setText("赞呀!比上次上升了" + Math.abs(iDelta) + "名");
                    rl_promote.setBackgroundResource(R.drawable.tata_popup_img_rise);
                }

                // 灯光旋转动画
                ObjectAnimator.ofFloat(ivLight, "rotation", 0f, 720f)
                        .setDuration(ANIMATION_DELAY_MILLIS).start();

                rl_container.setVisibility(View.VISIBLE);

                rl_container.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        hidePromotion(true);
                    }
                }, ANIMATION_DELAY_MILLIS);
            }
        }
    }


    /**
     * 首页加载
     */
    private void requestFirstPage() {
        // Skipped while a request is pending. Shows the loading state and hides the list until
        // onEventMainThread calls updateLoadingState.
        if (!loading) {
            loadingView.setStatus(getActivity(), LoadingView.STATUS_LOADING);
            refreshListView.setVisibility(View.GONE);

            // The offset is the current list size, 0 for a fragment that has not loaded yet.
            loadedCount = rankList.size();
            loading = true;
            CommunityController.getInstance().loadRankModel(
                    getActivity(),
                    StringUtils.toInt(commId),
                    loadedCount, LOAD_TYPE_FIRST);
        }
    }

    /**
     * 更新Loading显示状态
     *
     * @param list
     */
    private void updateLoadingState(List<RankModel> list) {
        // Four outcomes: no network and an empty list shows the no-network screen, network with an
        // empty list shows no-data, and any non-empty list is shown with the loading view hidden,
        // so rows already loaded stay visible offline.
        if (!NetWorkStatusUtils.isNetworkAvailable(getActivity()
                .getApplicationContext())) { // 没有网络

            if (list.size() == 0) {// 连缓存都没有
                loadingView
                        .setStatus(
                                getActivity(),
                                LoadingView.STATUS_NONETWORK);
                refreshListView.setVisibility(View.GONE);
            } else {
                refreshListView.setVisibility(View.VISIBLE);
                loadingView.hide();
            }

        } else { // 有网络
            if (list.size() == 0) { // 没有数据
                loadingView.setStatus(getActivity(),
                        LoadingView.STATUS_NODATA);
                refreshListView.setVisibility(View.GONE);
            } else {
                refreshListView.setVisibility(View.VISIBLE);
                loadingView.hide();
            }
        }

        // Always ends the pull-to-refresh indicator, whatever load type finished.
        refreshListView.onRefreshComplete();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        loadingView = (LoadingView) getRootView().findViewById(R.id.rank_loadingview);
        // This listener is replaced in initListeners, which runs after this method.
        loadingView.setOnClickListener(this);

        ivLight = (ImageView) getRootView().findViewById(R.id.rank_iv_light);

        rl_promote = (RelativeLayout) getRootView().findViewById(
                R.id.rl_rank_promotion);
        tv_promote = (TextView) getRootView().findViewById(
                R.id.rank_iv_promotion);

        refreshListView = (PullToRefreshRankListView) getRootView().findViewById(R.id.rank_plv);
        listView = refreshListView.getRefreshableView();
        refreshListView.setOnRefreshListener(this);
        titleBarCommon.setCustomTitleBar(-1);

        rl_container = (RelativeLayout) getRootView().findViewById(R.id.rank_rl_container);
        // 容器
        rl_container.setOnClickListener(this);

        /*=============================================加载视图 start ======================================*/
        View headerView = ViewFactory.from(getActivity().getApplicationContext()).getLayoutInflater().inflate(
                R.layout.layout_community_rank_list_header, null);
        initHeaderViews(headerView);
        // The header occupies list position 0 and the footer the last position; the scroll check
        // and the item click both account for these two extra rows.
        listView.addHeaderView(headerView);

        footerView = ViewFactory.from(getActivity()).getLayoutInflater().inflate(R.layout.listfooter_more, null);
        mFooterProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
        tvFooterMore = (TextView) footerView.findViewById(R.id.load_more);

        mFooterProgress.setVisibility(View.GONE);
        // The footer starts hidden without a progress bar; updateFooter reveals it.
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);

        adapter = new RankListAdapter(getActivity(), rankList, 3);
        listView.setAdapter(adapter);
        /*=============================================加载视图 end ======================================*/

        refreshListView.getRefreshableView()
                .setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // adapter.getCount() counts only ranking rows, while list positions also
                        // include the header and the footer.
                        int itemsLastIndex = adapter.getCount();
                        LogUtils.i("RankActivity", "bLoading：" + loading + "-->visibleLastIndex:"
                                + visibleLastIndex + "--->lastIndex:" + itemsLastIndex);

                        // Loads more only when scrolling has stopped, nothing is pending, and the
                        // footer row is visible.
                        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                                && !loading && (visibleLastIndex == itemsLastIndex)) {
                            loadMore();
                        }
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {
                        // With one header and one footer, positions run from 0 to count + 1 and
                        // the last visible position is first + visible - 1; subtracting one more
                        // makes this equal the adapter count exactly when the footer shows. With
                        // 20 rows, first 12 and 10 visible, the last position is 21 and the value
                        // 20.
                        visibleLastIndex = firstVisibleItem - 2 + visibleItemCount;
                    }
                });

    }

    /**
     * 初始化事件监听
     */
    private void initListeners() {
        try {
            // Replaces the listener set in initViews, so a tap on the loading view starts a
            // refresh.
            loadingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    if (rankList == null || rankList.size() == 0) {
                        return;
                    }

                    try {
                        // Subtracting the header count turns a list position into a rankList
                        // index; the bounds check also rejects the footer row.
                        final int index = position - listView.getHeaderViewsCount();
                        if (index < 0 || index > rankList.size() - 1) {
                            return;
                        }

                        // 统计代码
                        AnalysisClickAgent.onEvent(
                                context,
                                "drt-zl");

                        // 进入个人资料
                        CommunityOperateDispatcher.getInstance()
                                .openPersonPage(getActivity(),
                                        rankList.get(index).user_id,
                                        3, "柚姐榜", new OnFollowListener() {

                                            @Override
                                            public void a(int followstatus) {
                                                // Statuses 1, 3 and 4 mark the row as followed and 0
                                                // and 2 as not followed; other values leave it
                                                // unchanged, and the adapter is refreshed either
                                                // way.
                                                switch (followstatus) {
                                                    case 0:
                                                        rankList.get(index).is_follow = false;
                                                        break;
                                                    case 1:
                                                        rankList.get(index).is_follow = true;
                                                        break;
                                                    case 2:
                                                        rankList.get(index).is_follow = false;
                                                        break;
                                                    case 3:
                                                        rankList.get(index).is_follow = true;
                                                        break;
                                                    case 4:
                                                        rankList.get(index).is_follow = true;
                                                        break;

                                                }

                                                adapter.notifyDataSetChanged();
                                            }
                                        });


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化Header View 控件
     *
     * @param headerView
     */
    private void initHeaderViews(View headerView) {
        try {
            tvNoNetwork = (TextView) headerView.findViewById(R.id.tvNoNetwork);
            tvNoNetwork.setVisibility(View.GONE);

            ivAvatar = (RoundedImageView) headerView
                    .findViewById(R.id.rank_iv_avatar);
            ivAvatar.setOnClickListener(this);

            TextView tvUserName = (TextView) headerView
                    .findViewById(R.id.rank_tv_username);
            tvExpertName = (TextView) headerView.findViewById(R.id.tvExpertName);

            tvExpertName.setOnClickListener(this);
            tvTotalScore = (TextView) headerView.findViewById(R.id.tvTotalScore);

            tvScoreLevel = (TextView) headerView.findViewById(R.id.tvScoreLevel);
            tvScoreLevel.setOnClickListener(this);
            tvRank = (TextView) headerView.findViewById(R.id.rank_tv_rank);
            tvContribution = (TextView) headerView
                    .findViewById(R.id.rank_tv_contribution);
            tvPromoteRankDesc = (TextView) headerView
                    .findViewById(R.id.rank_tv_promote_rankdesc);

            tvRankValue = (TextView) headerView
                    .findViewById(R.id.rank_tv_rank_value);
            tvContibutionValue = (TextView) headerView
                    .findViewById(R.id.rank_tv_contribution_value);
            tvPromoteRankDescValue = (TextView) headerView
                    .findViewById(R.id.rank_tv_promote_rankdesc_value);

            llData = (LinearLayout) headerView.findViewById(R.id.llData);

            tvSubTitle = (TextView) headerView
                    .findViewById(R.id.rank_tv_sub_title);

            ivPromoteLink = (ImageView) headerView
                    .findViewById(R.id.rank_tv_promote_link);
            ivPromoteLink.setOnClickListener(this);

            iv_star_large = (ImageView) headerView
                    .findViewById(R.id.rank_star_large);
            iv_star_medium = (ImageView) headerView
                    .findViewById(R.id.rank_star_medium);
            iv_star_tiny = (ImageView) headerView
                    .findViewById(R.id.rank_star_tiny);

            String strNickName = BeanManager.getInstance().getUserCircleNickName(context);

            // Falls back to a generic greeting when the circle nickname is null or blank.
            if (StringUtils.isNull(strNickName) || strNickName.trim().length() <= 0) {
                tvUserName.setText("亲");
            } else {
                tvUserName.setText(strNickName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /********************************************** 功能 ********************************************************/

    /**
     * 加载更多
     */
    private void loadMore() {
        // The footer shows the loading state first; if the 100-row cap applies, the text is then
        // replaced by the cap message.
        updateFooter(1);

        loadedCount = rankList.size();

        // 已加载 100 条及以上时不再请求
        int maxPage = 0;

        // At 100 or more rows no further request is sent; with 95 rows one more page is still
        // requested.
        if (loadedCount >= 100) {
            maxPage = 1;
        }

        // If a request is already pending, the footer keeps its loading state until
        // onEventMainThread sets it to done.
        if (!loading) {
            if (maxPage == 0) {
                loading = true;
                // The offset is the current row count, so the next page starts after the last
                // loaded row.
                CommunityController.getInstance().loadRankModel(getActivity(),
                        StringUtils.toInt(commId), loadedCount,
                        LOAD_TYPE_MORE);
            } else {
                tvFooterMore.setText("仅显示前100名的圈友~");
                footerView.setVisibility(View.VISIBLE);
                mFooterProgress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @param iStartAlpha
     * @param iEndAlpha
     * @param bShow
     * @param view
     * @return
     */
    private AlphaAnimation createFadeAnimation(int iStartAlpha, int iEndAlpha,
                                               final boolean bShow, final View view) {
        // Fixed 1300 ms duration; the end listener applies bShow whatever the direction of the
        // alpha change.
        AlphaAnimation alphaanim = new AlphaAnimation(iStartAlpha, iEndAlpha);
        alphaanim.setDuration(1300L);
        alphaanim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                if (bShow) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        });

        return alphaanim;
    }

    /**
     * 重置首页
     */
    @Override
    public void onRefresh() {
        tvNoNetwork.setVisibility(View.GONE);
        // A refresh restarts from offset 0; existing rows stay on screen meanwhile, while an empty
        // list shows the loading view instead.
        if (!loading) {
            loadedCount = 0;
            loading = true;
            if (rankList.size() > 0) {
                loadingView.hide();
                refreshListView.setVisibility(View.VISIBLE);
            } else {
                loadingView.setStatus(getActivity(),
                        LoadingView.STATUS_LOADING);
                refreshListView.setVisibility(View.GONE);
            }
            // LOAD_TYPE_REFRESH makes onEventMainThread replace the list rather than append to it.
            CommunityController.getInstance().loadRankModel(getActivity(),
                    StringUtils.toInt(commId), loadedCount, LOAD_TYPE_REFRESH);
        }

    }

    /**
     * 更新footer显示状态
     *
     * @param state
     */
    private void updateFooter(int state) {
        // States: -1 shows failure text, 0 or 2 shows end-of-list text with the footer visible
        // only when rows exist, 1 shows the progress bar with loading text; other values change
        // nothing.
        switch (state) {
            case -1:
                footerView.setVisibility(View.VISIBLE);
                mFooterProgress.setVisibility(View.GONE);
                tvFooterMore.setText("加载失败！");
                break;
            case 0:
            case 2:
                if (rankList != null && rankList.size() > 0) {
                    footerView.setVisibility(View.VISIBLE);
                } else {
                    footerView.setVisibility(View.GONE);
                }
                mFooterProgress.setVisibility(View.GONE);
                tvFooterMore.setText("数据都加载完了哦！");
                break;
            case 1:
                footerView.setVisibility(View.VISIBLE);
                mFooterProgress.setVisibility(View.VISIBLE);
                tvFooterMore.setText("正在加载更多...");
                break;
            default:
                break;
        }
    }

    /**
     * Handles the result of a loadRankModel call; the loading flag is cleared first, even when
     * rankAllModel is null.
     */
    public void onEventMainThread(LoadRankAllModelEvent event) {
        loading = false;
        if (event.rankAllModel != null) {
            // Load-more results are appended; a page with no experts changes nothing.
            if (event.loadType == LOAD_TYPE_MORE) {
                //加载更多
                if (event.rankAllModel.experts != null && event.rankAllModel.experts.size() > 0) {
                    rankList.addAll(event.rankAllModel.experts);
                    adapter.notifyDataSetChanged();
                }
            } else {
                //第一页(首次加载)，下拉刷新的更新UI
                rankAllModel = event.rankAllModel;
                mineModel = event.rankAllModel.mine;

                // First and refresh results replace the list and rebind the header only when
                // experts is non-empty; an empty page still updates mineModel and rankAllModel but
                // leaves the old rows and header as they were.
                if (event.rankAllModel.experts != null && event.rankAllModel.experts.size() > 0) {
                    rankList.clear();
                    rankList.addAll(event.rankAllModel.experts);
                    if (rankList.size() > 0) {
                        bindRankData();
                        adapter.notifyDataSetChanged();

                    }
                }
            }
        }
        // Every result ends with the end-of-list footer and a loading-state update, whatever its
        // load type.
        updateFooter(2);
        updateLoadingState(rankList);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rank_loadingview) {// 重试
        } else if (id == R.id.rank_ll_promote_link || id == R.id.rank_tv_promote_link) { // 提升排名
            AnalysisClickAgent.onEvent(
                    context,
                    "drt-gzsm");
            // The URLs come from the last first or refresh result; before one arrives a toast asks
            // the user to retry.
            if (rankAllModel != null
                    && !TextUtils.isEmpty(rankAllModel.rule_url)) {
                CommunityController.getInstance().openCircleUrl(
                        getActivity().getApplicationContext(),
                        rankAllModel.rule_url);
            } else {

                ToastUtils.showToast(context, "数据未加载完成，请重试");
            }
        } else if (id == R.id.rank_rl_container) {// 下雨 容器
            // Closes the popup at once, without the fade.
            hidePromotion(false);
        } else if (id == R.id.tvExpertName) { // 用户头衔
            if (rankAllModel != null
                    && !TextUtils.isEmpty(rankAllModel.title_url)) {
                CommunityOperateDispatcher.getInstance().openWebView(getActivity(), "", rankAllModel.title_url, true, null);
            } else {
                ToastUtils.showToast(context, "数据未加载完成，请重试");
            }
        } else if (id == R.id.llData) {// “我的” 积分项 点击
            // 统计代码
            AnalysisClickAgent.onEvent(
                    context, "drt-jfmx");
            if (rankAllModel != null
                    && !TextUtils.isEmpty(rankAllModel.score_url)) {
                CommunityOperateDispatcher.getInstance().openWebView(getActivity(), "", rankAllModel.score_url, true, null);
            } else {

                ToastUtils.showToast(context,
                        "数据未加载完成，请重试");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // flakeView stays null until a popup is shown; once created, its animation pauses and
        // resumes with the fragment.
        if (flakeView != null) {
            flakeView.pauseAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (flakeView != null) {
            flakeView.resumeAnimation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // The adapter unregisters here when the fragment is destroyed; it is null only if
            // initViews never ran.
            adapter.unregister();
        }
    }
}
