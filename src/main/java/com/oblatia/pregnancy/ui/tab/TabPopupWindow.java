package com.oblatia.pregnancy.ui.tab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.oblatia.pregnancy.data.TabSetInfoDO;
import com.oblatia.sdk.common.image.ImageLoadParams;
import com.oblatia.sdk.common.image.ImageLoader;
import com.oblatia.sdk.common.image.LoaderImageView;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * 底部tab上方的运营角标：服务器配置了运营图标（icon_operation）的tab，在它的正上方浮出一张图，
 * 点击后消失。
 */
public class TabPopupWindow {

    /**
     * 角标图的大小（dp）
     */
    private static final int ICON_SIZE_DP = 40;

    private final TabSetInfoDO info;
    private final int tabCount;
    private PopupWindow popupWindow;

    public TabPopupWindow(TabSetInfoDO info, int tabCount) {
        this.info = info;
        this.tabCount = tabCount;
    }

    /**
     * 在anchor（整个tab栏）的第index个tab上方显示
     */
    public void show(View anchor, int index) {
        Context context = anchor.getContext();
        int size = DeviceUtils.dip2px(context, ICON_SIZE_DP);
        LoaderImageView imageView = new LoaderImageView(context);
        ImageLoadParams params = new ImageLoadParams();
        params.width = size;
        params.height = size;
        ImageLoader.getInstance().displayImage(context, imageView, info.getIcon_operation(), params, null);

        popupWindow = new PopupWindow(imageView, size, size);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int tabWidth = anchor.getWidth() / Math.max(tabCount, 1);
        int x = location[0] + tabWidth * index + (tabWidth - size) / 2;
        int y = location[1] - size;
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }
}
