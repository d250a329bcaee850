package com.oblatia.pregnancy.follow.controller;

import android.app.Activity;

import com.oblatia.app.common.util.KeyUtil;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.pregnancy.follow.base.FollowAppStub;
import com.oblatia.pregnancy.home.proxy.PregnancyHome2CommunityStub;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseController;
import com.oblatia.pregnancy.middleware.base.PregnancyBaseHttpProtocol;

import javax.inject.Inject;

/**
 * 关注模块控制器的基类：当前用户的信息、登录与昵称的跳转，请求用的 token
 */
public class DynamicController extends PregnancyBaseController {

    @Inject
    public DynamicController() {
    }

    @Override
    public PregnancyBaseHttpProtocol getHttpProtocol() {
        return new PregnancyBaseHttpProtocol();
    }

    protected FollowAppStub getFollowStub() {
        return ProtocolInterpreter.getDefault().create(FollowAppStub.class);
    }

    /**
     * 当前用户 id
     */
    public int getUserId() {
        return (int) getFollowStub().getUserId();
    }

    /**
     * 当前用户可以删除话题
     */
    public boolean canDeleteTopic() {
        return getFollowStub().getCanDelTopic();
    }

    /**
     * 已登录
     */
    public boolean isLogined() {
        return getFollowStub().isLogined();
    }

    /**
     * 去登录
     */
    public void jumpLogin() {
        getFollowStub().jumpLogin();
    }

    /**
     * 当前用户的昵称
     */
    public String getNickName() {
        return getFollowStub().getNickName();
    }

    /**
     * 去设置昵称
     */
    public void jumpNickname(Activity activity) {
        getFollowStub().jumpNickname(activity);
    }

    /**
     * 去头衔所在的圈子
     */
    public void jumpToBlock(Activity activity, int forumId) {
        ProtocolInterpreter.getDefault().create(PregnancyHome2CommunityStub.class).jumpToBlock(activity, forumId, false, false);
    }

    /**
     * 请求里用户 id 的短码
     */
    protected String token(int id) {
        return KeyUtil.generateShortCode(String.valueOf((long) id));
    }
}
