package com.velmefen.seeyou.ui.activity.community.ui.helper;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.oblatia.app.common.util.ViewUtilController;
import com.oblatia.framework.entry.QuavolixFramework;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.sdk.core.DeviceUtils;

/**
 * 功能：社区消息View样式工具类
 */

public class MsgViewHelper {

    private MsgViewHelper() {

    }

    /**
     * 消息角标设置
     */
    public static void setMsgBadge(TextView tvMsg, boolean needShowRedDot, int unreadMsgCount) {
        if (tvMsg != null) {
            // The dot shows only when no count is pending. A positive count always wins over the
            // dot.
            if (needShowRedDot && unreadMsgCount == 0) {
                setDotBadge(tvMsg);
            } else {
                Context context = QuavolixFramework.getContext();
                if (unreadMsgCount > 0) {
                    RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) tvMsg.getLayoutParams();
                    // Re-applies size-dependent margins because setDotBadge may have changed the
                    // same params earlier on this recycled view.
                    rlParams.leftMargin = DeviceUtils.dp2px(context, -9f);
                    rlParams.topMargin = DeviceUtils.dp2px(context, 8f);
                    tvMsg.requestLayout();

                    tvMsg.setVisibility(View.VISIBLE);
                    tvMsg.setText(String.valueOf(unreadMsgCount));
                    ViewUtilController.getInstance().setBadgeCount(context, tvMsg, unreadMsgCount, R.drawable.apk_index_msg_bg, R.drawable.apk_all_newsbigbg_white, true);
                    SkinManager.getInstance().setTextColor(tvMsg, R.color.white_a);
                } else {
                    tvMsg.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 设置红点消息角标
     */
    private static void setDotBadge(TextView tvMsg) {
        try {
            Context context = QuavolixFramework.getContext();
            tvMsg.setVisibility(View.VISIBLE);
            // Throws ClassCastException if the parent is not a RelativeLayout. The catch block
            // swallows it, so the badge may then be visible but unstyled.
            RelativeLayout.LayoutParams rlMsgParams = (RelativeLayout.LayoutParams) tvMsg.getLayoutParams();
            rlMsgParams.width = DeviceUtils.dp2px(context, 9f);
            rlMsgParams.height = DeviceUtils.dp2px(context, 9f);
            rlMsgParams.leftMargin = DeviceUtils.dp2px(context, -6f);
            rlMsgParams.topMargin = DeviceUtils.dp2px(context, 11f);
            tvMsg.setText("");
            SkinManager.getInstance().setBackground((View) tvMsg, R.drawable.apk_all_newsbg);
            // Needed for the width and height changes to take effect, since setLayoutParams is not
            // called.
            tvMsg.requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
