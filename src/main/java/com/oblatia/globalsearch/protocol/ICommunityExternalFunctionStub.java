package com.oblatia.globalsearch.protocol;

import android.app.Activity;
import android.content.Context;

import com.oblatia.framework.summer.Callback;
import com.oblatia.framework.summer.ProtocolShadow;

/**
 * 搜索模块向社区要的：打开圈子、加入圈子
 */
@ProtocolShadow("CommunityFunction")
public interface ICommunityExternalFunctionStub {

    void jumpToCommunityBlockActivity(Context context, int bid);

    /**
     * 加入（islove 为真）或退出圈子，结果以 (圈子 id, 是否成功) 回调
     */
    void operateBlock(Activity activity, int id, String blockType, boolean islove, Callback callback);
}
