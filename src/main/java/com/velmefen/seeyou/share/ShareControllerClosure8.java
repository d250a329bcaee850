/*
 * Share result listener for status codes. Status 200 posts ShareEvent(1), performs extended
 * operation 10002 and shows a success toast. Cancellation (40000) and every other code post
 * ShareEvent(2) and perform 10002002, differing only in the toast text.
 */
package com.velmefen.seeyou.share;

import com.oblatia.app.common.util.ExtendOperationController;
import com.oblatia.framework.biz.common.ShareEvent;
import com.oblatia.sdk.core.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import de.greenrobot.event.EventBus;

class ShareControllerClosure8 implements SocializeListeners.SnsPostListener {
    final ShareController controller;

    ShareControllerClosure8(ShareController paramShareController) {
        this.controller = paramShareController;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
        // controller.context is used directly with no try block, so it must still be set when the
        // SDK reports back.
        if (stCode == 200) {
            ToastUtils.showToast(this.controller.context.getApplicationContext(), "分享成功");
            EventBus.getDefault().post(new ShareEvent(1));
            ExtendOperationController.getInstance().performOperation(10002, "");
        } else if (stCode == 40000) {
            // On cancel or failure the event and the operation run before the toast; on success
            // the toast comes first.
            EventBus.getDefault().post(new ShareEvent(2));
            ExtendOperationController.getInstance().performOperation(10002002, "");
            ToastUtils.showToast(this.controller.context.getApplicationContext(), "取消分享");
        } else {
            EventBus.getDefault().post(new ShareEvent(2));
            ExtendOperationController.getInstance().performOperation(10002002, "");
            ToastUtils.showToast(this.controller.context.getApplicationContext(), "分享失败");
        }
    }
}
