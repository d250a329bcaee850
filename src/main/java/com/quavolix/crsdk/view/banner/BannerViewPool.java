package com.quavolix.crsdk.view.banner;

import android.content.Context;
import android.view.View;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.OnCrListener;
import com.quavolix.crsdk.model.CRBaseReqInfo;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.model.CRRequestConfig;
import com.quavolix.crsdk.model.CR_ID;
import com.quavolix.crsdk.view.banner.imp.BannerDefalutImp;
import com.quavolix.crsdk.view.banner.imp.BannerExpectantImp;
import com.oblatia.app.common.support.BeanManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 待产包页面的 banner 广告：页面创建时请求一次，各个 tab 取到的 banner 视图共用这次的结果。
 * banner 按所在页面（Context 的 hashCode）登记，页面销毁时一起释放
 */
public class BannerViewPool {

    private static BannerViewPool sInstance;

    private final HashMap<Integer, List<BannerLifeCycle>> mBanners = new HashMap<>();
    private HashMap<Integer, List<CRModel>> mResponse;
    private CRModel mCRModel;

    public static synchronized BannerViewPool getInstance() {
        if (sInstance == null) {
            sInstance = new BannerViewPool();
        }
        return sInstance;
    }

    /**
     * 清掉上次的请求结果
     */
    public synchronized void init() {
        mResponse = null;
        mCRModel = null;
    }

    public void requestADInfo(Context context) {
        if (CRController.getInstance().isDisableAD() || context == null) {
            return;
        }
        CRRequestConfig config = new CRRequestConfig(CRBaseReqInfo.newBuilder()
                .withCr_id(CR_ID.EXPECTANT_PACKAGE)
                .withAd_pos(CR_ID.EXPECTANT_PACKAGE_ITEM)
                .withMode(BeanManager.getInstance().getUserIdentify(context.getApplicationContext()))
                .withLocalKucunKey(context.hashCode())
                .build());
        CRController.getInstance().requestQuavolixAD(config, new OnCrListener() {
            @Override
            public void onComplete(HashMap<Integer, List<CRModel>> result) {
                List<CRModel> list = result == null ? null : result.get(CR_ID.EXPECTANT_PACKAGE_ITEM.value());
                if (list == null || list.isEmpty()) {
                    dispatchFail("no ad");
                    return;
                }
                synchronized (BannerViewPool.this) {
                    mResponse = result;
                    mCRModel = list.get(0);
                }
                for (BannerLifeCycle banner : allBanners()) {
                    banner.setCRModel(mCRModel);
                    banner.onComplete(mResponse);
                }
            }

            @Override
            public void onFail(String errStr) {
                dispatchFail(errStr);
            }
        });
    }

    /**
     * 为页面创建一个 banner 视图；已有请求结果时立即填充
     */
    public View addBannerLayout(Context context, BannerListener listener) {
        BannerLifeCycle banner = CRController.getInstance().isDisableAD() ? new BannerDefalutImp() : new BannerExpectantImp();
        banner.setBannerListener(listener);
        View view = banner.onCreateView(context);
        int key = context.hashCode();
        synchronized (this) {
            List<BannerLifeCycle> list = mBanners.get(key);
            if (list == null) {
                list = new ArrayList<>();
                mBanners.put(key, list);
            }
            list.add(banner);
        }
        if (mCRModel != null) {
            banner.setCRModel(mCRModel);
            banner.onComplete(mResponse);
        }
        return view;
    }

    /**
     * 释放页面（key 为 Context 的 hashCode）上的 banner
     */
    public void onDestory(int key) {
        List<BannerLifeCycle> list;
        synchronized (this) {
            list = mBanners.remove(key);
        }
        if (list != null) {
            for (BannerLifeCycle banner : list) {
                banner.onDestory();
            }
        }
    }

    private synchronized List<BannerLifeCycle> allBanners() {
        List<BannerLifeCycle> all = new ArrayList<>();
        for (List<BannerLifeCycle> list : mBanners.values()) {
            all.addAll(list);
        }
        return all;
    }

    private void dispatchFail(String msg) {
        for (BannerLifeCycle banner : allBanners()) {
            banner.onFail(msg);
        }
    }
}
