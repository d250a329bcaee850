/*
 * Static helpers that build or start an Activity intent with FLAG_ACTIVITY_NEW_TASK, and read or
 * write two per-user settings through FileStoreProxy: a boolean for personal recommendations that
 * defaults to true, and an int dialog status that defaults to -1. Each setting key is a fixed
 * prefix followed by the value from getCurrentUserId.
 */
package com.oblatia.pregnancy.ui;

import android.content.Context;
import android.content.Intent;

import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import com.oblatia.framework.io.FileStoreProxy;
import com.oblatia.pregnancy.app.PregnancyApp;

public class Helper {

    /**
     * The key suffix is UserController's getUserType for the app context, so the stored settings
     * are kept apart per that value.
     */
    private static int getCurrentUserId() {
        return UserController.getInstance().getUserType(PregnancyApp.getContext());
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-Activity context, such as the
     * application context.
     */
    public static Intent buildIntent(Context context, Class<?> clazz) {
        Intent intent = new Intent();
        intent.setClass(context, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void startNewTaskActivity(Context context, Class<?> clazz) {
        Intent intent = new Intent();
        intent.setClass(context, clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isPersonalRecommendOpen() {
        return FileStoreProxy.getBoolean("isopenpersonalrecommend_" + getCurrentUserId(), true);
    }

    public static void setPersonalRecommendOpen(boolean isOpen) {
        FileStoreProxy.setBoolean("isopenpersonalrecommend_" + getCurrentUserId(), isOpen);
    }

    public static int getPersonalRecommendDialogStatus() {
        return FileStoreProxy.getInt("isopenpersonalrecommend_dialog_" + getCurrentUserId(), -1);
    }

    public static void setPersonalRecommendDialogStatus(int isFirst) {
        FileStoreProxy.setInt("isopenpersonalrecommend_dialog_" + getCurrentUserId(), isFirst);
    }
}
