/*
 * Runs the community home banner: it keeps the non-SDK ads from a load, inflates an auto-scrolling
 * pager into the config's banner group, and reports inventory (handleKucunStatics) and SHOW/CLICK
 * statistics through CRController. Each load, with or without ads, first clears the old pager and
 * then queues a check that tests whether the banner lies inside a vertical screen band. While the
 * list scrolls, that test starts or stops auto-scroll and keeps mIsScrollOver current. EventBus
 * events for app background, fragment switches and banner visibility also toggle auto-scroll.
 * isFirstPosted, reset on each load, lets the first exposure fire once, from whichever path first
 * sees the banner visible.
 */
package com.quavolix.crsdk.manager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.adapter.AutoScrollViewPagerAdapter;
import com.quavolix.crsdk.adapter.ExGalleryAdapter;
import com.quavolix.crsdk.adapter.manager.AdapterGalleryManager;
import com.quavolix.crsdk.event.CommunityBannerVisibleEvent;
import com.quavolix.crsdk.listener.OnCommunityHomeBannerListener;
import com.quavolix.crsdk.listener.OnItemClickListener;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRPositionModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CRSource;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.AutoScrollViewPager;
import com.quavolix.crsdk.view.model.CRDataModel;
import com.oblatia.framework.event.AppBackgroundEvent;
import com.oblatia.framework.event.FragmentVisibleEvent;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.statistics.AnalysisClickAgent;
import com.oblatia.sdk.core.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区banner广告
 */
public class CommunityBannerCRManager extends BaseManager {

    private static final String TAG = "CommunityBannerCRManager";
    /**
     * Offset added to the banner group's top when there is no ad, so visibility is judged 10dp
     * below that edge.
     */
    private int dip10px;
    /**
     * mRangStart (75dp from the top) and mRangEnd (screen height minus 50dp) bound the screen band
     * in which the banner counts as visible; both are fixed at construction.
     */
    private int mRangStart;
    private int mRangEnd;
    /**
     * The same list instance is handed to the pager adapter in fillView, so clearing it also
     * empties the adapter's data.
     */
    private List<CRDataModel> mListCRModels = new ArrayList<>();
    private AutoScrollViewPager vpAD;
    private AutoScrollViewPagerAdapter vpAdapter;
    /**
     * Real positions of SDK-source ads already reported as shown in the current load, so page
     * swipes don't report them again; cleared in handleClearBanner.
     */
    private ArrayList<Integer> sdkShowsPositions = new ArrayList<>();
    /**
     * Starts true, so before any FragmentVisibleEvent arrives the community page is assumed to be
     * showing.
     */
    private boolean mIsCommunityHomeFragment = true;
    private boolean mIsAppBackground;
    /**
     * Reset to false by each load; every path that reports the first exposure sets it first, so
     * the first page is reported once per load.
     */
    private boolean isFirstPosted = false;// 是否已经打曝光
    private boolean mIsScrollOver;// true  广告banner 已经滑过可见区域
    private boolean isHadAd;// 是否有广告
    private boolean mIsScrolling;

    public CommunityBannerCRManager(Context context) {
        super(context);
        // Registers for the onEventMainThread handlers below.
        EventBus.getDefault().register(this);
        mRangStart = DeviceUtils.dip2px(mContext, 75.0F);
        mRangEnd = DeviceUtils.getScreenHeight(mContext) - DeviceUtils.dip2px(mContext, 50.0F);
        dip10px = DeviceUtils.dip2px(mContext, 10.0F);
    }


    /**
     * 获取数据集合
     */
    public List<CRDataModel> getListCRModels() {
        return mListCRModels;
    }

    /**
     * 获取广告位视图
     */
    public AutoScrollViewPager getGalleryAD() {
        return vpAD;
    }

    public AutoScrollViewPagerAdapter getGalleryAdapter() {
        return vpAdapter;
    }

