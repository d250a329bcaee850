package com.quavolix.crsdk.model;

import com.quavolix.crsdk.OnCrListener;

import java.util.HashMap;
import java.util.List;

/**
 * 一次广告请求的结果：按广告位分组的广告、请求配置、回调和页面 id
 */
public class TaskModel {
    public int status;
    public HashMap<Integer, List<CRModel>> map;
    public CRRequestConfig mCRRequestConfig;
    public OnCrListener mListener;
    public int mAdid;
}
