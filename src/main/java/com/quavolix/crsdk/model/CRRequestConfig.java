/*
 * Holds the parameters an ad request carries and the host-page state that ad code reads back. That
 * state covers ids and flags filled in by a constructor, per-placement enable switches with their
 * container layouts, callbacks, and the ListView or RecyclerView showing the feed. An instance is
 * built from a CRBaseReqInfo or copied from another config, and setters then switch on individual
 * placements and bind views. getScrollY works out the feed's scroll offset from the bound list and
 * a cache of item heights. setListViewStatus sends scroll events to listeners kept in position
 * order. setEnableVideoAD opens per-session video play state, which releaseVideoStatus drops.
 */
package com.quavolix.crsdk.model;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quavolix.crsdk.OnInsertCRListener;
import com.quavolix.crsdk.listener.OnBannerStateChangeListener;
import com.quavolix.crsdk.listener.OnCRClickListener;
import com.quavolix.crsdk.listener.OnCRRemoveListener;
import com.quavolix.crsdk.listener.OnCommunityHomeBannerListener;
import com.quavolix.crsdk.listener.OnLimitCRShowListener;
import com.quavolix.crsdk.listener.OnListViewStatusListener;
import com.quavolix.crsdk.listener.OnOpenScreenListener;
import com.quavolix.crsdk.listener.OnSkinUpdateListener;
import com.quavolix.crsdk.video.view.VideoPlayStatus;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 广告对外传递的参数配置
 */
public class CRRequestConfig {
    /**
     * 位移监听的position，是用负数表示
     */
    public static final int SCROLL_LISTENER_POSITION_BESIDE = -10000;//左右滑动
    /**
     * These negative keys share one TreeMap with item positions in setListViewStatusListener, so
     * fixed slots stay clear of non-negative positions and are iterated before them, most negative
     * first.
     */
    public static final int SCROLL_LISTENER_POSITION_BANNER = -10001;//Banner
    public static final int SCROLL_LISTENER_POSITION_DETAIL_HEADER_ALL = -10002;//头部
    public static final int SCROLL_LISTENER_POSITION_DETAIL_HEADER = -10003;
    public static final int SCROLL_LISTENER_POSITION_DETAIL_HEADER_KUCUN = -10004;
    public static final int SCROLL_LISTENER_POSITION_DETAIL_HEADER_SHOW = -10005;
    public static final int SCROLL_LISTENER_POSITION_DETAIL_HEADER_GMOD = -10006;
    public static final int SCROLL_LISTENER_POSITION_DETAIL_HEADER_SHOW_PERIOD = -10007;
    public static final int SCROLL_LISTENER_POSITION_SHOW_PERIOD = -10008;

    public static final int SCROLL_LISTENER_POSITION_PREGNANCY_HOME_TODAY_SUGGEST = -11000;//孕期首页每日建议

    public static final int SCROLL_LISTENER_POSITION_NEWS_DETAIL = -12000;//资讯详情
    /**
     * Being the smallest key, -100110 is the first listener notified; after it come -12000,
     * -11000, then -10008 up to -10000, then any non-negative positions.
     */
    public static final int SCROLL_LISTENER_POSITION_LIVE = -100110;//直播
    /**
     * 新闻CID
     */
    private int mNewsCid;
    /**
     * 新闻频道
     */
    private int mNewsOrdinal;
    /**
     * 双信息流的广告位判断
     */
    private int mStyleType;
    /**
     * Set through setIsShowIcon and read back by isShowIcon; false until set.
     */
    private boolean mIsShowIcon;//是否展示 ⓒ标识
    private boolean mIsTuiguangLeft;
    /**
     * Written both by setNewsTabInfo and by setIsVideoTab, so whichever runs last decides what
     * isVideoTab returns.
     */
    private boolean mIsVideoTab;//是否是视频Tab页

    // 传递参数值
    private CR_ID cr_id;
    /**
     * Stored as a raw CR_ID and handed back unchanged by getAd_pos, whereas cr_id is only exposed
     * through its value().
     */
    private CR_ID ad_pos;
    private int forum_id;
    private int topic_id;
    private int news_id = -1;
    private int cat_id = -1;
    private int forum_category_id = 0;
    private int publisher_id;//发布者id
    private int iswake;
    private String city_id;//城市id
    private int mode;
    private int mLocalKucunKey;//本地默认库存的Key 用来区别
    private String last;
    /**
     * Opaque value carried along with the request; the copy constructor shares the same object
     * reference, so both configs see any change made to it.
     */
    private Object mTag;//万能的参数传递tag
    private OnCRClickListener onCRClickListener;//广告点击
    private OnCRRemoveListener onCRRemoveListener;//广告移除
    private String mAutoVideoPlayerName;//视频自动播放页面的名称
    private String custom_flag;// 这是一个可以传多个标识
    /**
     * Only the copy constructor and setRefereshCountDown write this; a config built from
     * CRBaseReqInfo starts with false.
     */
    private boolean isRefereshCountDown;// 是否是开启刷新倒计时的页面：刷新列表方式广告

