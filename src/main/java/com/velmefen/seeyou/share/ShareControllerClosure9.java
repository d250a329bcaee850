/*
 * Share result listener that only shows a toast: success for status 200, cancelled for 40000, and
 * failed for any other code. It posts no events and runs no extended operations.
 */
package com.velmefen.seeyou.share;

import com.velmefen.supportlib.BeanManager;
import com.oblatia.sdk.core.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareControllerClosure9 implements SocializeListeners.SnsPostListener {
    final ShareController controller;

    ShareControllerClosure9(ShareController paramShareController) {
        this.controller = paramShareController;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
        try {
            // A null controller context suppresses the toast, even though the toast uses
            // BeanManager's context. Any exception is printed and swallowed.
            if (this.controller.context != null) {
                if (stCode == 200) {
                    ToastUtils.showToast(BeanManager.getUtilSaver().getContext(), "分享成功");
                } else if (stCode == 40000) {
                    ToastUtils.showToast(BeanManager.getUtilSaver().getContext(), "取消分享");
                } else {
                    ToastUtils.showToast(BeanManager.getUtilSaver().getContext(), "分享失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
