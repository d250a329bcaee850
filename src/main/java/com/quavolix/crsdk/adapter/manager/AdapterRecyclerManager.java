/*
 * Caches one FeedsRecyclerAdapter record per pair of ad id and RecyclerView, so repeated requests
 * reuse the adapter that wraps the caller's RecyclerView.Adapter. createOrUpdateFeedsAdapter
 * builds and caches a new adapter. When ads are present, it instead clears the existing one,
 * resets its video play state and rebinds its config. clearADByPosId removes the ads at one
 * position from a cached adapter, and removeFeedsAdapter releases a record. Views are matched by
 * hashCode along with the ad id, and a static factory returns an item view manager for the one ad
 * key it handles.
 */
package com.quavolix.crsdk.adapter.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.quavolix.crsdk.adapter.FeedsRecyclerAdapter;
import com.quavolix.crsdk.adapter.model.RecyclerAdapterModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.manager.BaseRecyclerViewManager;
import com.quavolix.crsdk.view.manager.PregnancyHomeItemCRManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 用来保存当前的c内存中启用的广告id集合
 * 当有view停止的时候释放ad数据，并清除缓存
 */
public class AdapterRecyclerManager {

    protected Context mContext;

    /**
     * 缓存
     */
    private List<RecyclerAdapterModel> mCache = new ArrayList<>();

    /**
     * 构造
     *
     * @param context
     */
    public AdapterRecyclerManager(Context context) {
        this.mContext = context;
    }

    /***
     * 创建或修改fetchAds
     * @param adConfig
     * @param hasAd
     */
    public FeedsRecyclerAdapter createOrUpdateFeedsAdapter(CRRequestConfig adConfig, int adid, int adPos, RecyclerView recyclerView, RecyclerView.Adapter recyclerAdapter, boolean hasAd) {
        // The config's activity is preferred as context, with the RecyclerView's own context as
        // fallback; it is used only when a new adapter is built.
        Context context = adConfig.getActivity();
        if (context == null) {
            context = recyclerView.getContext();
        }

        RecyclerAdapterModel model = existInMap(adid, recyclerView);
        FeedsRecyclerAdapter exFeedsAdapter = null;
        if (null == model) {
            // Two positions reach the constructor: the config's ad_pos value (0 when missing) and
            // the adPos argument.
            exFeedsAdapter = new FeedsRecyclerAdapter(context, recyclerAdapter, adConfig, adid, (adConfig.getAd_pos() != null ? adConfig.getAd_pos().value() : 0), adPos);
            exFeedsAdapter.setNeedAutoStatistics(adConfig.isNeedAutoStatistics());
            RecyclerAdapterModel adapterModel = new RecyclerAdapterModel();
            adapterModel.setFeedsAdapter(exFeedsAdapter);
            adapterModel.setListView(recyclerView);
            adapterModel.setAdid(adid);
            // The record stores the config's ad_pos value, not the adPos argument.
            adapterModel.setAdPos(adConfig.getAd_pos() != null ? adConfig.getAd_pos().value() : 0);
            mCache.add(adapterModel);
        } else {
            // Video play state is reset before the view manager is rebound; without ads, the
            // cached adapter is returned as is.
            if (hasAd) {
                model.getFeedsAdapter().clearAD();
                model.getFeedsAdapter().resetVideoPlayStutas(true);
                model.getFeedsAdapter().resetViewManager(adConfig);
            }
            exFeedsAdapter = model.getFeedsAdapter();
        }
        return exFeedsAdapter;
    }

    /**
     * 根据广告位id清除缓存
     *
     * @param crRequestConfig
     * @param pos
     */
    public void clearADByPosId(CRRequestConfig crRequestConfig, int pos) {
        // The record is found from the config's cr_id and recycler view; if none is cached,
        // nothing happens.
        RecyclerAdapterModel model = existInMap(crRequestConfig.getCr_id(), crRequestConfig.getRecyclerView());
        if (null != model) {
            // Video play state is reset before the ads at that position are removed.
            model.getFeedsAdapter().resetVideoPlayStutas(true);
            model.getFeedsAdapter().removeADByPosid(pos);
        }
    }

    /**
     * 删除缓存
     */
    public Object removeFeedsAdapter(int adid, RecyclerView recyclerView) {
        try {
            RecyclerAdapterModel model;
            Iterator<RecyclerAdapterModel> it = mCache.iterator();
            while (it.hasNext()) {
                model = it.next();
                if (model.getAdid() == adid && recyclerView.hashCode() == model.getListView().hashCode()) {
                    model.getFeedsAdapter().releaseAll();
                    it.remove();
                    // Stops at the first match, so at most one record is released per call; null
                    // is always returned.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public RecyclerAdapterModel existInMap(int adid, RecyclerView recyclerView) {
        // Any exception during the scan, such as from a null view, is printed and treated as not
        // found.
        try {
            RecyclerAdapterModel model;
            Iterator<RecyclerAdapterModel> it = mCache.iterator();
            while (it.hasNext()) {
                model = it.next();
                if (model.getAdid() == adid && recyclerView.hashCode() == model.getListView().hashCode()) {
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
     *
     * @param context
     * @param crKey
     * @param crRequestConfig
     * @return
     */
    public static BaseRecyclerViewManager getViewRecyclerManagerByCRKey(Context context, int crKey, CRRequestConfig crRequestConfig, FeedsRecyclerAdapter galleryAdapter) {
        BaseRecyclerViewManager viewManager = null;

        // Only the pregnancy home key gets a manager; every other key returns null.
        if (crKey == CR_ID.PREGNANCY_HOME.value()) {
            viewManager = new PregnancyHomeItemCRManager(context, crRequestConfig, galleryAdapter);
        }

        return viewManager;
    }
}
