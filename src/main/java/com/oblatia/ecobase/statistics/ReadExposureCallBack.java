package com.oblatia.ecobase.statistics;

import com.oblatia.ecobase.entitys.ExposureRecordDo;

import java.util.List;
import java.util.TreeMap;

/**
 * 功能描述：统计读取回调
 */
public interface ReadExposureCallBack {

    /**
     * @param queryParams 查询参数
     * @param list        列表
     */
    void onExposureRecordsLoaded(TreeMap<String, String> queryParams, List<ExposureRecordDo> list);

    /**
     * 读取完成回调
     *
     * @param key key
     */
    void onReadFinished(String key, boolean isFinish);
}
