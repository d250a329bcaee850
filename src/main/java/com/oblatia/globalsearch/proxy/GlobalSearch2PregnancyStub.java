package com.oblatia.globalsearch.proxy;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * 搜索模块向孕期应用要的：登录检查
 */
@ProtocolShadow("GlobalSearch2Pregnancy")
public interface GlobalSearch2PregnancyStub {

    /**
     * 已登录时为真；未登录时提示并去登录
     */
    boolean checkOrJumpLoginWithToast(Context context);
}
