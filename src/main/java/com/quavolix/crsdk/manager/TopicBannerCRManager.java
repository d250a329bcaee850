/*
 * Shows the large banner and the sliding mini banner on a topic detail page and measures how long
 * each stays on screen. The public handleBannerAD clears both containers and picks the first
 * API-source model from each list. It renders the large one at once and installs a visibility
 * listener and a scroll listener on the request config. Scrolling then decides whether the large
 * banner's region is in view and whether the mini banner slides in or is hidden, and each crossing
 * starts or ends a dwell-time tracker. Visibility changes pause and resume those same trackers,
 * and a finished span of 500 ms or more is posted through CRController.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.adapter.model.CRShowPositionModel;
import com.quavolix.crsdk.listener.MinibannerShowListener;
import com.quavolix.crsdk.listener.OnBannerStateChangeListener;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRShowPeriodModel;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.BannerView;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

/**
 * 话题详情页广告位
 */
public class TopicBannerCRManager extends BaseManager {
    private final static String TAG = "TopicCRManager";
    private BannerView mBannerView;
    private BannerView mMiniBannerView;
    /**
     * Dwell-time tracker for the large banner. It stays null until the banner's region comes into
     * view with statistics configured, and it is set back to null when they are not, so the check
     * repeats on later scroll events.
     */
    private CRShowPositionModel mBannerShowPeriodData;
    /**
     * Dwell-time tracker for the mini banner, with the same null rules as the large banner's
     * tracker but its own position id.
     */
    private CRShowPositionModel mMiniBannerShowPeriodData;
    /**
     * Guards the large banner impression so handleBannerAD sends it at most once per manager;
     * showMiniBanner also sets it.
     */
    private boolean bShowed = false;
    /**
     * Guards the mini banner impression so it is sent at most once per manager.
     */
    private boolean bShowedMini = false;
    private boolean isShowingMiniAnimation = false; // 是否正在显示动画
    private boolean isHidingMiniAnimation = false; // 是否正在隐藏动画
    /**
     * Armed by hideMinBanner and cleared when the slide-in starts, so the mini banner animates
     * once per hide-and-show cycle rather than on every scroll event.
     */
    private boolean canShowMini = true;
    private CRModel mMiniBannerModel = null;
    /**
     * Both models are kept across calls of handleBannerAD: a list with no API-source entry leaves
     * the previous model in place, and that model is shown again.
     */
    private CRModel mBannerModel = null;
    /**
     * Limits the mini banner inventory check in showMiniBanner to the first time the mini region
     * is reached.
     */
    private boolean isFirst = true;
    private int mStatusHeight;
    /**
     * 列表滚动到头部的距离
     */
    private int mRangEnd;
    /**
     * banner的高度
     */
    private int mBannerHeight;
    /**
     * Copied from the request config on each handleBannerAD call and stamped on every posted dwell
     * record.
     */
    private int mForumId;

    public TopicBannerCRManager(Context context) {
        super(context);
        // Fixed allowance for the status bar, added to the scroll offset in both region tests of
        // onScrolling.
        mStatusHeight = DeviceUtils.dip2px(context, 25);
        // Scroll threshold for the mini banner: screen height minus 50 dp. For example, a 2340 px
        // screen where 50 dp is 150 px gives 2190.
        mRangEnd = DeviceUtils.getScreenHeight(mContext) - DeviceUtils.dip2px(mContext, 50); // 小banner距离底部的距离 50;
        // Large banner height from a 640:200 ratio of the screen width; a 1080 px wide screen
        // gives 1080 * 200 / 640 = 337 after integer division.
        mBannerHeight = DeviceUtils.getScreenWidth(context) * 200 / 640;
    }

