package com.quavolix.crsdk.listener;

import com.quavolix.crsdk.view.model.CRDataModel;

/**
 * 一个广告源加载结束：isLoadSDK 为是否走了 SDK 请求，isCheckValidate 为是否被校验规则判为无效
 */
public interface OnEachSDKLoadListener {
    void onEachSDKLoadFinish(String source, boolean isLoadSDK, boolean isCheckValidate, CRDataModel crDataModel);
}
