package com.oblatia.pregnancy.tools.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.oblatia.pregnancy.tools.service.FloatingLayerService;

import de.greenrobot.event.EventBus;

/**
 * 数胎动浮层的开关：浮层服务的启停、前后台切换时的显示与隐藏、悬浮窗权限
 */
public class FloatLayerController {

    /**
     * 数胎动页面是否打开；打开时由页面自己显示计时，浮层不显示
     */
    private static boolean taiDongPageOpen;

    private FloatLayerController() {
    }

    /**
     * 浮层的全局状态：2 隐藏（暂停计时），3 显示（恢复计时）
     */
    public static class FloatLayerState {
        public static final int STATE_HIDE = 2;
        public static final int STATE_SHOW = 3;

        public int state;

        public FloatLayerState(int state) {
            this.state = state;
        }
    }

    public static void setTaiDongPageOpen(boolean open) {
        taiDongPageOpen = open;
    }

    /**
     * 数胎动页面正在显示计时时为true，这时浮层不再显示
     */
    public static boolean isFloatLayerShowing() {
        return taiDongPageOpen;
    }

    /**
     * 7.0以下用Toast窗口，不需要权限；6.0以上的悬浮窗要用户授权
     */
    public static boolean hasOverlayPermission(Context context) {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    public static boolean canShowFloatingLayer(Context context) {
        return hasOverlayPermission(context);
    }

    /**
     * 开始一次数胎动后启动浮层
     */
    public static void startFloatingLayer(Context context) {
        FloatingLayerService.suspended = false;
        startFloatLayerService(context);
    }

    /**
     * 数胎动结束或取消后关闭浮层
     */
    public static void stopFloatingLayer(Context context) {
        stopFloatLayerService(context);
    }

    public static void startFloatLayerService(Context context) {
        if (context == null) {
            return;
        }
        try {
            context.startService(new Intent(context, FloatingLayerService.class));
        } catch (Exception e) {
            // 后台时系统不允许启动服务，回到前台时再启动
            e.printStackTrace();
        }
    }

    public static void stopFloatLayerService(Context context) {
        if (context == null) {
            return;
        }
        try {
            context.stopService(new Intent(context, FloatingLayerService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void postHideEvent() {
        EventBus.getDefault().post(new FloatLayerState(FloatLayerState.STATE_HIDE));
    }

    public static void postShowEvent() {
        EventBus.getDefault().post(new FloatLayerState(FloatLayerState.STATE_SHOW));
    }
}
