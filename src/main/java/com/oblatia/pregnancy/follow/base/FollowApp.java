package com.oblatia.pregnancy.follow.base;

import android.content.Context;

import com.oblatia.framework.ui.base.VelmefenApplication;

/**
 * 关注模块取应用的 Context
 */
public class FollowApp {

    private FollowApp() {
    }

    public static Context getContext() {
        return VelmefenApplication.getContext();
    }
}
