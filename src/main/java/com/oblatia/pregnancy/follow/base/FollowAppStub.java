package com.oblatia.pregnancy.follow.base;

import android.content.Context;

import com.oblatia.framework.summer.ProtocolShadow;

/**
 * 关注模块向主程序要的用户信息与跳转（主程序的 FollowAppImplement 实现）
 */
@ProtocolShadow("FollowAppStub")
public interface FollowAppStub {

    void jumpLogin();

    void jumpNickname(Context context);

    long getUserId();

    boolean getCanDelTopic();

    boolean isLogined();

    String getNickName();
}
