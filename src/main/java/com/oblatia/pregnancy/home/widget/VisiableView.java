/*
 * Reports whether the view has once appeared on screen, latching to true after the first check
 * that finds it there.
 */
package com.oblatia.pregnancy.home.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.oblatia.sdk.core.DeviceUtils;

/**
 * 判定控件是否加载到屏幕
 * 
 */
public class VisiableView extends View {
    boolean isLatchedVisible = false;
    int screenBottomLimit = 0;

    public VisiableView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // To count as visible, the view's top edge must lie strictly between 0 and the screen
        // height minus 44dp.
        screenBottomLimit = DeviceUtils.getScreenHeight(context) - DeviceUtils.dip2px(context, 44);
    }

    public boolean isOnScreen() {
        if (!isLatchedVisible) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            if (location[1] > 0 && location[1] < screenBottomLimit) {
                // 控件可见了
                isLatchedVisible = true;
            }
        }
        return isLatchedVisible;
    }
}
