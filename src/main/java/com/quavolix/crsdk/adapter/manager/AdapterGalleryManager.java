/*
 * Keeps one cached gallery adapter record per pair of ad id and AutoScrollViewPager, so repeated
 * requests for the same pager reuse its ExGalleryAdapter. createOrUpdateGalleryAdapter either
 * builds and caches a record, or clears the existing record's data and rebinds its config.
 * removeFeedsAdapter releases the record and drops it when the pager is done. Pagers are matched
 * by hashCode together with the ad id. A static factory chooses the item view manager for a given
 * ad key.
 */
package com.quavolix.crsdk.adapter.manager;

import android.content.Context;

import com.quavolix.crsdk.adapter.AutoScrollViewPagerAdapter;
import com.quavolix.crsdk.adapter.ExGalleryAdapter;
import com.quavolix.crsdk.adapter.model.GalleryAdapterModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.AutoScrollViewPager;
import com.quavolix.crsdk.view.manager.BaseGalleryViewManager;
import com.quavolix.crsdk.view.manager.CommunityGalleryItemCRManager;
import com.quavolix.crsdk.view.model.CRDataModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * 用来保存当前的c内存中启用的广告id集合
 * 当有view停止的时候释放ad数据，并清除缓存
 */
public class AdapterGalleryManager {

    protected Context mContext;

    /**
     * 缓存
     */
    private List<GalleryAdapterModel> mCache = new ArrayList<>();
    /**
     * 构造
     * @param context
     */
    public AdapterGalleryManager(Context context) {
        this.mContext = context;
    }

    /***
     * 创建或修改fetchAds
     * @param adConfig
     * @param adid
     */
    public GalleryAdapterModel createOrUpdateGalleryAdapter(CRRequestConfig adConfig,int adid,int adPos,AutoScrollViewPager viewPager,
                                                            AutoScrollViewPagerAdapter adTViewPager) {
        GalleryAdapterModel model = existInMap(adid, viewPager);
        ExGalleryAdapter exFeedsAdapter = null;
        // On a new record, the same TreeMap instance is passed to the adapter and stored in the
        // model; a later call for the same pager clears it through the model.
        if (null == model) {
            model = new GalleryAdapterModel();
            TreeMap<Integer, CRDataModel> map = new TreeMap<Integer,CRDataModel>();

            adTViewPager.setIsRecycle(false);
            exFeedsAdapter = new ExGalleryAdapter(mContext,adTViewPager,adConfig,map,adid,adPos);
            model.setGalleryAdapter(exFeedsAdapter);
            model.setIndicatorScrollGallery(viewPager);
            model.setTreeMap(map);
            model.setAdid(adid);
            mCache.add(model);
        } else {
            // Reuse empties the stored map and the ad data, then rebinds the view manager to the
            // new config, keeping the same adapter and pager.
            model.getTreeMap().clear();
            model.getGalleryAdapter().clearAD();
            model.getGalleryAdapter().resetViewManager(adConfig);
        }
        return model;
    }

    /**
     * 删除缓存
     */
    public Object removeFeedsAdapter(int adid, AutoScrollViewPager viewPager) {
        try {
            GalleryAdapterModel model;
            Iterator<GalleryAdapterModel> it = mCache.iterator();
            // Every matching entry is released and removed, not just the first; any exception is
            // printed, and the method still returns null.
            while (it.hasNext()) {
                model = it.next();
                if (model.getAdid() == adid && viewPager.hashCode() == model.getIndicatorScrollGallery().hashCode()) {
                    model.getGalleryAdapter().releaseAll();
                    it.remove();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 是否已经存在
     * @param adid
     * @param viewPager
     * @return
     */
    public GalleryAdapterModel existInMap(int adid, AutoScrollViewPager viewPager) {
        // A failure during the scan, such as a null viewPager, is printed and treated as not
        // found.
        try {
            GalleryAdapterModel model;
            Iterator it = mCache.iterator();
            while (it.hasNext()) {
                model = (GalleryAdapterModel) it.next();
                if (model.getAdid() == adid && viewPager.hashCode() == model.getIndicatorScrollGallery().hashCode()) {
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
    public static BaseGalleryViewManager getViewGalleryManagerByCRKey(Context context, int crKey, CRRequestConfig crRequestConfig, ExGalleryAdapter galleryAdapter) {
        BaseGalleryViewManager viewManager = null;

        // Only the community home key has a gallery view manager; any other key yields null.
        if (crKey == CR_ID.COMUNITY_HOME.value()) {
            viewManager = new CommunityGalleryItemCRManager(context, crRequestConfig,galleryAdapter);
        }

        return viewManager;
    }
}
