package com.oblatia.message.summer;

import android.app.Activity;

import com.oblatia.framework.ui.protocol.ProtocolWebBaseImp;
import com.oblatia.message.permission.PermissDialogHelper;

/**
 * 消息模块处理的网页协议
 */
public class MsgProtocolWebViewImp extends ProtocolWebBaseImp {

    /**
     * 试用中心（/push/trialCenter/alert）：通知权限未开时，在页面上弹出福利类的开启通知图文引导
     */
    public void handleImageTextShow() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            PermissDialogHelper.getInstance().showDialogByType(activity, 7);
        }
    }
}