    /**
     * Carries over the request ids, mode, wake flag, tag, local kucun key, click and remove
     * listeners, autoplay page name, custom flag and refresh-countdown flag. Object fields are
     * copied as references, so listeners and the tag are shared with the source. View bindings,
     * enable switches, scroll listeners, skin listeners and video state start at their field
     * defaults in the new instance.
     */
    public CRRequestConfig(CRRequestConfig mCRRequestConfig) {
        this.cr_id = mCRRequestConfig.cr_id;
        this.ad_pos = mCRRequestConfig.ad_pos;
        this.forum_id = mCRRequestConfig.forum_id;
        this.topic_id = mCRRequestConfig.topic_id;
        this.news_id = mCRRequestConfig.news_id;
        this.cat_id = mCRRequestConfig.cat_id;
        this.forum_category_id = mCRRequestConfig.forum_category_id;
        this.city_id = mCRRequestConfig.city_id;
        this.mode = mCRRequestConfig.mode;
        this.iswake = mCRRequestConfig.iswake;
        this.publisher_id = mCRRequestConfig.publisher_id;
        this.from_vs = mCRRequestConfig.from_vs;
        this.mTag = mCRRequestConfig.mTag;
        this.mLocalKucunKey = mCRRequestConfig.mLocalKucunKey;
        this.onCRClickListener = mCRRequestConfig.onCRClickListener;
        this.onCRRemoveListener = mCRRequestConfig.onCRRemoveListener;
        this.mAutoVideoPlayerName = mCRRequestConfig.mAutoVideoPlayerName;
        this.custom_flag = mCRRequestConfig.custom_flag;
        this.isRefereshCountDown = mCRRequestConfig.isRefereshCountDown;
    }

    /**
     * Reads each request value through the builder's getters. news_id and cat_id are overwritten
     * here, so their -1 initializers apply only if the getters return -1.
     */
    public CRRequestConfig(CRBaseReqInfo builder) {
        this.cr_id = builder.getCr_id();
        this.ad_pos = builder.getAd_pos();
        this.forum_id = builder.getForum_id();
        this.topic_id = builder.getTopic_id();
        this.news_id = builder.getNews_id();
        this.cat_id = builder.getCat_id();
        this.forum_category_id = builder.getForum_category_id();
        this.city_id = builder.getCity_id();
        this.mode = builder.getMode();
        this.iswake = builder.getIswake();
        this.publisher_id = builder.getPublisherId();
        this.from_vs = builder.isFromVS();
        this.mTag = builder.getTag();
        this.mLocalKucunKey = builder.getLocalKucunKey();
        this.onCRClickListener = builder.getOnCRClickListener();
        this.onCRRemoveListener = builder.getOnCRRemoveListener();
        this.mAutoVideoPlayerName = builder.getAutoVideoPlayerName();
        this.custom_flag = builder.getCustomFlag();
    }

    /**
     * Returns the int that value() yields on the stored CR_ID rather than the CR_ID itself;
     * getAd_pos returns its enum-like object directly.
     */
    public int getCr_id() {
        return cr_id.value();
    }

    public CR_ID getAd_pos() {
        return ad_pos;
    }