    /**
     * 轮播图可见性变化时，暂停或恢复停留时长的计时。
     *
     * @param isVisiable 是否可见
     */
    public void changeBannerVisiable(boolean isVisiable) {
        // A zero exposure_time in the ad config turns dwell tracking off, so neither tracker is
        // paused or resumed.
        if ( CRController.getInstance().getCRCacheManager().getADConfig().getExposure_time() != 0 ) {
            if (mBannerShowPeriodData != null) {
                checkBannerShowPeriodVisiable(isVisiable, mBannerShowPeriodData);
            }
            if (mMiniBannerShowPeriodData != null) {
                checkBannerShowPeriodVisiable(isVisiable, mMiniBannerShowPeriodData);
            }
        }
    }

    /**
     * 运营维度：轮播图停留时长; 媒介维度：轮播图停留时长;
     *
     * @param isVisiable 是否可见
     */
    private void checkBannerShowPeriodVisiable(boolean isVisiable, CRShowPositionModel mShowPeriodData) {

        if (!isVisiable) {
            // Hiding closes the current span: it is measured, posted and start_time moved to now.
            // Setting isPause stops a second hide from posting the same span again.
            if (mShowPeriodData.isShowing && !mShowPeriodData.isPause) {
                mShowPeriodData.isPause = true;

                long currentTime = System.currentTimeMillis();
                // Example: started at 10000 ms and hidden at 11200 ms gives show_period 1200,
                // which passes the 500 ms floor and is posted.
                mShowPeriodData.show_period = currentTime - mShowPeriodData.start_time;
                mShowPeriodData.start_time = currentTime;
                doPostShowPeriod(mShowPeriodData);
            }
        } else {

            // Resuming only restarts the clock and posts nothing; a tracker that is not showing is
            // left untouched.
            if (mShowPeriodData.isShowing && mShowPeriodData.isPause) {
                mShowPeriodData.isPause = false;
                mShowPeriodData.start_time = System.currentTimeMillis();
            }
        }
    }

    /**
     * 运营维度：列表停留时长曝光打点; 媒介维度：列表停留时长曝光打点;
     */
    private void doPostShowPeriod(CRShowPositionModel mShowPeriodData) {
        if ( CRController.getInstance().getCRCacheManager().getADConfig().getExposure_time() != 0 ) {
            // Spans under 500 ms are dropped without consuming a sequence number.
            if (mShowPeriodData.show_period >= 500L) {
                CRShowPeriodModel model = new CRShowPeriodModel();
                model.position = mShowPeriodData.ismini ? CR_ID.BLOCK_MINI_BANNER.value() : CR_ID.BLOCK_BANNER.value();
                model.ordinal = "1";
                model.time = mShowPeriodData.show_period;
                model.forum_id = mForumId;
                // Pre-increment, so the first record posted for a tracker carries 1 and the next
                // carries 2.
                model.sequence = ++mShowPeriodData.show_count; // 对同一个位置持久化时长累加。
                model.plan_id = mShowPeriodData.plan_id;

                CRController.getInstance().postADShowPeriod(model);
            }
        }
    }

