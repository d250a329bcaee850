package com.quavolix.crsdk.manager;

import android.content.Context;

import com.quavolix.crsdk.CRController;
import com.quavolix.crsdk.model.ACTION;
import com.quavolix.crsdk.model.CRModel;

/**
 * 信息流中各广告源加载的基类
 */
public class BaseLoadSDKManager {

    protected Context mContext;

    public BaseLoadSDKManager(Context context) {
        this.mContext = context;
    }

    /**
     * SDK 没有给出广告：上报取到的结果为无效；该位置算作已展示时同时上报曝光
     */
    public static void reportNullToServer(CRModel crModel, boolean isShow) {
        if (crModel == null) {
            return;
        }
        CRController.getInstance().postSDKStatics(crModel, ACTION.SDK_GET, "", false);
        if (isShow) {
            CRController.getInstance().postStatics(crModel, ACTION.SHOW);
        }
    }
}
