package com.oblatia.pregnancy.middleware.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import com.velmefen.yunqi.R;

/**
 * 孕期各模块共用的小工具：身份名、孕周文字、软键盘状态
 */
public class PregnancyCommonUtils {

    /**
     * 软键盘弹起时可见区域比根视图矮出的最小高度（dp）
     */
    private static final int KEYBOARD_MIN_HEIGHT_DP = 100;

    /**
     * 根据根视图的可见区域判断软键盘是否弹起
     */
    public static boolean isKeyboardShown(View rootView) {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > KEYBOARD_MIN_HEIGHT_DP * dm.density;
    }

    /**
     * 身份名：0经期，1怀孕，2备孕，3辣妈；其他为空串
     */
    public static String getModeName(Context context, int mode) {
        switch (mode) {
            case 0:
                return context.getString(R.string.mode_normal);
            case 1:
                return context.getString(R.string.mode_prepare_babyout);
            case 2:
                return context.getString(R.string.mode_prepare_pregnancy);
            case 3:
                return context.getString(R.string.mode_mother);
            default:
                return "";
        }
    }

    /**
     * 统计用的公共信息：当前身份名
     */
    public static String getCommonInfo(Context context, int mode) {
        return getModeName(context, mode);
    }

    /**
     * 孕周文字，如“孕5周”
     */
    public static String getWeekText(Context context, int week) {
        return context.getString(R.string.pregnancy_week_text, week);
    }

    /**
     * 第几天的文字，如“第5天”
     */
    public static String formatDayText(Context context, int day) {
        return context.getString(R.string.pregnancy_day_text, day);
    }

    /**
     * 常见问题第几条的文字
     */
    public static String getTipText(Context context, int tid) {
        return context.getString(R.string.pregnancy_tip_text, tid);
    }
}
