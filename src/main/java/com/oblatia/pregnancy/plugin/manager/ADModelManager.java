package com.oblatia.pregnancy.plugin.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quavolix.adsdk.model.ADModel;
import com.oblatia.framework.io.FileStoreProxy;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 保存各广告位最近一次取到的广告（如开屏广告），下次启动时直接展示
 */
@Singleton
public class ADModelManager {

    private static final String KEY_AD_MODEL = "ad_model_";

    @Inject
    public ADModelManager() {
    }

    /**
     * 广告位 adId 保存的广告，没有时为null
     */
    public ADModel getADModel(Context context, int adId) {
        String json = FileStoreProxy.getValue(KEY_AD_MODEL + adId);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, ADModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 保存广告位 adId 的广告
     */
    public void saveADModel(Context context, ADModel model, int adId) {
        if (model == null) {
            removeADModel(context, adId);
            return;
        }
        FileStoreProxy.setValue(KEY_AD_MODEL + adId, JSON.toJSONString(model));
    }

    /**
     * 清除广告位 adId 保存的广告
     */
    public void removeADModel(Context context, int adId) {
        FileStoreProxy.remove(KEY_AD_MODEL + adId);
    }
}
