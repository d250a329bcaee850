/*
 * Share list dialog for invite-friend pages that offers exactly three targets, WX_CIRCLES,
 * WX_FRIENDS and QQ_FRIENDS, in that order, and inherits all other behavior from ShareListDialog.
 */
package com.oblatia.pregnancy.app;

import android.app.Activity;

import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.ui.ShareListDialog;

/**
 * 摘要: 邀请好友分享弹窗
 */
class WebViewInviteFriendShareDialog extends ShareListDialog {

    public WebViewInviteFriendShareDialog(Activity activity, BaseShareInfo shareInfo, ShareTypeChoseListener listener) {
        super(activity, shareInfo, listener);
    }

    @Override
    protected ShareType[] createShareTypes() {
        return new ShareType[]{ShareType.WX_CIRCLES, ShareType.WX_FRIENDS, ShareType.QQ_FRIENDS};
    }
}
