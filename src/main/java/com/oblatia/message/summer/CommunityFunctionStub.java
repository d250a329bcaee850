package com.oblatia.message.summer;

import android.app.Activity;

import com.oblatia.framework.summer.ProtocolShadow;

import java.util.List;

/**
 * 消息模块向社区要的：退订圈子广播
 */
@ProtocolShadow("CommunityFunction")
public interface CommunityFunctionStub {

    void closeBlockBroadcastSwitch(Activity activity, List<Integer> blockList);
}
