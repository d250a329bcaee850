/*
 * Keeps one process-wide dispatcher that forwards the login, nickname-entry and person-page
 * navigation requests to the listener registered last. Each dispatch method does nothing while no
 * listener is set, so setListener must be called before any dispatch takes effect.
 */
package com.velmefen.seeyou.ui.activity.community.search.event;

import android.content.Context;

import com.oblatia.framework.ui.listener.OnFollowListener;

/**
 * 搜索事件派送器
 */
public class SearchEventDispatcher {

    /**
     * Holds only one listener at a time: a new setListener call replaces the previous one, and
     * passing null turns every dispatch into a no-op.
     */
    private ISearchEventDispatchListener listener;

    private static SearchEventDispatcher instance;

    /**
     * Synchronized so that two threads making the first call at the same time still create a
     * single instance.
     */
    public static synchronized SearchEventDispatcher getInstance() {
        if (instance == null) {
            instance = new SearchEventDispatcher();
        }
        return instance;
    }

    public void setListener(ISearchEventDispatchListener listener) {
        this.listener = listener;
    }

    /**
     * 跳转到登录
     *
     * @param isEnsureLoginUser
     */
    public void dispatchJumpToLogin(Context context, boolean isEnsureLoginUser) {
        if (listener != null) {
            listener.jumpToLogin(context, isEnsureLoginUser);
        }
    }

    /**
     * 跳转到填写昵称页面
     */
    public void dispatchJumpToNickName(Context context) {
        if (listener != null) {
            listener.jumpToNickNameActivity(context);
        }
    }

    /**
     * 跳转到个人页面
     *
     * @param friendID
     * @param from
     * @param onFollowListener
     */
    public void dispatchJumpToPerson(Context context, int friendID, int from, OnFollowListener onFollowListener) {
        if (listener != null) {
            listener.jumpToPersonActivity(context, friendID, from, onFollowListener);
        }
    }


}
