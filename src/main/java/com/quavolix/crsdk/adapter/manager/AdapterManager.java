/*
 * Caches one FeedsAdapter record per pair of ad id and ListView, so repeated requests for the same
 * list reuse the adapter that wraps the feed. createOrUpdateFeedsAdapter reads the ad id, list
 * view and feed adapter from the request config. It either builds and caches a new FeedsAdapter
 * or, when ads are present, clears the existing one and rebinds it. removeFeedsAdapter releases
 * and drops records, and existInMap is the shared lookup, matching lists by hashCode. A static
 * factory picks the item view manager for each ad key, with the video-tab check deciding between
 * two managers for the home keys.
 */
package com.quavolix.crsdk.adapter.manager;

import android.content.Context;
import android.widget.ListView;

import com.quavolix.crsdk.adapter.FeedsAdapter;
import com.quavolix.crsdk.adapter.model.AdapterModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.manager.BaseViewManager;
import com.quavolix.crsdk.view.manager.CommunityHomeItemCRManager;
import com.quavolix.crsdk.view.manager.HomeItemCRManager;
import com.quavolix.crsdk.view.manager.PregnancyTodayItemCRManager;
import com.quavolix.crsdk.view.manager.TopicDetailItemCRManager;
import com.quavolix.crsdk.view.manager.TopicItemCRManager;
import com.quavolix.crsdk.view.manager.VideoTabViewManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 当前启用的广告位置缓存的manager
 */
public class AdapterManager {

    private final static String TAG = "AdapterManager";

    /**
     * 上下文
     */
    protected Context mContext;


    /**
     * 缓存
     */
    private List<AdapterModel> mListAdapterCache = new ArrayList<>();

    /**
     * 构造
     * @param context
     */
    public AdapterManager(Context context) {
        this.mContext = context;
    }

    /***
     * 创建或修改fetchAds
     * @param adConfig
     * @param hasAd
     */
    public FeedsAdapter createOrUpdateFeedsAdapter(CRRequestConfig adConfig,boolean hasAd) {
            // The lookup key comes entirely from the config: its cr_id and its feeds list view.
            AdapterModel model = existInMap(adConfig, adConfig.getFeedsListView());
            FeedsAdapter mFeedAdapter = null;
            if (null == model) {
                // A missing ad_pos is passed as 0.
                mFeedAdapter = new FeedsAdapter(mContext, adConfig.getFeedsAdapter(),adConfig,adConfig.getCr_id(),
                        adConfig.getAd_pos() != null ? adConfig.getAd_pos().value() : 0, adConfig.getForum_id());
                AdapterModel adapterModel = new AdapterModel();
                adapterModel.setFeedsAdapter(mFeedAdapter);
                adapterModel.setListView(adConfig.getFeedsListView());
                adapterModel.setAdid(adConfig.getCr_id());
                mListAdapterCache.add(adapterModel);
            } else {
                // Without ads, the cached adapter is returned untouched and keeps its previous ad
                // data; with ads, it is cleared and rebound to the new config first.
                if (hasAd && null != model.getFeedsAdapter()) {
                    model.getFeedsAdapter().clearAD();
                    model.getFeedsAdapter().resetViewManager(adConfig);
                }
                // Returns null if the cached record holds no adapter.
                mFeedAdapter = model.getFeedsAdapter();
            }
            return mFeedAdapter;
    }

    /**
     * 删除缓存
     */
    public Object removeFeedsAdapter(int adid, ListView view) {
        try {
            AdapterModel model;
            Iterator<AdapterModel> it = mListAdapterCache.iterator();
            while (it.hasNext()) {
                // All matches are released and removed; exceptions are printed, and null is always
                // returned.
                model = it.next();
                if (model.getAdid() == adid && view.hashCode() == model.getListView().hashCode()) {
                    model.getFeedsAdapter().releaseAll();
                    it.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public AdapterModel existInMap(CRRequestConfig crRequestConfig, ListView listView) {
        // A null config or list, or any other failure during the scan, is printed and reported as
        // not found.
        try {
            AdapterModel model;
            Iterator it = mListAdapterCache.iterator();
            while (it.hasNext()) {
                model = (AdapterModel) it.next();
                if (model.getAdid() == crRequestConfig.getCr_id() && listView.hashCode() == model.getListView().hashCode()) {
                    return model;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * crkey为tag。获取不用的ViewHolder管理者
     * @param context
     * @param crKey
     * @param crRequestConfig
     * @return
     */
    public static BaseViewManager getViewManagerByCRKey(Context context,int crKey,CRRequestConfig crRequestConfig, FeedsAdapter feedsAdapter) {
        BaseViewManager viewManager = null;
        // Both home keys choose the video tab manager when the config is a video tab, else the
        // home item manager; e.g. HOME with isVideoTab true gives VideoTabViewManager.
        if (crKey == CR_ID.HOME.value() || crKey == CR_ID.HOME_P_NEWS.value()) {
            if (crRequestConfig.isVideoTab()) {
                viewManager = new VideoTabViewManager(context, crRequestConfig, feedsAdapter);
            } else {
                viewManager = new HomeItemCRManager(context, crRequestConfig, feedsAdapter);
            }
        } else if (crKey == CR_ID.COMUNITY_HOME.value()) {
            viewManager = new CommunityHomeItemCRManager(context, crRequestConfig, feedsAdapter);
        } else if (crKey == CR_ID.BLOCK_HOME.value()) {
            viewManager = new TopicItemCRManager(context, crRequestConfig, feedsAdapter);
        } else if (crKey == CR_ID.TOPIC_DETAIL.value()) {
            viewManager = new TopicDetailItemCRManager(context, crRequestConfig, feedsAdapter);
        } else if (crKey == CR_ID.PREGNANCY_HOME.value()) {
            viewManager = new PregnancyTodayItemCRManager(context, crRequestConfig, feedsAdapter);
        } else if (crKey == CR_ID.TAB_VIDEO.value()) {
            // Unlisted keys return null, so callers must handle a missing manager.
            viewManager = new VideoTabViewManager(context, crRequestConfig, feedsAdapter);
        }
        return viewManager;
    }
}
