package com.velmefen.seeyou.ui.activity.user.controller;

import android.content.Context;

import com.oblatia.framework.entry.QuavolixFramework;

/**
 * 用户资料管理的基类
 */
public class UserBaseManager {

    protected Context getContext() {
        return QuavolixFramework.getContext();
    }

    /**
     * 当前身份的用户id，见 {@link UserController#getUserType(Context)}
     */
    protected int getUserType() {
        return UserController.getInstance().getUserType(getContext());
    }
}
