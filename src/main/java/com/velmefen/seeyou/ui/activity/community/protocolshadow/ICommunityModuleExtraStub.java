package com.velmefen.seeyou.ui.activity.community.protocolshadow;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * @Description：记录经期 额外 适配方法记
 */
@ProtocolShadow("CommunityModuleExtraStub")
public interface ICommunityModuleExtraStub {


    /**
     * @Title: isOpenPublishWatermark
     * @Description: 是否需要添加水印
     */
    boolean isOpenPublishWatermark();

    /**
     * @return
     * @Title: getPregnancyDays
     * @Description: 获取当前孕期天数
     */
    int getPregnancyDays();

    /**
     *    获取用户等级
     * @param context
     * @return
     */ 
    int getUserLevel(Context context);
    
    
    /**
     * 用户是否需要绑定手机
     */
    boolean isNeedBindPhone(Activity c);
}
