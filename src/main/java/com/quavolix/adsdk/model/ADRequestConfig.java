/*
 * Holds every option for one ad request: plain request values such as ad id, position, forum,
 * topic, resolution and image mode, plus switches for each ad placement that the host screen turns
 * on by handing over its views, inflater and click listeners. The setEnable methods write into
 * shared fields, so the feed list view, adapter, inflater and activity always hold whatever the
 * last enabling call stored. Callers read that state back through the getters and is-methods. The
 * object also passes list scroll state and skin changes on to the listeners registered with it.
 */
package com.quavolix.adsdk.model;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quavolix.adsdk.OnInsertADListener;
import com.quavolix.adsdk.listener.OnADClickListener;
import com.quavolix.adsdk.listener.OnBesideListViewScrollListener;
import com.quavolix.adsdk.listener.OnSkinUpdateListener;

import java.util.ArrayList;
import java.util.List;

public class ADRequestConfig {
    private OnInsertADListener mOnInsertADListener;
    /**
     * Kept as an AD_ID object, but getAd_id hands out only its value(), so this must be set before
     * getAd_id is called.
     */
    private AD_ID ad_id;// 广告id
    /**
     * Also an AD_ID, but getAd_pos returns the object itself rather than its value().
     */
    private AD_ID ad_pos;// 广告位置
    private int forum_id;// 版块id
    private int forum_category_id;// 板块分类id
    private int iswake; // 唤醒类型
    private String resolution; // 广告分辨率
    private String auth;
    /**
     * Public as well as exposed through getLastIds and setLastIds, so callers may also read and
     * write it directly.
     */
    public String lastIds;
    private int topic_id;// 话题id
    private int mode; // 图片质量

    /********************* 换肤 **********************/
    private List<OnSkinUpdateListener> mWeakSkinUpdateListener = new ArrayList<>();// 换肤数据监听
    /**
     * A plain flag read by isNightSkinMode; changing it does not notify skin listeners by itself,
     * so setSkinUpdate has to be called for that.
     */
    private boolean isNightSkinMode;// 是否是夜间换肤模式

    /********************** 信息流加载广告 *************************/
    private Activity mActivity;// 广告容器所在
    /**
     * Together with mFeedsListView, overwritten by each of the five feed switches (setEnableBaidu,
     * setEnableInmobi, setEnableTaobao, setEnableYoudao, setAdmobEnableFeeds), so enabling two of
     * them with different lists keeps only the last list and adapter.
     */
    private BaseAdapter mFeedsAdapter;// 信息流的adapter
    private ListView mFeedsListView;// 信息流的listview
    /**
     * Overwritten by every setEnable method that takes an inflater, including the beside, home-top
     * and topic-detail ones, so the last such call decides which inflater every placement gets
     * back from getLayoutInflater.
     */
    private LayoutInflater mLayoutInflater;// 布局装换
    /**
     * Starts true; only setIsRefreshAdapter changes it.
     */
    private boolean mIsRefreshAdapter = true;// 是否刷新数据

    /********************* 有道加载广告 **********************/
    private boolean mIsEnableYoudao; // 是否允许有道

    /********************* Admob加载广告 **********************/
    private boolean mIsEnableAdmob; // 是否允许Admob
	
	/********************* Inmobi加载广告 **********************/
    private boolean mIsEnableInmobi;// 是否允许Inmobi

    /********************* 淘宝广告 **********************/
    private boolean mIsEnableTaobao;// 淘宝

    /********************* 百度广告 **********************/
	private boolean mIsEnableBaidu;// 百度

    /********************* 侧边广告 **********************/
    private boolean mIsEnableBesideAD;// 是否开启侧边广告
    /**
     * Stays null until setEnableBesideAD stores the container that getBesideADViewGroup later
     * returns.
     */
    private RelativeLayout mBesideADViewGroup;
    private OnADClickListener mBesideADClickListener;
    /**
     * Receives scroll start and finish from setListViewScroll; while this is null, that method
     * does nothing.
     */
    private OnBesideListViewScrollListener mOnBesideListViewScrollListener;

    /********************* 孕期首页顶部广告 **********************/
    private boolean mIsEnablePregnancyHomeTop;// 首条home
    private RelativeLayout mPregnancyHomeTopViewGroup;
    private OnADClickListener mPregnancyHomeTopADClickListener;

    /********************* 首页广告 **********************/
    private boolean mEnableHomeAD;// 是否开启首页的广告

