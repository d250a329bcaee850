/*
 * Tracks a layout's height between calls to report large jumps. The first non-negative height
 * becomes the baseline, and later calls return the signed drop from the last recorded height when
 * it reaches 100dp.
 */
package com.velmefen.seeyou.ui.activity.community.common;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;

import com.oblatia.sdk.core.DeviceUtils;

/**
 * <p/>
 * Layout高度变化处理
 */
public class LayoutHeightChangedHandler {

    private static final String TAG = "LayoutHeightChangedHand";
    private Context context;
    private int screenHeight;// 屏幕高度
    /**
     * -1 means no baseline has been recorded yet.
     */
    private int lastHeight = -1;

    public LayoutHeightChangedHandler(Activity activity) {
        context = activity.getApplicationContext();
        screenHeight = DeviceUtils.getScreenHeight(activity);
    }


    /**
     * LayoutHeight
     * 返回布局View高度变化的差值，变化小于100dp时返回0
     *
     * @param curHeight
     * @return
     */
    public int getKeyboardHeightChange(int curHeight) {
        int offset = 0;
        if (curHeight >= 0) {
            if (lastHeight < 0) {
                lastHeight = curHeight;
            } else {
                int change = lastHeight - curHeight;
                // Zero changes and changes equal to the full screen height leave the baseline
                // alone; any other change becomes the new baseline even if too small to report. At
                // density 3 the threshold is 300px, so 1800 to 1000 returns 800 and back to 1800
                // returns -800.
                if (change != 0 && Math.abs(change) != screenHeight) {
                    lastHeight = curHeight;
                    double min = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics());
                    if (Math.abs(change) >= min) {
                        offset = change;
                    }
                }
            }
        }

        return offset;
    }
}