    public void handleBannerAD(final CRRequestConfig crRequestConfig, List<CRModel> topBanners, List<CRModel> miniModels) {
        try {
            // Both containers are emptied first, so each call rebuilds the banners. A null list
            // below throws, and the outer catch swallows it, leaving the containers empty.
            crRequestConfig.getRlCommunityBlockBigBanner().removeAllViews();
            crRequestConfig.getRlCommunityBlockMiniBanner().removeAllViews();
            mForumId = crRequestConfig.getForum_id();


            // Visibility changes reported through the config only pause or resume the trackers;
            // they never add or remove views.
            crRequestConfig.setOnBannerStateChangeListener(new OnBannerStateChangeListener() {
                @Override
                public void onBannerStateChange(boolean isVisiable) {
                    changeBannerVisiable(isVisiable);
                }
            });

            // Only the first API-source entry is used; other entries are skipped.
            for (CRModel crModel : topBanners) {
                if (CRSource.isAPISource(crModel)) {
                    mBannerModel = crModel;
                    break;
                }
            }
            /**
             *  处理广告的展示
             */
            if (mBannerModel != null && CRSource.isAPISource(mBannerModel)) {
                handleBannerAD(mBannerModel, crRequestConfig);
            }

            for (CRModel crModel : miniModels) {
                if (CRSource.isAPISource(crModel)) {
                    mMiniBannerModel = crModel;
                    break;
                }
            }

            // Reads the scroll offset on every event, so both trackers and the mini banner follow
            // each movement of the list.
            crRequestConfig.setListViewStatusListener(-10001, new OnListViewStatusListener() {

                @Override
                public void onScrolling() {
                    try {
                        // Without a feed list view the event is ignored, and trackers and banners
                        // stay as they were.
                        if (crRequestConfig.getFeedsListView() == null)
                        {
                            return;
                        }
                        // Example with a 75 px allowance and a 337 px banner: the large banner
                        // counts as in view while scrollY is below 262.
                        int location = crRequestConfig.getScrollY();
                        // 处理banner轮播广告,没有显示,开始count
                        if (mStatusHeight + location < mBannerHeight) {
                            // A new tracker is kept only when
                            // handleCheckNeedToPostShowPeriodStatics allows it for the large
                            // banner position.
                            if (mBannerShowPeriodData == null) {
                                mBannerShowPeriodData = new CRShowPositionModel();
                                mBannerShowPeriodData.position = 0;

                                mBannerShowPeriodData.ismini = false;
                                // 判断是否需要计算打点时间。
                                boolean isNeedPostShowPeriod = CRController.getInstance().handleCheckNeedToPostShowPeriodStatics(CR_ID.BLOCK_HOME.value(), CR_ID.BLOCK_BANNER.value(), "1");
                                // 如果没有配置打点，则不执行。
                                if (!isNeedPostShowPeriod) {
                                    mBannerShowPeriodData = null;
                                }
                            }
                            // A span starts only when the tracker is not already showing, so
                            // repeated scroll events inside the region do not restart the clock.
                            if (mBannerShowPeriodData != null && !mBannerShowPeriodData.isShowing) {
                                if (mBannerModel != null) {
                                    mBannerShowPeriodData.plan_id = mBannerModel.planid;
                                } else { // 在可还没有请求服务端广告之前，就进行count计算。
                                    mBannerShowPeriodData.plan_id = "0";
                                }
                                mBannerShowPeriodData.isShowing = true;
                                mBannerShowPeriodData.isPause = false;
                                mBannerShowPeriodData.start_time = System.currentTimeMillis();
                                mBannerShowPeriodData.show_period = 0;
                            }
                        } else {
                            // 当banner轮播广告,滚动出屏幕外,推出count
                            if (mBannerShowPeriodData != null && mBannerShowPeriodData.isShowing) {
                                // 说明：需要先切换状态，再通知Manager。否则会出现重复打点的情况。
                                mBannerShowPeriodData.isShowing = false;
                                // A paused tracker already posted its span when it was hidden, so
                                // leaving the region then posts nothing more.
                                if (!mBannerShowPeriodData.isPause) {
                                    mBannerShowPeriodData.show_period = System.currentTimeMillis() - mBannerShowPeriodData.start_time;
                                    doPostShowPeriod(mBannerShowPeriodData);
                                }
                            }
                        }

                        /**
                         * 处理mini-banner的展示
                         */
                        if (mStatusHeight + location >= mRangEnd && mRangEnd > 0) {
                            // The mini dwell-time tracker is created here when statistics are
                            // configured for the mini banner position.
                            showMiniBanner(crRequestConfig);

                            if (mMiniBannerShowPeriodData == null) {
                                mMiniBannerShowPeriodData = new CRShowPositionModel();
                                mMiniBannerShowPeriodData.position = 0;

                                mMiniBannerShowPeriodData.ismini = true;
                                // As with the large banner, the tracker is dropped when statistics
                                // are not configured for this position, and the check runs again
                                // on the next event past the threshold.
                                boolean isNeedPostMiniShowPeriod = CRController.getInstance().handleCheckNeedToPostShowPeriodStatics(CR_ID.BLOCK_HOME.value(), CR_ID.BLOCK_MINI_BANNER.value(), "1");
                                if (!isNeedPostMiniShowPeriod) {
                                    mMiniBannerShowPeriodData = null;
                                }
                            }

                            // Same start rule as the large banner: one span begins on entering the
                            // region and is not restarted while the offset stays past the
                            // threshold.
                            if (mMiniBannerShowPeriodData != null && !mMiniBannerShowPeriodData.isShowing) {
                                if (mMiniBannerModel != null) {
                                    mMiniBannerShowPeriodData.plan_id = mMiniBannerModel.planid;
                                } else {
                                    mMiniBannerShowPeriodData.plan_id = "0";
                                }
                                mMiniBannerShowPeriodData.isShowing = true;
                                mMiniBannerShowPeriodData.isPause = false;
                                mMiniBannerShowPeriodData.start_time = System.currentTimeMillis();
                                mMiniBannerShowPeriodData.show_period = 0;

                            }
                        } else {
                            // 向上滚动小便天，隐藏小便条
                            hideMinBanner(crRequestConfig, true);

                            // A paused mini tracker already posted on hide, so only an unpaused
                            // one is measured and posted here.
                            if (mMiniBannerShowPeriodData != null && mMiniBannerShowPeriodData.isShowing) {
                                // 说明：需要先切换状态，再通知Manager。否则会出现重复打点的情况。
                                mMiniBannerShowPeriodData.isShowing = false;
                                if (!mMiniBannerShowPeriodData.isPause) {
                                    mMiniBannerShowPeriodData.show_period = System.currentTimeMillis() - mMiniBannerShowPeriodData.start_time;
                                    doPostShowPeriod(mMiniBannerShowPeriodData);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Errors in one scroll event are printed and swallowed, so later events
                        // are still handled.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onScrollStart() {
                }

                @Override
                public void onScrollFinish() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 处理大banner图
     */
    private void handleBannerAD(CRModel topBannerModel, CRRequestConfig crRequestConfig) {
        try {
            // True when the container is empty. Because the public handleBannerAD clears it first,
            // that path always passes true.
            boolean isFirstBanner = crRequestConfig.getRlCommunityBlockBigBanner().getChildCount() > 0 ? false : true;
            mBannerView = new BannerView(mContext, false, topBannerModel.tag_title, topBannerModel.tips_position, crRequestConfig, crRequestConfig.getOnCRClickListener());
            mBannerView.show(topBannerModel, isFirstBanner, false, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            crRequestConfig.getRlCommunityBlockBigBanner().addView(mBannerView.getView(), params);

            // The impression needs a non-empty first image; without one, bShowed stays false and a
            // later call may still send it.
            if (!bShowed) {
                if (topBannerModel.images != null && topBannerModel.images.size() > 0 && !StringUtils.isNull(topBannerModel.images.get(0))) {
                    showImpression(topBannerModel);
                    bShowed = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示 小便条
     */
    private void showMiniBanner(final CRRequestConfig crRequestConfig) {
        try {
            // Inventory statistics are checked once per manager on the first arrival in the mini
            // region, even when no mini model exists.
            if (isFirst) {
                isFirst = false;
                CRPositionModel crPositionModel = CRPositionModel.newBuilder()
                        .withPage_id(CR_ID.BLOCK_HOME.value())
                        .withPos_id(CR_ID.BLOCK_MINI_BANNER.value())
                        .withForum_id(crRequestConfig.getForum_id())
                        .withIsmini(1)
                        .withOrdinal("1")
                        .withlocalKey(crRequestConfig.getLocalKucunKey())
                        .build();
                CRController.getInstance().handleCheckNeedToPostKucunStatics(crPositionModel);
            }


            if (mMiniBannerView != null && mMiniBannerView.isClose()) { // 如果用户已经点击关闭了，直接不显示
                // A closed view is never shown again: each later arrival in the region just hides
                // the container without animation.
                hideMinBanner(crRequestConfig, false);
            } else {
                if (mMiniBannerModel != null) {
                    // 小便条尚未创建时新建并显示
                    if (crRequestConfig.getRlCommunityBlockMiniBanner().getChildCount() == 0
                            && !StringUtils.isNull(mMiniBannerModel.getMini_img())) {

                        // The view is built only while the container has no children. After
                        // hideMinBanner the child remains, so later appearances take the re-show
                        // branch below.
                        crRequestConfig.getRlCommunityBlockMiniBanner().setVisibility(View.VISIBLE);
                        mMiniBannerView = new BannerView(mContext, true, mMiniBannerModel.tag_title, mMiniBannerModel.tips_position, crRequestConfig, crRequestConfig.getOnCRClickListener());
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        crRequestConfig.getRlCommunityBlockMiniBanner().addView(mMiniBannerView.getView(), params);
                        mMiniBannerView.show(mMiniBannerModel, false, true, new MinibannerShowListener() {

                            @Override
                            public void onComplte() {
                                // The slide-in waits until show reports completion through the
                                // listener.
                                showMinibannerShowAnimation(mMiniBannerModel, crRequestConfig);
                            }
                        });
                    } else if (mMiniBannerView != null && !mMiniBannerView.isClose()) { // 已创建且未关闭时重新显示
                        // Re-showing needs a loaded picture; without one the container keeps its
                        // current visibility.
                        if (mMiniBannerView != null
                                && mMiniBannerView.isHadPic()) {
                            crRequestConfig.getRlCommunityBlockMiniBanner().setVisibility(View.VISIBLE);
                            showMinibannerShowAnimation(mMiniBannerModel, crRequestConfig);
                        }
                    }

                    // The mini impression is sent once, with isSkipFilter and content_type 1 set
                    // on the model before showImpression is called.
                    if (!bShowedMini && !StringUtils.isNull(mMiniBannerModel.getMini_img()) ) {
                        bShowedMini = true;
                        mMiniBannerModel.isSkipFilter = true;
                        mMiniBannerModel.content_type = 1;
                        showImpression(mMiniBannerModel);
                        bShowed = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示小便条动画
     */
    private void showMinibannerShowAnimation(final CRModel topBannerModel, final CRRequestConfig crRequestConfig) {
        try {
            // isShowingMiniAnimation blocks overlap while a slide runs, and canShowMini, cleared
            // here, blocks a replay until hideMinBanner rearms it.
            if (!isShowingMiniAnimation) {
                if (canShowMini) {
                    isShowingMiniAnimation = true;
                    canShowMini = false;
                    // Moves the image from one mini height above its place down to its place over
                    // 500 ms.
                    TranslateAnimation animation = new TranslateAnimation(0, 0, -mMiniBannerView.getMiniHeight(), 0);
                    animation.setDuration(500);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {// 显示小便条动画
                            mMiniBannerView.handleHideClose(); // 隐藏关闭按钮。
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {// 显示小便条动画结束
                            isShowingMiniAnimation = false;
                            mMiniBannerView.handleShowClose(topBannerModel); // 显示关闭按钮

                        }
                    });
                    mMiniBannerView.getIvImage().startAnimation(animation);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏小便条
     *
     * @param withAnimation 是否带动画
     */
    private void hideMinBanner(final CRRequestConfig crRequestConfig, boolean withAnimation) {
        try {
            // Runs on every scroll event below the threshold and whenever the user has closed the
            // banner. It hides the container and rearms canShowMini so the next appearance slides
            // in again.
            if (!withAnimation) { // 无动画
                crRequestConfig.getRlCommunityBlockMiniBanner().setVisibility(View.GONE);
                canShowMini = true;
            } else {
                crRequestConfig.getRlCommunityBlockMiniBanner().setVisibility(View.GONE);
                canShowMini = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
