package com.velmefen.seeyou.ui.activity.community.search.event;

import android.content.Context;

import com.oblatia.framework.ui.listener.OnFollowListener;

/**
 * 搜索事件派送监听器
 */
public interface ISearchEventDispatchListener {


    /**
     * 跳转到登录
     *
     * @param isEnsureLoginUser
     */
    void jumpToLogin(Context context, boolean isEnsureLoginUser);

    /**
     * 跳转到个人页面
     *
     * @param friendID
     * @param from
     * @param onFollowListener
     */
    void jumpToPersonActivity(Context context, int friendID, int from, OnFollowListener onFollowListener);

    /**
     * 跳转到填写昵称页面
     */
    void jumpToNickNameActivity(Context context);
}