    /**
     * Replaces the ad position after construction; copies made earlier keep the old value because
     * the copy constructor reads the field only once.
     */
    public void setAd_pos(CR_ID ad_Pos) {
        this.ad_pos = ad_Pos;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public String getAutoVideoPlayerName() {
        return mAutoVideoPlayerName;
    }

    public void setAutoVideoPlayerName(String mAutoVideoPlayerName) {
        this.mAutoVideoPlayerName = mAutoVideoPlayerName;
    }

    public int getNews_id() {
        return news_id;
    }

    public int getCat_id() {
        return cat_id;
    }

    public int getForum_id() {
        return forum_id;
    }

    public int getForum_category_id() {
        return forum_category_id;
    }

    /**
     * The city id is kept as a String, unlike the other ids, and can be replaced after
     * construction.
     */
    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public int getIswake() {
        return iswake;
    }

    public int getPublisherId() {
        return publisher_id;
    }

    /**
     * 判断是否是视频广告
     *
     * @return
     */
    public boolean isFromVS() {
        return from_vs;
    }

    /**
     * 获取渠道来源
     *
     * @return
     */
    public int getMode() {
        return mode;
    }

    public int getLocalKucunKey() {
        return mLocalKucunKey;
    }

    public Object getTag() {
        return mTag;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public OnCRClickListener getOnCRClickListener() {
        return onCRClickListener;
    }


    /**
     * Reports the flag copied from another config or set through setRefereshCountDown; false by
     * default.
     */
    public boolean isRefereshCountDown() {
        return isRefereshCountDown;
    }

    public void setRefereshCountDown(boolean refereshCountDown) {
        isRefereshCountDown = refereshCountDown;
    }

    public OnCRRemoveListener getOnCRRemoveListener() {
        return onCRRemoveListener;
    }

    public String getCustomFlag() {
        return custom_flag;
    }

    //custom_flag 中是否带有 ybb4_yphome_new 标识
    public boolean isYbb4HomeNew() {
        // Null and "" both return false before contains is reached. The match is a plain substring
        // test, so a multi-flag string such as "a,ybb4_yphome_new" gives true, and so does any
        // longer flag that embeds this text.
        if (TextUtils.isEmpty(custom_flag)) {
            return false;
        }
        return custom_flag.contains("ybb4_yphome_new");
    }

    private LayoutInflater mLayoutInflater;
    private Activity mActivity;
    private Fragment mFragment;

    /**
     * Stores the activity and inflater as a pair; both are read back unchanged by getActivity and
     * getLayoutInflater.
     */
    public void setLayoutInflater(Activity mActivity, LayoutInflater layoutInflater) {
        this.mActivity = mActivity;
        this.mLayoutInflater = layoutInflater;
    }

    /**
     * 设置新闻Fragment
     *
     * @param mFragment
     */
    public void bindFragment(Fragment mFragment) {
        // Keeps the Fragment reference for getFragment; calling again replaces it.
        this.mFragment = mFragment;
    }

    public LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    public Activity getActivity() {
        return mActivity;
    }

    // //////////////////////// ↓↓↓↓↓↓↓↓↓广告SDK的一些参数↓↓↓↓↓↓↓↓↓↓↓↓↓ ///////////////////////////
    public String lastIds;
    private String resolution;// 设备分辨率
    private float density;// 设备分辨率密度
    private boolean from_vs;// 是否是视频广告
    private boolean mIsDestoryed;// 是否销毁

    /**
     * The backing field is public, so a caller can also read or write it directly without these
     * accessors.
     */
    public String getLastIds() {
        return lastIds;
    }

    public void setLastIds(String lastIds) {
        this.lastIds = lastIds;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    /**
     * Density is stored as the caller passes it; nothing here derives it from the resolution
     * string.
     */
    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    /**
     * Only reports the flag that setIsDestoryed wrote; nothing in this class checks it before
     * doing work.
     */
    public boolean isDestoryed() {
        return mIsDestoryed;
    }

    public void setIsDestoryed(boolean isDestoryed) {
        this.mIsDestoryed = isDestoryed;
    }

    public boolean isShowIcon() {
        return mIsShowIcon;
    }

    public void setIsShowIcon(boolean isShowIcon) {
        this.mIsShowIcon = isShowIcon;
    }

    /**
     * 设置首页广告位的显示型
     *
     * @param styleType
     * @param isShowLeft    Icon是否在左侧展示
     * @param isTuiguangLeft 推广是否在左侧展示
     */
    public void setHomeAdStyle(int styleType, boolean isShowLeft, boolean isTuiguangLeft) {
        this.mStyleType = styleType;
        this.mIsTuiguangLeft = isTuiguangLeft;
    }

    public int getStyleType() {
        return mStyleType;
    }

    public boolean isTuiguangLeft() {
        return mIsTuiguangLeft;
    }

    /**
     * Sets the channel id, ordinal and video-tab flag together; the video-tab flag can later be
     * changed alone through setIsVideoTab.
     */
    public void setNewsTabInfo(int newsCid, int newsOrdinal, boolean isVideoTab) {
        mNewsCid = newsCid;
        mNewsOrdinal = newsOrdinal;
        mIsVideoTab = isVideoTab;
    }

    public int getNewsCid() {
        return mNewsCid;
    }

    public int getNewsOrdinal() {
        return mNewsOrdinal;
    }

    public boolean isVideoTab() {
        return mIsVideoTab;
    }

    /**
     * Caches the last measured pixel height of each row, keyed by adapter position. Only
     * getScrollY fills it, and only for the row that is first visible when it runs, so rows never
     * seen at the top contribute nothing.
     */
    private Dictionary<Integer, Integer> listViewItemHeights = new Hashtable<Integer, Integer>();


    private ListView mFeedsListView;
    private BaseAdapter mFeedsAdapter;

    /**
     * A new Hashtable is created so heights cached for a previously bound list are not added into
     * offsets for this one.
     */
    public void setListAndAdapter(ListView listView, BaseAdapter adapter) {
        this.mFeedsListView = listView;
        this.mFeedsAdapter = adapter;
        listViewItemHeights = new Hashtable<Integer, Integer>();
    }

    public ListView getFeedsListView() {
        return mFeedsListView;
    }

    public BaseAdapter getFeedsAdapter() {
        return mFeedsAdapter;
    }

    /**
     * 滑动的距离
     *
     * @return
     */
    public int getScrollY() {
        // The offset is built as the hidden part of the first visible row plus the cached heights
        // of every row above it. For example, first visible position 2 with top -30 and cached
        // heights 100 and 120 for positions 0 and 1 gives 30 + 100 + 120 = 250.
        int ScrollY = 0;
        try {
            // A bound ListView takes precedence; the RecyclerView branch runs only when no
            // ListView is set.
            if (getFeedsListView() != null) {
                View c = getFeedsListView().getChildAt(0);
                // getTop is zero or negative once the row starts to scroll off, so negating it
                // gives the pixels already scrolled past within that row.
                ScrollY = -c.getTop();
                int position = getFeedsListView().getFirstVisiblePosition();
                // Records the current first row's height before summing, so later calls can count
                // it once it has moved above the top.
                listViewItemHeights.put(position, c.getHeight());
                // Positions missing from the cache are skipped rather than estimated, which makes
                // the result smaller than the true offset until those rows have been seen.
                for (int i = 0; i < position; i++) {
                    if (listViewItemHeights.get(i) != null) {
                        ScrollY += listViewItemHeights.get(i);
                    }
                }
            } else if (getRecyclerView() != null) {
                // Same calculation for a RecyclerView. It reuses the same height cache, which
                // setRecyclerAndAdapter does not reset.
                View c = getRecyclerView().getChildAt(0);
                ScrollY = -c.getTop();
                RecyclerView.LayoutManager layoutManager = getRecyclerView().getLayoutManager();
                // With any layout manager other than LinearLayoutManager, the result is only the
                // hidden part of the first child.
                if (layoutManager instanceof LinearLayoutManager) {
                    int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    listViewItemHeights.put(position, c.getHeight());
                    for (int i = 0; i < position; i++) {
                        if (listViewItemHeights.get(i) != null) {
                            ScrollY += listViewItemHeights.get(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as no child at index 0 on an empty list, falls back to 0 instead
            // of propagating.
            e.printStackTrace();
            ScrollY = 0;
        }
        return ScrollY;
    }

    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mRecyclerAdapter;

    /**
     * Binds the recycler pair without touching listViewItemHeights; heights cached earlier still
     * count in getScrollY.
     */
    public void setRecyclerAndAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this.mRecyclerView = recyclerView;
        this.mRecyclerAdapter = adapter;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public RecyclerView.Adapter getRecyclerAdapter() {
        return mRecyclerAdapter;
    }

    /**
     * 是否不上报
     */
    public boolean ismIsNotShowImpression() {
        // True means the impression statistic should not be sent; it defaults to false.
        return mIsNotShowImpression;
    }

    public void setmIsNotShowImpression(boolean mIsNotShowImpression) {
        this.mIsNotShowImpression = mIsNotShowImpression;
    }

    private boolean mIsNotShowImpression;// 不发送展示统计

    /**
     * Reports the hide flag set through setIsNeedHideAd; false until set.
     */
    public boolean isNeedHideAd() {
        return mIsNeedHideAd;
    }

    public void setIsNeedHideAd(boolean isNeedHideAd) {
        this.mIsNeedHideAd = isNeedHideAd;
    }

    private boolean mIsNeedHideAd;// 是否需要隐藏的状态

    // status: 1 开始滑动，2 滑动结束，3 滑动中
    public void setListViewStatus(int status) {
        // Status 1 maps to onScrollStart, 2 to onScrollFinish and 3 to onScrolling; any other
        // value notifies nobody.
        if(mOnBesideListViewScrollListener==null) return;
        if (status == 1) {
            onScrollStart();
        } else if (status == 2) {
            onScrollFinish();
        }
        if (status == 3) {
            onScrolling();
        }
    }

    /**
     * Calls every registered listener in ascending key order, fixed negative slots first. These
     * methods are public, so they can also be called directly, bypassing the status codes.
     */
    public void onScrollStart() {
        if (mOnBesideListViewScrollListener != null) {
            for (Map.Entry<Integer, OnListViewStatusListener> entry : mOnBesideListViewScrollListener.entrySet()) {
                OnListViewStatusListener listener = entry.getValue();
                listener.onScrollStart();
            }
        }
    }

    /**
     * Same ascending-key walk as onScrollStart, calling onScrollFinish on each listener.
     */
    public void onScrollFinish() {
        if (mOnBesideListViewScrollListener != null) {
            for (Map.Entry<Integer, OnListViewStatusListener> entry : mOnBesideListViewScrollListener.entrySet()) {
                OnListViewStatusListener listener = entry.getValue();
                listener.onScrollFinish();
            }
        }
    }

    /**
     * Same walk again, calling onScrolling; it can run many times between a start and a finish.
     */
    public void onScrolling() {
        if (mOnBesideListViewScrollListener != null) {
            for (Map.Entry<Integer, OnListViewStatusListener> entry : mOnBesideListViewScrollListener.entrySet()) {
                OnListViewStatusListener listener = entry.getValue();
                listener.onScrolling();
            }
        }
    }

    /**
     * A TreeMap, so iteration follows key order rather than registration order.
     */
    private TreeMap<Integer, OnListViewStatusListener> mOnBesideListViewScrollListener = new TreeMap<Integer, OnListViewStatusListener>();

    /**
     * Registering at a key already in use replaces that listener; nothing in this class removes
     * entries.
     */
    public void setListViewStatusListener(int position, OnListViewStatusListener listener) {
        mOnBesideListViewScrollListener.put(position, listener);
    }

    private List<OnSkinUpdateListener> getOnSkinUpdateListener() {
        return mWeakSkinUpdateListener;
    }

    /**
     * 更新自定义皮肤
     */
    public void setSkinUpdate() {
        // Calls update on every listener in the order they were added, skipping null entries.
        if (getOnSkinUpdateListener() != null) {
            for (OnSkinUpdateListener listener : mWeakSkinUpdateListener) {
                if (listener != null) {
                    listener.update();
                }
            }
        }
    }

    /**
     * A plain ArrayList holding strong references; entries stay until this config is dropped.
     */
    private List<OnSkinUpdateListener> mWeakSkinUpdateListener = new ArrayList<OnSkinUpdateListener>();

    /**
     * No duplicate check, so a listener added twice has update called twice on each setSkinUpdate.
     */
    public void addSkinUpdateListener(OnSkinUpdateListener listener) {
        if (mWeakSkinUpdateListener != null) {
            mWeakSkinUpdateListener.add(listener);
        }
    }

    private boolean isNeedTopicAD = false;
    private boolean isAppendAD = false;

    public boolean isNeedTopicAD() {
        return isNeedTopicAD;
    }

    public void setNeedTopicAD(boolean isNeedTopicAD) {
        this.isNeedTopicAD = isNeedTopicAD;
    }

    public boolean isAppendAD() {
        return isAppendAD;
    }

    /**
     * @param isAppendAD
     * @param last
     */
    public void setAppendAD(boolean isAppendAD, String last) {
        // Sets the append flag and the last marker together; getLast returns whichever value was
        // passed most recently.
        this.isAppendAD = isAppendAD;
        this.last = last;
    }

    public String getLast() {
        return last;
    }

    private boolean mEnableOpenScreen;// 开屏的Open标识

    /**
     * One-way switch: no method in this class sets it back to false.
     */
    public void setEnableOpenScreenAD() {
        this.mEnableOpenScreen = true;
    }

    /**
     * Callback that receives open-screen ad data; stored independently of the enable flag above.
     */
    public void setOnOpenScreenListener(OnOpenScreenListener mOnOpenScreenListener) {
        this.mOnOpenScreenListener = mOnOpenScreenListener;
    }

    public boolean isEnableOpenScreen() {
        return mEnableOpenScreen;
    }

    public OnOpenScreenListener getOnOpenScreenListener() {
        return mOnOpenScreenListener;
    }

    private OnOpenScreenListener mOnOpenScreenListener;// 开屏的返回广告数据接口

    public OnInsertCRListener getOnInsertCRListener() {
        return mOnInsertCRListener;
    }

    /**
     * Callback that receives interstitial ad data; replaced on each call.
     */
    public void setOnInsertCRListener(OnInsertCRListener mOnInsertCRListener) {
        this.mOnInsertCRListener = mOnInsertCRListener;
    }

    private OnInsertCRListener mOnInsertCRListener;// 插屏的返回广告数据接口

    private boolean mIsEnableHomeInsert;

    public boolean isEnableHomeInsert() {
        return mIsEnableHomeInsert;
    }

    /**
     * One-way switch for the home interstitial; there is no setter that clears it.
     */
    public void setIsEnableHomeInsert() {
        this.mIsEnableHomeInsert = true;
    }

    private boolean mIsEnableCommunityInsert;

    public boolean isEnableCommunityInsert() {
        return mIsEnableCommunityInsert;
    }

    /**
     * One-way switch for the community interstitial, like the home one.
     */
    public void setIsEnableCommunityInsert() {
        this.mIsEnableCommunityInsert = true;
    }

    private boolean mIsEnableVideoTabInsert;

    /**
     * Overwrites the same field that setNewsTabInfo sets.
     */
    public void setIsVideoTab(boolean isVideo) {
        this.mIsVideoTab = isVideo;
    }

    public boolean isEnableVideoTabInsert() {
        return mIsEnableVideoTabInsert;
    }

    /**
     * Unlike the home and community interstitial switches, this one can be turned both on and off.
     */
    public void setEnableVideoTabInsert(boolean isEnableVideoTabInsert) {
        this.mIsEnableVideoTabInsert = isEnableVideoTabInsert;
    }

    // //////////////////////// ↑↑↑↑↑↑↑↑↑广告SDK的一些参数↑↑↑↑↑↑↑↑↑↑↑↑↑ ///////////////////////////


    // //////////////////////// ↓↓↓↓↓↓↓↓↓社区的参数↓↓↓↓↓↓↓↓↓↓↓↓↓ ///////////////////////////
    private boolean mIsEnableCommunityHomeBanner = false;// 是否开启社区（一柱擎天）首页广告
    private OnCommunityHomeBannerListener mOnCommunityHomeBannerListener;// 数据回调
    private RelativeLayout mBannerViewGruop;

    /**
     * Enables the community home banner and binds its container and callback in one step; the flag
     * is never reset here.
     */
    public void setEnableCommunityHomeBanner(RelativeLayout bannerView, OnCommunityHomeBannerListener listener) {
        this.mIsEnableCommunityHomeBanner = true;
        this.mBannerViewGruop = bannerView;
        this.mOnCommunityHomeBannerListener = listener;
    }

    public OnCommunityHomeBannerListener getOnCommunityHomeBannerListener() {
        return mOnCommunityHomeBannerListener;
    }

    public RelativeLayout getBannerViewGruop() {
        return mBannerViewGruop;
    }

    public boolean isEnableCommunityHomeBanner() {
        return mIsEnableCommunityHomeBanner;
    }

    private boolean mIsEnableBesideAD;// 是否是左右滑动实现的广告
    private RelativeLayout mBesideADViewGroup;// 左右滑动的Banner的layout

    /**
     * 设置左右滑动广告实现
     *
     * @param mBesideADViewGroup
     */
    public void setEnableBesideAD(RelativeLayout mBesideADViewGroup) {
        // Enables the side-scrolling ad and stores its container together.
        this.mIsEnableBesideAD = true;
        this.mBesideADViewGroup = mBesideADViewGroup;
    }

    /**
     * 关闭左右滑动广告
     */
    public void setDisableBesideAD() {
        // Clears only the flag; the container stays bound, so getBesideADViewGroup still returns
        // it.
        this.mIsEnableBesideAD = false;
    }

    public RelativeLayout getBesideADViewGroup() {
        return mBesideADViewGroup;
    }

    public boolean isEnableBesideAD() {
        return mIsEnableBesideAD;
    }

    private boolean isOnlyRefreshTodaySuggest;// 是否孕期列表，只是刷新孕期建议列表广告

    public boolean isOnlyRefreshTodaySuggest() {
        return isOnlyRefreshTodaySuggest;
    }

    /**
     * Read back by isOnlyRefreshTodaySuggest; false until set.
     */
    public void setOnlyRefreshTodaySuggest(boolean isOnlyRefreshTodaySuggest) {
        this.isOnlyRefreshTodaySuggest = isOnlyRefreshTodaySuggest;
    }

    // //////////////////////// ↑↑↑↑↑↑↑↑↑社区的参数↑↑↑↑↑↑↑↑↑↑↑↑↑ ///////////////////////////


    // //////////////////////// ↓↓↓↓↓↓↓↓↓孕期的一些参数↓↓↓↓↓↓↓↓↓↓↓↓↓ ///////////////////////////
    private boolean mIsEnablePregnancyHomeTop;// 是否孕期顶部专题广告
    private boolean mIsHadTopFixItem;// 顶部是否有固定成长发育
    private int mNotTopicFixNum;// 非顶部专题个数
    private boolean mIsEnablePregnancyHomeTopic;
    private boolean mIsShowPregnancyHomeTopicAD;
    private boolean mIsOnlyRefreshHomeTopic;

    public void setEnablePregnancyHomeTop(boolean isHadTopFixItem, int notTopicFixNum,
                                          boolean isEnablePregnancyHomeTopic) {
        // Turns on the pregnancy top ad and stores the fixed-item flag, non-topic count and topic
        // switch together; the top flag is never reset here.
        this.mIsEnablePregnancyHomeTop = true;
        this.mIsHadTopFixItem = isHadTopFixItem;
        this.mNotTopicFixNum = notTopicFixNum;
        this.mIsEnablePregnancyHomeTopic = isEnablePregnancyHomeTopic;
    }

    public boolean isOnlyRefreshHomeTopic() {
        return mIsOnlyRefreshHomeTopic;
    }

    public void setIsOnlyRefreshHomeTopic(boolean isOnlyRefreshHomeTopic) {
        this.mIsOnlyRefreshHomeTopic = isOnlyRefreshHomeTopic;
    }

    public boolean isEnablePregnancyHomeTop() {
        return mIsEnablePregnancyHomeTop;
    }

    public boolean isHadTopFixItem() {
        return mIsHadTopFixItem;
    }

    /**
     * Overrides the count given to setEnablePregnancyHomeTop without changing any of the other
     * pregnancy settings.
     */
    public void setNotTopicFixNum(int notTopicFixNum) {
        this.mNotTopicFixNum = notTopicFixNum;
    }

    public boolean isEnablePregnancyHomeTopic() {
        return mIsEnablePregnancyHomeTopic;
    }

    public boolean isShowPregnancyHomeTopicAD() {
        return mIsShowPregnancyHomeTopicAD;
    }

    /**
     * Read back by isShowPregnancyHomeTopicAD; false until set.
     */
    public void setIsShowPregnancyHomeTopicAD(boolean isShowPregnancyHomeTopicAD) {
        this.mIsShowPregnancyHomeTopicAD = isShowPregnancyHomeTopicAD;
    }

    //每日建议广告
    private boolean mIsEnablePregnancyTodaySuggestion;

    public boolean isEnablePregnancyTodaySuggestion() {
        return mIsEnablePregnancyTodaySuggestion;
    }

    /**
     * Daily-suggestion ad switch; it can be turned both on and off.
     */
    public void setIsEnablePregnancyTodaySuggestion(boolean isEnablePregnancyTodaySuggestion) {
        this.mIsEnablePregnancyTodaySuggestion = isEnablePregnancyTodaySuggestion;
    }

    public int getNotTopicFixNum() {
        return mNotTopicFixNum;
    }

    /**
     * p福利广告视图加载完成的回调
     */
    public interface OnPWelfareViewLoadListener {
        /**
         * Receives the welfare ad view once it has finished loading; registered through
         * setEnablePWelfareAD.
         */
        void onPWelfareViewLoadOver(View pWelfareView);
    }

    private int mBabyday;// 若是新生儿，是第几次请求
    private int mPregday;// 孕期第几次请求

    public int getBabyday() {
        return mBabyday;
    }

    /**
     * Stores the value passed in as the newborn request count returned by getBabyday.
     */
    public void setBabyday(int round) {
        this.mBabyday = round;
    }

    public int getPregday() {
        return mPregday;
    }

    /**
     * Stores the pregnancy request count returned by getPregday.
     */
    public void setPregday(int round) {
        this.mPregday = round;
    }
    // //////////////////////// ↑↑↑↑↑↑↑↑↑孕期的一些参数↑↑↑↑↑↑↑↑↑↑↑↑↑ ///////////////////////////


    // //////////////////////// ↓↓↓↓↓↓↓↓↓↓一些新的广告模式↓↓↓↓↓↓↓↓↓↓↓↓ ///////////////////////////
    private boolean mEnableHomeAD;

    /**
     * One-way switch for the home ad mode.
     */
    public void setEnableHomeAD() {
        this.mEnableHomeAD = true;
    }

    public boolean isEnableHomeAD() {
        return mEnableHomeAD;
    }

    private int long_tail_topic;//顶部图集

    public int getLong_tail_topic() {
        return long_tail_topic;
    }

    /**
     * Read back by getLong_tail_topic; 0 until set.
     */
    public void setLong_tail_topic(int long_tail) {
        this.long_tail_topic = long_tail;
    }

    private int video_long_tail;//顶部视频

    public int getVideo_long_tail() {
        return video_long_tail;
    }

    /**
     * Read back by getVideo_long_tail; 0 until set.
     */
    public void setVideo_long_tail(int video_long) {
        this.video_long_tail = video_long;
    }

    /**
     * 首页数据分批请求的标识
     */
    private int round;

    public int getRound() {
        return round;
    }

    /**
     * Batch marker for home data requests, read back by getRound; 0 until set.
     */
    public void setRound(int round) {
        this.round = round;
    }

    /**
     * 下拉刷新结束后 不用更新广告的索引的位置
     */
    private int lastRecordViewPosition;

    public int getLastRecordViewPosition() {
        return lastRecordViewPosition;
    }

    /**
     * Read back by getLastRecordViewPosition; 0 until set.
     */
    public void setLastRecordViewPosition(int lastRecordViewPosition) {
        this.lastRecordViewPosition = lastRecordViewPosition;
    }
    // //////////////////////// ↑↑↑↑↑↑↑↑↑↑一些新的广告模式↑↑↑↑↑↑↑↑↑↑↑↑ ///////////////////////////


    // //////////////////////// ↓↓↓↓↓↓↓↓↓↓↓p福利 ↓↓↓↓↓↓↓↓↓↓↓↓↓↓ ///////////////////////////
    private OnPWelfareViewLoadListener mOnPWelfareViewLoadListener;// p福利的返回广告数据接口
    private boolean mEnablePWelfareAD;// p福利广告

    /**
     * @param mOnPWelfareViewLoadListener
     */
    public void setEnablePWelfareAD(OnPWelfareViewLoadListener mOnPWelfareViewLoadListener) {
        // Enables the welfare ad and registers its load callback together; later calls replace the
        // callback.
        this.mEnablePWelfareAD = true;
        this.mOnPWelfareViewLoadListener = mOnPWelfareViewLoadListener;
    }

    public OnPWelfareViewLoadListener getOnPWelfareViewLoadListener() {
        return mOnPWelfareViewLoadListener;
    }

    public boolean isEnablePWelfareAD() {
        return mEnablePWelfareAD;
    }

    // //////////////////////// ↑↑↑↑↑↑↑↑↑↑↑p福利 ↑↑↑↑↑↑↑↑↑↑↑↑↑↑ ///////////////////////////

    // //////////////////////// ↓↓↓↓↓↓↓↓↓↓↓↓母亲节 ↓↓↓↓↓↓↓↓↓↓↓↓↓↓ ///////////////////////////
    private boolean mEnableMotherChangeAd;
    private int mWeek;// 周

    /**
     * Enables the mother's day ad and records the week read back by getWeek.
     */
    public void setEnableMotherChangeAd(int week) {
        this.mEnableMotherChangeAd = true;
        this.mWeek = week;
    }

    public boolean isEnableMotherChangeAd() {
        return mEnableMotherChangeAd;
    }

    public int getWeek() {
        return mWeek;
    }

    // //////////////////////// ↑↑↑↑↑↑↑↑↑↑↑↑母亲节 ↑↑↑↑↑↑↑↑↑↑↑↑↑↑ ///////////////////////////


    // //////////////////////// ↓↓↓↓↓↓↓↓↓↓↓↓BS Joiner ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓/// ///////////////////////////
    private boolean mEnableBlockSignAD;// BS加入

    /**
     * One-way switch for the BS joiner ad.
     */
    public void setEnableBlockSignAD() {
        this.mEnableBlockSignAD = true;
    }

    public boolean isEnableBlockSignAD() {
        return mEnableBlockSignAD;
    }

    // //////////////////////// ↑↑↑↑↑↑↑↑↑↑↑↑BS Joiner ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑/// ///////////////////////////


    // //////////////////////// ↓↓↓↓↓↓↓↓↓↓↓↓视频播放 ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓/// ///////////////////////////
    private boolean mEnableVideoAD;// 视频播放

    public void setEnableVideoAD() {
        // Each call replaces the status map with a new empty TreeMap, discarding any entries it
        // held.
        this.mEnableVideoAD = true;
        this.mVideoPlayStatusMaps = new TreeMap<Integer, VideoPlayStatus>();
        // The id joins the class's simple name, the current time in milliseconds and a random
        // double with underscores, so every call produces a new id.
        this.uniqueVideoId = getClass().getSimpleName() + "_" + System.currentTimeMillis() + "_" + Math.random();
    }

    public boolean isEnableVideoAD() {
        return mEnableVideoAD;
    }

    /**
     * Returns the live map, not a copy; it is null before setEnableVideoAD and after
     * releaseVideoStatus has cleared a non-empty map.
     */
    public TreeMap<Integer, VideoPlayStatus> getVideoPlayStatusMaps() {
        return mVideoPlayStatusMaps;
    }

    private TreeMap<Integer, VideoPlayStatus> mVideoPlayStatusMaps;// 播放视频的统计数据状态map

    public String getUniqueVideoId() {
        return uniqueVideoId;
    }

    private String uniqueVideoId;// 视频唯一id

    public void releaseVideoStatus() {
        // Only a non-empty map is cleared and set to null; an empty map is kept, so
        // getVideoPlayStatusMaps still returns it.
        if (mVideoPlayStatusMaps != null && mVideoPlayStatusMaps.size() > 0) {
            mVideoPlayStatusMaps.clear();
            mVideoPlayStatusMaps = null;
        }
    }

    // //////////////////////// ↑↑↑↑↑↑↑↑↑↑↑↑视频播放 ↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑/// ///////////////////////////

    // //////////////////////// ↓↓↓↓↓↓↓↓↓社群列表广告 ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓ ///////////////////////////
    private boolean mEnableCommunityHomeListAD;// 社群列表的流广告
    private OnLimitCRShowListener mOnLimitCRShowListener;// 社群列表的流广告接口

    public void setEnableCommunityHomeListAD(boolean isEnable, OnLimitCRShowListener listener) {
        // Sets the community list ad flag and its limit callback together; passing false switches
        // the ad off again.
        this.mEnableCommunityHomeListAD = isEnable;
        this.mOnLimitCRShowListener = listener;
    }

    public OnLimitCRShowListener getOnLimitCRShowListener() {
        return mOnLimitCRShowListener;
    }

    public boolean isEnableCommunityHomeListAD() {
        return mEnableCommunityHomeListAD;
    }

    /**
     * -1 until setCommunityRecommendPosition is called.
     */
    private int mCommunityRecommendPosition = -1;// 社群列表的推荐社群的索引坐标

    public int getCommunityRecommendPosition() {
        return mCommunityRecommendPosition;
    }

    public void setCommunityRecommendPosition(int communityRecommendPosition) {
        this.mCommunityRecommendPosition = communityRecommendPosition;
    }
    // //////////////////////// ↑↑↑↑↑↑↑↑↑↑社群列表广告↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑↑ ///////////////////////////


    /**
     * 社群的重要功能
     */
    private boolean mEnableCommunityBlockBanner = false;
    private RelativeLayout rlCommunityBlockBigBanner;
    private RelativeLayout rlCommunityBlockMiniBanner;

    public void setEnableCommunityBlockBanner(RelativeLayout big, RelativeLayout mini) {
        // Enables the block banner and binds the big and mini containers in one call.
        this.mEnableCommunityBlockBanner = true;
        this.rlCommunityBlockBigBanner = big;
        this.rlCommunityBlockMiniBanner = mini;
    }

    public boolean isEnableCommunityBlockBanner() {
        return mEnableCommunityBlockBanner;
    }

    public RelativeLayout getRlCommunityBlockBigBanner() {
        return rlCommunityBlockBigBanner;
    }

    public RelativeLayout getRlCommunityBlockMiniBanner() {
        return rlCommunityBlockMiniBanner;
    }

    /**
     * 抽屉广告
     */
    private OnBannerStateChangeListener mOnBannerStateChangeListener;

    public void setOnBannerStateChangeListener(OnBannerStateChangeListener listener) {
        this.mOnBannerStateChangeListener = listener;
    }

    /**
     * Does nothing when no listener has been set; otherwise passes show straight through.
     */
    public void doBannerStateChange(boolean show) {
        if (mOnBannerStateChangeListener != null) {
            mOnBannerStateChangeListener.onBannerStateChange(show);
        }
    }


    /**
     * topic列表item广告
     */
    private boolean mEnableTopicItemAD;
    private boolean isHideImage;// 是否隐藏了图片的展示类型[去掉topic列表头部的图片展示]

    public boolean isEnableTopicItemAD() {
        return mEnableTopicItemAD;
    }

    public void setEnableTopicItemAD(boolean enable, boolean hide) {
        // Sets the item ad switch and the hide-image flag together, so changing one means passing
        // the other again.
        this.mEnableTopicItemAD = enable;
        this.isHideImage = hide;
    }

    public boolean isHideImage() {
        return isHideImage;
    }

    private boolean mIsEnableTopicDetailHeaderAD;// 帖子详情头部标签
    private boolean mIsEnableTopicDetailItemAD; // 帖子投票等 && 官方帖子
    private RelativeLayout mRlTopicDetailHeaderAD;// 帖子详情头部标签
    private boolean mIsAllTab;

    public void setEnableTopicDetailHeaderAD(RelativeLayout layout) {
        // Enables the topic detail header ad and binds its container; the flag is never reset
        // here.
        this.mIsEnableTopicDetailHeaderAD = true;
        this.mRlTopicDetailHeaderAD = layout;
    }

    public void setEnableTopicDetailItemAD(boolean isAllTab) {
        // Enables the topic detail item ad and records whether it sits on the all tab.
        this.mIsEnableTopicDetailItemAD = true;
        this.mIsAllTab = isAllTab;
    }

    public RelativeLayout getRlTopicDetailHeaderAD() {
        return mRlTopicDetailHeaderAD;
    }

    public boolean isEnableTopicDetailHeaderAD() {
        return mIsEnableTopicDetailHeaderAD;
    }

    public boolean isEnableTopicDetailItemAD() {
        return mIsEnableTopicDetailItemAD;
    }

    public boolean isAllTab() {
        return mIsAllTab;
    }

    /**
     * 是否是首页的视频Topic
     */
    private boolean mIsVideoTopic;

    public boolean isVideoTopic() {
        return mIsVideoTopic;
    }

    /**
     * Read back by isVideoTopic; false until set.
     */
    public void setIsVideoTopic(boolean isVideoTopic) {
        this.mIsVideoTopic = isVideoTopic;
    }

    /**
     * 首页的分类广告
     */
    private boolean mEnableToolsIcon;

    public void setEnableToolsIcon(boolean enableToolsIcon) {
        this.mEnableToolsIcon = enableToolsIcon;
    }

    private boolean mIsEnableNewsDetailAD;// 资讯详情广告
    private RelativeLayout mRlNewsDetailAD;// 资讯详情广告


    public void setEnableNewsDetailAD(RelativeLayout layout, int newsSource, boolean isHadNewsRecommend) {
        // news_source is shared with setEnableNewsDetailHeaderAD, so whichever of the two runs
        // last sets the value that getNews_source returns.
        this.mIsEnableNewsDetailAD = true;
        this.mRlNewsDetailAD = layout;
        this.news_source = newsSource;
        this.mIsHadNewsRecommend = isHadNewsRecommend;
    }

    public boolean isEnableNewsDetailAD() {
        return mIsEnableNewsDetailAD;
    }

    public RelativeLayout getRlNewsDetailAD() {
        return mRlNewsDetailAD;
    }

    private int news_source;// 新闻来源
    private boolean mIsHadNewsRecommend;

    public int getNews_source() {
        return news_source;
    }

    public boolean isHadNewsRecommend() {
        return mIsHadNewsRecommend;
    }


    private boolean mIsEnableNewsDetailHeaderAD;// 资讯详情头部广告
    private RelativeLayout mRlNewsDetailHeaderAD;


    public void setEnableNewsDetailHeaderAD(RelativeLayout layout, int newsSource) {
        this.mIsEnableNewsDetailHeaderAD = true;
        this.mRlNewsDetailHeaderAD = layout;
        // Overwrites the same news_source that setEnableNewsDetailAD writes.
        this.news_source = newsSource;
    }

    public boolean isEnableNewsDetailHeaderAD() {
        return mIsEnableNewsDetailHeaderAD;
    }

    public RelativeLayout getRlNewsDetailHeaderAD() {
        return mRlNewsDetailHeaderAD;
    }


    private String search_keyword;

    /**
     * 搜索广告的关键词
     */
    public void setSearchKeyword(String key) {
        // Stored as passed in; null or empty values are not filtered here.
        search_keyword = key;
    }

    public String getSearchKeyword() {
        return search_keyword;
    }

    /**
     * Defaults to true, so automatic reporting stays on unless setAutoNeedStatistics(false) is
     * called.
     */
    private boolean mNeedAutoStatistics = true;// 是否需要自动上报

    /**
     * 设置自动上报
     *
     * @param isNeedAutoStatistics
     */
    public void setAutoNeedStatistics(boolean isNeedAutoStatistics) {
        this.mNeedAutoStatistics = isNeedAutoStatistics;
    }

    public boolean isNeedAutoStatistics() {
        return mNeedAutoStatistics;
    }

}