    /********************* 社区首页列表广告 **********************/
	private boolean mEnableCommunityHomeListAD; // 是否开启社区首页列表广告
	/**
	 * This flag and the topic item flag are set along with an explicit boolean, so unlike most
	 * placements they can be switched off again.
	 */
	private OnADClickListener mCommunityHomeListADClickLister;

    /********************* 话题item广告 **********************/
    private boolean mEnableTopicItemAD; // 是否开启话题item广告
    private OnADClickListener mTopicItemADClickLister;

    /********************* 话题详情头部广告 **********************/
    private boolean mIsEnableTopicDetailHeaderAD;// 话题详情头部广告
    private RelativeLayout mRlTopicDetailHeaderAD;
    private OnADClickListener mTopicDetailHeaderADClickLister;

    /********************* 话题详情底部广告 **********************/
    private boolean mIsEnableTopicDetailBottomAD;// 话题详情底部广告
    private RelativeLayout mRlTopicDetailBottomAD;
    private OnADClickListener mTopicDetailBottomADClickLister;

    /********************* 话题详情item广告 **********************/
    private boolean mIsEnableTopicDetailItemAD;// 话题详情item广告
    private OnADClickListener mTopicDetailItemADClickLister;

    public OnInsertADListener getOnInsertADListener() {
		return mOnInsertADListener;
	}

	public void setOnInsertADListener(OnInsertADListener onInsertADListener) {
		mOnInsertADListener = onInsertADListener;
	}

	/**
     * 是否启用百度
     */
    public void setEnableBaidu(Activity activity, ListView baiduListView, BaseAdapter feedsAdapter, LayoutInflater layoutInflater) {
        mLayoutInflater = layoutInflater;
        // Switches of this kind only ever write true; no method in this class sets these flags
        // back to false.
        mIsEnableBaidu = true;
        mFeedsListView = baiduListView;
        mFeedsAdapter = feedsAdapter;
        mActivity = activity;
    }

    public boolean isEnableBaidu() {
        return mIsEnableBaidu;
    }

	 /**
     * 是否启用Inmobi
     */
    public void setEnableInmobi(Activity activity, ListView inmobiListView, BaseAdapter feedsAdapter, LayoutInflater layoutInflater) {
        mLayoutInflater = layoutInflater;
        mIsEnableInmobi = true;
        mFeedsListView = inmobiListView;
        mFeedsAdapter = feedsAdapter;
        mActivity = activity;
    }

    public boolean isEnableInmobi() {
        return mIsEnableInmobi;
    }

    /**
     * 是否启用淘宝
     */
    public boolean isEnableTaobao() {
        return mIsEnableTaobao;
    }

    /**
     * 是否启用淘宝
     */
    public void setEnableTaobao(Activity activity, ListView taobaoListView, BaseAdapter feedsAdapter, LayoutInflater layoutInflater) {
        mLayoutInflater = layoutInflater;
        mIsEnableTaobao = true;
        mFeedsListView = taobaoListView;
        mFeedsAdapter = feedsAdapter;
        mActivity = activity;
    }

    public ListView getFeedsListView() {
        return mFeedsListView;
    }

    public BaseAdapter getFeedsAdapter() {
        return mFeedsAdapter;
    }

	public Activity getActivity() {
		return mActivity;
	}

