/*
 * Tags an ad's scheme URLs with a fresh random GUID each and keeps the ad under that GUID through
 * a soft reference. Download callbacks that carry only a URL can then find the ad and post the
 * matching ACTION. put must run before the URLs are handed out, because it replaces them with the
 * tagged versions.
 */
package com.quavolix.crsdk.manager;

import android.text.TextUtils;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;
import com.quavolix.crsdk.util.UrlUtil;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 广告链接下载统计处理管理中心
 *
 */
public enum DownloadStatisticsManager {

    INSTANCE;

    /**
     * 当前正在下载的广告
     */
    private Map<String, SoftReference<CRModel>> mMapDownloading = new HashMap<>();

    public void put(CRModel model) {
        model.scheme_uri = checkPut(model.scheme_uri, model);
        model.download_scheme_uri = checkPut(model.download_scheme_uri, model);
    }

    /**
     * An empty or null URL is returned unchanged and no map entry is made.
     */
    private String checkPut(String url, CRModel model) {
        if (!TextUtils.isEmpty(url)) {
            String guid = UUID.randomUUID().toString();
            url = UrlUtil.uriAddGUID(url, guid);
            mMapDownloading.put(guid, new SoftReference<CRModel>(model));
        }
        return url;
    }

    public void startStatistics(String uri) {
        statistics(uri, ACTION.DOWNLOAD_START);
    }

    public void successStatistics(String uri) {
        statistics(uri, ACTION.DOWNLOAD_SUCCESS);
    }

    public void failureStatistics(String uri) {
        statistics(uri, ACTION.DOWNLOAD_FAILURE);
    }

    /**
     * Nothing is posted when the URI has no GUID, when the GUID is unknown, or when the garbage
     * collector has cleared the soft reference.
     */
    private void statistics(String uri, ACTION action) {
        String guid = UrlUtil.getGUIDFromUri(uri);
        if (!TextUtils.isEmpty(guid)) {
            SoftReference<CRModel> reference = mMapDownloading.get(guid);
            if (reference != null) {
                CRModel crModel = reference.get();
                if (crModel != null) {
                    // statistics action
                    CRController.getInstance().postStatics(crModel, action);
                }
            }
        }
    }
}
