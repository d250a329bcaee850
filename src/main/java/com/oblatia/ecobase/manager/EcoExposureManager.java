package com.oblatia.ecobase.manager;

import android.content.Context;

import com.oblatia.ecobase.entitys.ExposureRecordDo;
import com.oblatia.ecobase.http.EcoHttpManager;
import com.oblatia.ecobase.statistics.exposure.ExposureRecordManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.taskold.ThreadUtil;

import java.util.List;
import java.util.TreeMap;

/**
 * Exposure statistics of the eco pages: the page parameters a page's records are kept under, and
 * the sending of a page's records.
 */
public class EcoExposureManager {

    private static EcoExposureManager instance;

    public static synchronized EcoExposureManager getInstance() {
        if (instance == null) {
            instance = new EcoExposureManager();
        }
        return instance;
    }

    /** The page parameters of the page with the path code ("002000000" ...). */
    public TreeMap<String, String> getPageParams(String pagePath) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("page_path", pagePath);
        return map;
    }

    // getPageParams under the names the pages use.
    public TreeMap<String, String> buildExtraMap(String pagePath) {
        return getPageParams(pagePath);
    }

    public TreeMap<String, String> buildPositionParams(String pagePath) {
        return getPageParams(pagePath);
    }

    public TreeMap<String, String> createExposureParams(String pagePath) {
        return getPageParams(pagePath);
    }

    public TreeMap<String, String> createExtendMap(String pagePath) {
        return getPageParams(pagePath);
    }

    public TreeMap<String, String> createParams(String pagePath) {
        return getPageParams(pagePath);
    }

    public TreeMap<String, String> getBaseParams(String pagePath) {
        return getPageParams(pagePath);
    }

    public TreeMap<String, String> getExposureMap(String pagePath) {
        return getPageParams(pagePath);
    }

    public TreeMap<String, String> getExposureParams(String pagePath) {
        return getPageParams(pagePath);
    }

    public TreeMap<String, String> getPageExposureParams(String pagePath) {
        return getPageParams(pagePath);
    }

    /**
     * Sends a page's records: the page parameters as the query and the records as the JSON body,
     * on a background task.
     */
    public void sendExposure(final Context context, final TreeMap<String, String> pageMap, final List<ExposureRecordDo> records) {
        if (records == null || records.isEmpty()) {
            return;
        }
        final String body = ExposureRecordManager.getGson().toJson(records);
        ThreadUtil.addTaskIoMsg(context, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return EcoHttpManager.getInstance().reportClickStats(new HttpHelper(), context,
                        pageMap == null ? new TreeMap<String, String>() : pageMap, body);
            }

            @Override
            public void onFinish(Object result) {
            }
        });
    }
}