	public LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }
	
	/**
     *  有道是否启用 
     */
	public boolean isEnableYoudao() {
		return mIsEnableYoudao;
    }
    
    /**
     * 有道 广告 
     */
    public void setEnableYoudao(ListView youdaoListView, BaseAdapter feedsAdapter, LayoutInflater layoutInflater) {
    	// Unlike setEnableBaidu, setEnableInmobi and setEnableTaobao, this takes no Activity, so
    	// mActivity keeps whatever an earlier call stored, or null if none did.
    	mIsEnableYoudao = true;
        mFeedsListView = youdaoListView;
        mFeedsAdapter = feedsAdapter;
        mLayoutInflater = layoutInflater;
    }

    /**
     * 谷歌 广告
     */
    public void setAdmobEnableFeeds(ListView googleListView, BaseAdapter feedsAdapter, LayoutInflater layoutInflater) {
        // Writes the same shared fields as setEnableYoudao and also leaves mActivity untouched.
        mIsEnableAdmob = true;
        mFeedsListView = googleListView;
        mFeedsAdapter = feedsAdapter;
        mLayoutInflater = layoutInflater;
    }

    public boolean isEnableAdmob() {
        return mIsEnableAdmob;
    }

    public void setEnableBesideAD(RelativeLayout besideADViewGroup, LayoutInflater layoutInflater, OnADClickListener besideADClickListener) {
        // Shares mLayoutInflater with the feed and topic placements, so this inflater replaces any
        // stored earlier.
        mIsEnableBesideAD = true;
        mBesideADViewGroup = besideADViewGroup;
        mLayoutInflater = layoutInflater;
        mBesideADClickListener = besideADClickListener;
    }

    public RelativeLayout getBesideADViewGroup() {
        return mBesideADViewGroup;
    }

    public boolean isEnableBesideAD() {
        return mIsEnableBesideAD;
    }

    /**
     * 设置listview的滚动状态
     */
    public void setListViewScroll(boolean isScrolling) {
        // With no scroll listener registered the call does nothing; true maps to onScroll and
        // false to onScrollFinish, so setListViewScroll(false) fires onScrollFinish once.
        if (getOnBesideListViewScrollListener() != null) {
            if (isScrolling) {
                getOnBesideListViewScrollListener().onScroll();
            } else {
                getOnBesideListViewScrollListener().onScrollFinish();
            }
        }
    }

    /**
     * 孕期首页顶部广告
     */
    public void setEnablePregnancyHomeTop(RelativeLayout pregnancyHomeTopViewGroup, LayoutInflater layoutInflater, OnADClickListener pregnancyHomeTopADClickListener) {
        mIsEnablePregnancyHomeTop = true;
        mPregnancyHomeTopViewGroup = pregnancyHomeTopViewGroup;
        mLayoutInflater = layoutInflater;
        mPregnancyHomeTopADClickListener = pregnancyHomeTopADClickListener;
    }

    public RelativeLayout getPregnancyHomeTopViewGroup() {
        return mPregnancyHomeTopViewGroup;
    }

    public boolean isEnablePregnancyHomeTop() {
        return mIsEnablePregnancyHomeTop;
    }

    public OnADClickListener getPregnancyHomeTopADClickListener() {
        return mPregnancyHomeTopADClickListener;
    }

    /**
     * 设置首页的点击监听
     */
    public void setEnableHomeAD(OnADClickListener homeADClickLister) {
        mEnableHomeAD = true;
        // The home placement takes only a listener, stored in mHomeADClickLister further down; it
        // gets no view group or inflater.
        mHomeADClickLister = homeADClickLister;
    }

    /**
     * 获取首页的点击监听
     */
    public OnADClickListener getHomeADClickLister() {
        return mHomeADClickLister;
    }

    /**
     * 首页是否开启广告
     */
    public boolean isEnableHomeAD() {
        return mEnableHomeAD;
    }

    private OnADClickListener mHomeADClickLister;

    /**
     * 是否开启社区首页列表广告
     */
    public void setEnableCommunityHomeListAD(boolean enable, OnADClickListener listener) {
    	// Both values are stored as given, so passing false turns the placement off and a null
    	// listener replaces the old one.
    	mEnableCommunityHomeListAD = enable;
    	mCommunityHomeListADClickLister = listener;
    }
    
    public OnBesideListViewScrollListener getOnBesideListViewScrollListener() {
        return mOnBesideListViewScrollListener;
    }

    public void setOnBesideListViewScrollListener(OnBesideListViewScrollListener onBesideListViewScrollListener) {
        mOnBesideListViewScrollListener = onBesideListViewScrollListener;
    }

	public OnADClickListener getCommunityHomeListADClickLister() {
		return mCommunityHomeListADClickLister;
	}

	public OnADClickListener getBesideADClickListener() {
        return mBesideADClickListener;
    }

	/**
     * 是否开启社区首页列表广告
     */
    public boolean isEnableCommunityHomeListAD() {
		return mEnableCommunityHomeListAD;
	}

    public boolean isEnableTopicItemAD() {
		return mEnableTopicItemAD;
	}

    public void setEnableTopicItemAD(boolean isEnable, OnADClickListener listener) {
		// Follows the same pattern as setEnableCommunityHomeListAD, so the flag can be cleared
		// here as well.
		mEnableTopicItemAD = isEnable;
		mTopicItemADClickLister = listener;
	}

    public OnADClickListener getTopicItemADClickLister() {
		return mTopicItemADClickLister;
	}
    
    public void setEnableTopicDetailHeaderAD(Activity activity, RelativeLayout relativeLayout, LayoutInflater layoutInflater, OnADClickListener topicDetailHeaderADClickLister) {
        mIsEnableTopicDetailHeaderAD = true;
        mRlTopicDetailHeaderAD = relativeLayout;
        mLayoutInflater = layoutInflater;
        mTopicDetailHeaderADClickLister = topicDetailHeaderADClickLister;
        // The only non-feed switch that also stores the Activity, which replaces any Activity a
        // feed switch stored before.
        mActivity = activity;
    }

    public void setEnableTopicDetailBottomAD(RelativeLayout relativeLayout, LayoutInflater layoutInflater, OnADClickListener topicDetailBottomADClickLister) {
        mIsEnableTopicDetailBottomAD = true;
        mRlTopicDetailBottomAD = relativeLayout;
        mLayoutInflater = layoutInflater;
        mTopicDetailBottomADClickLister = topicDetailBottomADClickLister;
    }

    public void setEnableTopicDetailItemAD(LayoutInflater layoutInflater, OnADClickListener topicDetailItemADClickLister) {
        mIsEnableTopicDetailItemAD = true;
        mLayoutInflater = layoutInflater;
        // Item ads get only an inflater and a listener; unlike the header and bottom placements
        // there is no container field for them.
        mTopicDetailItemADClickLister = topicDetailItemADClickLister;
    }

    public RelativeLayout getRlTopicDetailBottomAD() {
        return mRlTopicDetailBottomAD;
    }

    public RelativeLayout getRlTopicDetailHeaderAD() {
        return mRlTopicDetailHeaderAD;
    }

    public boolean isEnableTopicDetailBottomAD() {
        return mIsEnableTopicDetailBottomAD;
    }

    public boolean isEnableTopicDetailHeaderAD() {
        return mIsEnableTopicDetailHeaderAD;
    }
    
    public boolean isEnableTopicDetailItemAD() {
        return mIsEnableTopicDetailItemAD;
    }

    public OnADClickListener getTopicDetailHeaderADClickLister() {
        return mTopicDetailHeaderADClickLister;
    }

    public OnADClickListener getTopicDetailBottomADClickLister() {
        return mTopicDetailBottomADClickLister;
    }

    public OnADClickListener getTopicDetailItemADClickLister() {
        return mTopicDetailItemADClickLister;
    }

    /**
     * 获取换肤监听
     */
    private List<OnSkinUpdateListener> getOnSkinUpdateListener() {
        return mWeakSkinUpdateListener;
    }

    /**
     * 执行监听
     */
    public void setSkinUpdate() {
        // Calls update() on each registered listener in the order they were added and skips null
        // entries; a listener added twice is called twice. Adding a listener from inside update()
        // changes the ArrayList during the loop, and its iterator then throws
        // ConcurrentModificationException.
        if (getOnSkinUpdateListener() != null) {
            for (OnSkinUpdateListener onSkinUpdateListener : mWeakSkinUpdateListener) {
                if (onSkinUpdateListener != null) {
                    onSkinUpdateListener.update();
                }
            }
        }
    }

    /**
     * 添加监听
     */
    public void addSkinUpdateListener(OnSkinUpdateListener onSkinUpdateListener) {
        if (mWeakSkinUpdateListener != null) {
            // Appends with no null or duplicate check, and no method in this class removes
            // entries, so listeners stay referenced as long as this config is.
            mWeakSkinUpdateListener.add(onSkinUpdateListener);
        }
    }

    public int getIswake() {
        return iswake;
    }

    public void setIswake(int iswake) {
        this.iswake = iswake;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public int getAd_id() {
        // Throws NullPointerException if setAd_id was never called, because the stored AD_ID is
        // used without a check.
        return ad_id.value();
    }

    public void setAd_id(AD_ID ad_id) {
        this.ad_id = ad_id;
    }

    public int getForum_id() {
        return forum_id;
    }

    public void setForum_id(int forum_id) {
        this.forum_id = forum_id;
    }

    public int getForum_category_id() {
        return forum_category_id;
    }

    public void setForum_category_id(int forum_category_id) {
        this.forum_category_id = forum_category_id;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getLastIds() {
        return lastIds;
    }

    public void setLastIds(String lastIds) {
        this.lastIds = lastIds;
    }

    public AD_ID getAd_pos() {
        // Returns the AD_ID itself, unlike getAd_id, which returns its int value().
        return ad_pos;
    }

    public void setAd_pos(AD_ID ad_pos) {
        this.ad_pos = ad_pos;
    }

    public boolean isRefreshAdapter() {
        return mIsRefreshAdapter;
    }

    public void setIsRefreshAdapter(boolean isRefreshAdapter) {
        mIsRefreshAdapter = isRefreshAdapter;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isNightSkinMode() {
        return isNightSkinMode;
    }

    public void setIsNightSkinMode(boolean isNightSkinMode) {
        this.isNightSkinMode = isNightSkinMode;
    }
}
