package com.quavolix.crsdk.summer;

import android.content.Context;

import com.quavolix.crsdk.model.CRModel;
import com.oblatia.framework.summer.ProtocolShadow;

/**
 * 广告点击后的通用跳转，由主模块实现（IAdCommonFunction）
 */
@ProtocolShadow("IAdCommonFunction")
public interface IAdCommonSend {
    void handleADJump(Context context, CRModel crModel);
}
