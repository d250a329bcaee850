/*
 * Singleton facade over EcoEventDispatcher for the current user: it binds an avatar view and reads
 * the user id, type code and role code. Each getter passes the framework's global context to the
 * dispatcher and returns its answer unchanged.
 */
package com.oblatia.ecobase.utils;

import android.app.Activity;
import android.content.Context;

import com.oblatia.ecobase.event.EcoEventDispatcher;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.ui.views.RoundedImageView;

/**
 * 处理用户的相关.
 */
public class EcoUserCtrl {

    /**
     * The JVM creates INSTANCE once, when getInstance first loads this holder class.
     */
    private static class Instatnce {
        public static EcoUserCtrl INSTANCE = new EcoUserCtrl();
    }

    private EcoUserCtrl() {

    }

    public static EcoUserCtrl getInstance() {
        return Instatnce.INSTANCE;
    }

    /**
     * Looked up on each call rather than stored in a field.
     */
    private Context getAppContext() {
        return QuavolixFramework.getContext();
    }

    /**
     * 为头像控件绑定.
     *
     * @param activity activity
     * @param view imageView
     */
    public void bindAvatarView(Activity activity, RoundedImageView view) {
        EcoEventDispatcher.getInstance().bindAvatarView(activity, view);
    }

    /**
     * user id.
     *
     * @return user id
     */
    public String getUserId() {
        return EcoEventDispatcher.getInstance().getUserId(getAppContext());
    }

    /**
     * 用户类型码.
     *
     * @return the type
     */
    public int getUserTypeCode() {
        return EcoEventDispatcher.getInstance().getUserTypeCode(getAppContext());
    }

    /**
     * 用户角色码.
     *
     * @return role code
     */
    public int getUserRoleCode() {
        return EcoEventDispatcher.getInstance().getUserRoleCode(getAppContext());
    }
}