    /**
     * 处理运营广告
     *
     * @param crRequestConfig
     */
    public void handleBannerAD(List<CRModel> listCRModels, final CRRequestConfig crRequestConfig, AdapterGalleryManager adapterGalleryManager) {
        // Only non-SDK ads are kept. If none remain, the banner is cleared and the hide callback
        // fires. Otherwise the pager is built, added to the banner group and wired up, and the
        // visibility check runs once layout has happened. Any exception aborts the rest silently.
        try {
            isFirstPosted = false;// 此时还未曝光
            isHadAd = true;// 有广告
            List<CRDataModel> listTempCRModels = new ArrayList<>();
            // 先提取需要保存的 平台方广告数据
            for (CRModel crModel : listCRModels) {
                if (!CRSource.isSDKSource(crModel.source)) {// 不是SDK广告
                    // Display order is the ad's ordinal plus one, e.g. ordinal 0 becomes 1.
                    listTempCRModels.add(new CRDataModel(crModel, crModel.ordinal + 1));// 平台方广告
                }
            }
            // Clearing has to come after filtering and before addAll, because it empties
            // mListCRModels, which the new data then refills.
            handleClearBanner(crRequestConfig);  //UI层 数据层的数据全部清空
            if (listTempCRModels.isEmpty()) {
                noADCallback(crRequestConfig);
            } else {
                // 如果是运营广告,需要保存数据
                mListCRModels.addAll(listTempCRModels);
                mIsScrollOver = false;
                // The inflated layout must contain the pager that fillView looks up; fillView sets
                // vpAD, which setListener and the deferred check need.
                View viewADs = crRequestConfig.getLayoutInflater().inflate(R.layout.ad_banner_gallery, null);
                fillView(viewADs, mListCRModels);
                crRequestConfig.getBannerViewGruop().addView(viewADs);
                setListener(crRequestConfig);
                //获取banner广告展示时需要判断是否可见，然后设置是否自动滚动
                crRequestConfig.getBannerViewGruop().post(new Runnable() {
                    // Queued on the banner group so that it runs after the new pager has been
                    // attached and measured, when getLocationOnScreen and getHeight give real
                    // values.
                    @Override
                    public void run() {
                        //先判断是否可见
                        checkInitScrollOver(crRequestConfig);
                        if (mListCRModels.size() >= 1) {
                            if (mListCRModels.size() > 1) {
                                // With more than one ad the pager starts at a multiple of the
                                // count, e.g. three ads start at 30.
                                vpAD.setSelection(mListCRModels.size() * 10);
                            }
                            // 只有社区主页可见且运行前台打库存曝光和打曝光
                            if (mIsCommunityHomeFragment && !mIsAppBackground && !isFirstPosted && !mIsScrollOver) {
                                // The first page's exposure is reported only when the community
                                // page is in front, the app is in the foreground, nothing has been
                                // reported yet and the banner is inside the band; otherwise a
                                // later scroll or event reports it.
                                isFirstPosted = true;
                                handleKucunStatics(0);
                                //展示广告的第一张图片,打曝光
                                CRController.getInstance().postStatics(mListCRModels.get(0).getCRModel(), ACTION.SHOW);
                            }
                        }
                        //监听列表的滚动状态
                        crRequestConfig.setListViewStatusListener(-10001, new OnListViewStatusListener() {
                            // Start and finish only flip mIsScrolling; position checks in
                            // onScrolling run only between them.
                            @Override
                            public void onScrollStart() {
                                mIsScrolling = true;
                            }

                            @Override
                            public void onScrollFinish() {
                                mIsScrolling = false;
                            }

                            @Override
                            public void onScrolling() {
                                if (mIsScrolling && vpAD != null) {
                                    int[] location = new int[2];
                                    vpAD.getLocationOnScreen(location);
                                    int x = location[0];
                                    int y = location[1];
                                    // Out of band when the pager's bottom is above mRangStart or
                                    // its top is below mRangEnd, e.g. with mRangStart 200px and
                                    // height 400px, y = -250 is out and y = -150 is in.
                                    if (y < mRangStart - vpAD.getHeight()
                                            || y > mRangEnd) {
                                        mIsScrollOver = true;
                                        if (vpAD != null && vpAD.isAutoScrolling()) {
                                            vpAD.stopAutoScroll();
                                        }
                                    } else {
                                        mIsScrollOver = false;
                                        if (vpAD != null && !vpAD.isAutoScrolling()) {
                                            vpAD.startAutoScroll();
                                        }
                                        // Scrolling the banner into view is one of the paths that
                                        // report a still-pending first exposure.
                                        if (!isFirstPosted) {
                                            isFirstPosted = true;
                                            handleKucunStatics(0);
                                            CRController.getInstance().postStatics(mListCRModels.get(0).getCRModel(), ACTION.SHOW);
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
                // Called right after the deferred check is queued, before that check has run.
                OnCommunityHomeBannerListener onCommunityHomeBannerListener = crRequestConfig.getOnCommunityHomeBannerListener();
                if (onCommunityHomeBannerListener != null) {
                    if (mListCRModels.isEmpty()) {
                        onCommunityHomeBannerListener.onBannerHide();
                    } else {
                        onCommunityHomeBannerListener.onBannerShow();
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    // 无广告回调
    public void noADCallback(CRRequestConfig crRequestConfig) {
        // A null config or a missing listener makes this a no-op.
        if (crRequestConfig != null) {
            OnCommunityHomeBannerListener onCommunityHomeBannerListener = crRequestConfig.getOnCommunityHomeBannerListener();
            if (onCommunityHomeBannerListener != null) {
                onCommunityHomeBannerListener.onBannerHide();
            }
        }
    }

    /**
     * 处理运营广告无广告(指定广告位无广告)
     *
     * @param crRequestConfig
     */
    public void handleNoBannerAD(final  CRRequestConfig crRequestConfig) {
        // Clears the banner and sets isHadAd false, then uses the same band logic as
        // handleBannerAD. Only inventory is reported, never a SHOW, because there is no ad model.
        try {
            isFirstPosted = false;// 此时还未曝光
            isHadAd = false;// 无广告
            handleClearBanner(crRequestConfig);
            mIsScrollOver = false;
            // Deferred like the ad path, so the group's screen position is read after layout.
            crRequestConfig.getBannerViewGruop().post(new Runnable() {
                @Override
                public void run() {
                    checkInitScrollOver(crRequestConfig);
                    // 只有社区主页可见且运行前台打库存曝光
                    if (mIsCommunityHomeFragment && !mIsAppBackground && !isFirstPosted && !mIsScrollOver) {
                        // Reports inventory for position 0, under the same visibility conditions
                        // as the ad path.
                        isFirstPosted = true;
                        handleKucunStatics(0);
                    }
                    crRequestConfig.setListViewStatusListener(-10001, new OnListViewStatusListener() {
                        @Override
                        public void onScrollStart() {
                            mIsScrolling = true;
                        }

                        @Override
                        public void onScrollFinish() {
                            mIsScrolling = false;
                        }

                        @Override
                        public void onScrolling() {
                            // Only the band test is run here; there is no pager to start or stop.
                            if (mIsScrolling) {
                                int[] location = new int[2];
                                crRequestConfig.getBannerViewGruop().getLocationOnScreen(location);
                                int x = location[0];
                                int y = location[1];
                                int ydip10px = y + dip10px;
                                // Both bounds are strict, e.g. with mRangStart 225px and dip10px
                                // 30px, a top at 195px gives 225 and counts as out of band.
                                if (ydip10px > mRangStart && ydip10px < mRangEnd) {
                                    mIsScrollOver = false;
                                    if (!isFirstPosted) {
                                        isFirstPosted = true;
                                        handleKucunStatics(0);
                                    }
                                } else {
                                    mIsScrollOver = true;
                                }
                            }
                        }
                    });
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets mIsScrollOver from the current position. When it has an ad it can stop auto-scroll but
     * never starts it. isHadAd must match the last load, because the ad branch reads vpAD.
     */
    private void checkInitScrollOver(CRRequestConfig crRequestConfig) {
        int[] location = new int[2];
        // With an ad, the test is whether any part of the pager overlaps the band, as in
        // onScrolling.
        if (isHadAd) {
            vpAD.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            if (y < mRangStart - vpAD.getHeight()
                    || y > mRangEnd) {
                mIsScrollOver = true;
                if (vpAD != null && vpAD.isAutoScrolling()) {
                    vpAD.stopAutoScroll();
                }
            } else {
                mIsScrollOver = false;
            }
        } else {
            // 无广告时，以广告banner父布局顶部向下偏移10dp的位置判断
            crRequestConfig.getBannerViewGruop().getLocationOnScreen(location);
            // Without an ad, only the point 10dp below the group's top is tested.
            int x = location[0];
            int y = location[1];
            int ydip10px = y + dip10px;
            if (ydip10px > mRangStart && ydip10px < mRangEnd) {
                mIsScrollOver = false;
            } else {
                mIsScrollOver = true;
            }
        }
    }

    /**
     * 清除数据
     */
    public void handleClearBanner(final CRRequestConfig crRequestConfig) {
        // Resets the data and UI of the previous load: it empties the shared list and the SDK
        // exposure set, hides the pager and stops it, unregisters it from the gallery adapter
        // manager, drops the references and empties the banner group. The config must carry a
        // banner group.
        try {
            sdkShowsPositions.clear();
            mListCRModels.clear();
            mIsScrollOver = false;
            if (vpAD != null) {

                // Notifies the adapter after mListCRModels has been cleared, so it sees the
                // now-empty shared list.
                vpAdapter.notifyDataSetChanged();
                vpAD.setVisibility(View.GONE);
                if (vpAD.isAutoScrolling()) {
                    vpAD.stopAutoScroll();
                }
                // Removes the entry only when the manager reports one for this cr_id and pager.
                if(CRController.getInstance().getGalleryAdapterManager().existInMap(crRequestConfig.getCr_id(), getGalleryAD()) != null){
                    CRController.getInstance().getGalleryAdapterManager().removeFeedsAdapter(crRequestConfig.getCr_id(), getGalleryAD());
                }
                // Nulling these makes the vpAD null checks in the event handlers skip the old
                // pager.
                vpAD = null;
                vpAdapter = null;
            }
            // Runs even when no pager existed, so the no-ad path also starts from an empty group.
            crRequestConfig.getBannerViewGruop().removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 填充广告视图
     */
    private void fillView(View viewADs, List<CRDataModel> listCRModels) {
        // Configures the freshly inflated pager: full screen width, fixed aspect ratio, and an
        // adapter over the given list. If the banner is not meant to play now, it stops
        // auto-scroll at once.
        try {
            vpAD = (AutoScrollViewPager) viewADs.findViewById(R.id.galleryHeader);
            vpAD.getIndicatior().a(SkinManager.getInstance().getColor(R.color.white_a), SkinManager.getInstance().getColor(R.color.red_b));// 自定义图标指示器颜色
            RelativeLayout.LayoutParams headerParams = (RelativeLayout.LayoutParams) vpAD.getLayoutParams();
            headerParams.width = DeviceUtils.getScreenWidth(mContext.getApplicationContext());
            // Height is width times 29/64 with integer division, e.g. a 1080px width gives 489px.
            headerParams.height = headerParams.width * 29 / 64;
            vpAD.requestLayout();
            vpAdapter = new AutoScrollViewPagerAdapter(mContext, listCRModels);
            vpAD.setAdapter(vpAdapter, listCRModels.size(), headerParams.width, headerParams.height);
            // Auto-scroll is stopped when another fragment is in front or the app is in the
            // background; the event handlers restart it later.
            if (!mIsCommunityHomeFragment || mIsAppBackground) // 可见性管理
            {
                if (vpAD.isAutoScrolling()) {
                    vpAD.stopAutoScroll();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setExAdapter(PagerAdapter adapter, int size) {
        // Replaces the pager's adapter with the same width and 29/64 height as fillView. vpAD must
        // already exist, since nothing here checks for null or catches.
        int width = DeviceUtils.getScreenWidth(mContext.getApplicationContext());
        int height = width * 29 / 64;
        vpAD.setAdapter(adapter, size, width, height);
        if (!mIsCommunityHomeFragment || mIsAppBackground) // 可见性管理
        {
            if (vpAD.isAutoScrolling()) {
                vpAD.stopAutoScroll();
            }
        }

    }

    private void setListener(final CRRequestConfig crRequestConfig) {
        // Both listeners read vpAD's current adapter at event time, so they handle
        // AutoScrollViewPagerAdapter and an ExGalleryAdapter set through setExAdapter.
        try {
            // 点击广告位监听器
            vpAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    try {
                        int realPosition = 0;
                        CRModel crModel = null;
                        PagerAdapter pagerAdapter = vpAD.getPagerAdapter();
                        if (pagerAdapter instanceof AutoScrollViewPagerAdapter) {
                            AutoScrollViewPagerAdapter autoScrollViewPagerAdapter = (AutoScrollViewPagerAdapter) pagerAdapter;
                            // The listener callback gets the raw pager position, while
                            // realPosition is used for the statistics event name.
                            realPosition = autoScrollViewPagerAdapter.getRealPosition(position);
                            crModel = ((CRDataModel) autoScrollViewPagerAdapter.getItem(position)).getCRModel();
                            if (crRequestConfig != null && crRequestConfig.getOnCommunityHomeBannerListener() != null) {
                                crRequestConfig.getOnCommunityHomeBannerListener().onClickAD(crModel, position);
                            }
                        } else if (pagerAdapter instanceof ExGalleryAdapter) {
                            ExGalleryAdapter exGalleryAdapter = (ExGalleryAdapter) pagerAdapter;
                            // For ExGalleryAdapter the real index is the raw position modulo the
                            // real count, e.g. position 31 with 3 items gives 1.
                            realPosition = position % exGalleryAdapter.getRealCount();
                            crModel = getCRModel(exGalleryAdapter, realPosition);
                            if (crRequestConfig != null && crRequestConfig.getOnCommunityHomeBannerListener() != null) {
                                crRequestConfig.getOnCommunityHomeBannerListener().onClickAD(crModel, position);
                            }
                        }
                        // The event name carries a 1-based index, e.g. real position 0 gives
                        // "ttqdj-banner1".
                        AnalysisClickAgent.onEvent(mContext.getApplicationContext(), "ttqdj-banner" + (realPosition + 1));// 点击统计
                        // The model is flagged as clicked after the CLICK statistic is posted.
                        CRController.getInstance().postStatics(crModel, ACTION.CLICK);// 点击曝光
                        // 标记已点击
                        crModel.isClicked = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });

            // 广告位滚动事件
            vpAD.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Maps the page to its model, tells the listener with the real index, and then
                    // reports inventory and a SHOW for that position.
                    try {
                        int realPosition = 0;
                        CRModel crModel = null;
                        PagerAdapter pagerAdapter = vpAD.getPagerAdapter();
                        if (pagerAdapter instanceof AutoScrollViewPagerAdapter) {
                            AutoScrollViewPagerAdapter autoScrollViewPagerAdapter = (AutoScrollViewPagerAdapter) pagerAdapter;
                            realPosition = autoScrollViewPagerAdapter.getRealPosition(position);
                            crModel = ((CRDataModel) autoScrollViewPagerAdapter.getItem(realPosition)).getCRModel();
                            if (crRequestConfig != null && crRequestConfig.getOnCommunityHomeBannerListener() != null) {
                                crRequestConfig.getOnCommunityHomeBannerListener().onPageSelect(crModel, realPosition);
                            }
                        } else if (pagerAdapter instanceof ExGalleryAdapter) {
                            ExGalleryAdapter exGalleryAdapter = (ExGalleryAdapter) pagerAdapter;
                            realPosition = position % exGalleryAdapter.getRealCount();
                            crModel = getCRModel(exGalleryAdapter, realPosition);
                            if (crRequestConfig != null && crRequestConfig.getOnCommunityHomeBannerListener() != null) {
                                crRequestConfig.getOnCommunityHomeBannerListener().onPageSelect(crModel, realPosition);
                            }
                        }
                        // An SDK ad is reported once per real position per load; a non-SDK ad is
                        // reported each time its page is selected.
                        if (crModel != null && CRSource.isSDKSource(crModel.source)) // SDK广告
                        {
                            if (sdkShowsPositions.contains(realPosition)) // 广告已经曝光
                            {
                                return;
                            }
                            sdkShowsPositions.add(realPosition);
                        }
                        // Counts carousel views with a 1-based index, e.g. "ttq-banner2" for real
                        // position 1.
                        AnalysisClickAgent.onEvent(mContext.getApplicationContext(), "ttq-banner" + (realPosition + 1));// 统计轮播数
                        handleKucunStatics(realPosition);
                        CRController.getInstance().postStatics(crModel, ACTION.SHOW);// 曝光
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
     * Assumes every item of the adapter is a CRDataModel.
     */
    private CRModel getCRModel(ExGalleryAdapter exGalleryAdapter, int realPosition) {
        return ((CRDataModel) exGalleryAdapter.getItem(realPosition)).getCRModel();
    }


    /**
     * 处理库存统计
     *
     * @param position
     */
    public void handleKucunStatics(int position) {
        try {
            // Page and position ids are both COMUNITY_HOME, and the ordinal is the 1-based
            // position as a string, e.g. 0 becomes "1". CRController decides whether it is
            // actually posted.
            CRPositionModel crPositionModel = CRPositionModel.newBuilder().withPage_id(CR_ID.COMUNITY_HOME.value()).withPos_id(CR_ID.COMUNITY_HOME.value()).withOrdinal(position + 1 + "").withlocalKey(1200).build();
            CRController.getInstance().handleCheckNeedToPostKucunStatics(crPositionModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 界面恢复显示时重新恢复广告位的自动播放，隐藏时停止
     *
     * @param communityBannerVisibleEvent
     */
    public void onEventMainThread(CommunityBannerVisibleEvent communityBannerVisibleEvent) {
        // This is the only place that clears mIsAppBackground. Resuming restarts auto-scroll only
        // if the community page is in front and the banner is in band; a pending first exposure is
        // reported whenever the community page is in front, without the band check.
        try {
            if (communityBannerVisibleEvent.isbVisible()) { // 应用已经切回来
                mIsAppBackground = false;
                if (mIsCommunityHomeFragment) {
                    if (vpAD != null && !vpAD.isAutoScrolling() && !mIsScrollOver) {
                        vpAD.startAutoScroll();
                    }
                    // A SHOW is added only when the last load had ads; the no-ad path reports
                    // inventory alone.
                    if (!isFirstPosted) {
                        isFirstPosted = true;
                        handleKucunStatics(0);
                        if (isHadAd) {
                            CRController.getInstance().postStatics(mListCRModels.get(0).getCRModel(), ACTION.SHOW);
                        }
                    }
                }
            } else {
                // Going invisible stops the pager unconditionally.
                mIsAppBackground = true;
                if (vpAD != null) {
                    vpAD.stopAutoScroll();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换到后台后停止自动轮播视图的轮播
     *
     * @param appBackgroundEvent
     */
    public void onEventMainThread(AppBackgroundEvent appBackgroundEvent) {
        // Sets the background flag and stops auto-scroll.
        try {
            mIsAppBackground = true;
            if (vpAD != null && vpAD.isAutoScrolling()) {
                vpAD.stopAutoScroll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * UI层子View接受事件方法
     *
     * @param event
     */
    public void onEventMainThread(FragmentVisibleEvent event) {
        try {
            // Any fragment whose name contains "Community" counts as the community home. Showing
            // it restarts auto-scroll and reports a pending first exposure only when the banner is
            // in band; it does not check the background flag.
            if (event.getFragmentName().contains("Community"))// 社区
            {
                mIsCommunityHomeFragment = true;
                if (vpAD != null && !vpAD.isAutoScrolling() && !mIsScrollOver) {
                    vpAD.startAutoScroll();
                }

                if (!isFirstPosted && !mIsScrollOver) {
                    isFirstPosted = true;
                    handleKucunStatics(0);
                    if (isHadAd) {
                        CRController.getInstance().postStatics(mListCRModels.get(0).getCRModel(), ACTION.SHOW);
                    }
                }
            } else {
                mIsCommunityHomeFragment = false;
                if (vpAD != null && vpAD.isAutoScrolling()) {
                    vpAD.stopAutoScroll();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
