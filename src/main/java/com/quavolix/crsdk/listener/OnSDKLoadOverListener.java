package com.quavolix.crsdk.listener;

import com.quavolix.crsdk.view.model.CRDataModel;

/**
 * 一个广告位的各广告源都加载完，选出了要展示的广告
 */
public interface OnSDKLoadOverListener {
    void onSDKLoadOver(CRDataModel crDataModel);
}
