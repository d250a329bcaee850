/*
 * Declares, under the shadow key Community2PregnancyTool, the call that community code makes to
 * open the expectant-package list, with a Callback passed along.
 */
package com.velmefen.seeyou.ui.activity.community.protocolshadow;

import android.content.Context;

import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolShadow;

@ProtocolShadow("Community2PregnancyTool")
public interface Community2PregnancyToolsStub {

    /**
     * 跳转到我的待产包列表 页面 不带底部菜单
     * @param context
     * @param callback
     */
    void jumpToMyExpectantPackage(Context context, Callback callback);

}
