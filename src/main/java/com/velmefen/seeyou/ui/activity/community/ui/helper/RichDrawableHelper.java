package com.velmefen.seeyou.ui.activity.community.ui.helper;

import android.content.Context;

import com.facebook.drawee.drawable.RichDrawable;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.sdk.core.DeviceUtils;

public class RichDrawableHelper {

    /**
     * 创建上下带边距的图标
     */
    public static RichDrawable createIconDrawable(int resId) {
        Context context = QuavolixFramework.getContext();
        RichDrawable iconDrawable = new RichDrawable(context.getResources().getDrawable(resId));
        int margin = DeviceUtils.dp2px(context, 5f);
        // 10 is passed as-is to RichDrawable, and its meaning is defined there. The 5dp top and
        // bottom margins pad the icon vertically.
        iconDrawable.setPosition(10);
        iconDrawable.setMargin(0, margin, 0, margin);
        return iconDrawable;
    }
}
