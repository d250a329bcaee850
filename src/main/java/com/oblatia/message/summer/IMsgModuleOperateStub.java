package com.oblatia.message.summer;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.framework.ui.listener.OnFollowListener;

/**
 * 消息模块向宿主应用要的：打开个人主页
 */
@ProtocolShadow("CommunityModuleOperateStub")
public interface IMsgModuleOperateStub {

    void jumpToPersonActivity(Context context, int userId, int fromType, String fromName, OnFollowListener listener);
}
