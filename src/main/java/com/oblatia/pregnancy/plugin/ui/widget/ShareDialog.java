/*
 * A share dialog for an album that offers four share targets and adds nothing else to
 * ShareListDialog. Both constructors pass straight to the parent; the longer one also passes a
 * ShareResultCallback for the outcome of the share.
 */
package com.oblatia.pregnancy.plugin.ui.widget;

import android.app.Activity;

import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.controller.ShareResultCallback;
import com.oblatia.framework.share.data.ShareInfoDO;
import com.oblatia.framework.share.ui.ShareListDialog;

/**
 * 用于分享此专辑
 */
public class ShareDialog extends ShareListDialog{

    public ShareDialog(Activity att, ShareInfoDO shareInfoDO, ShareTypeChoseListener listener) {
        super(att, shareInfoDO, listener);
    }

    public ShareDialog(Activity att, ShareInfoDO shareInfoDO, ShareTypeChoseListener listener, ShareResultCallback shareResultCallback) {
        super(att, shareInfoDO, listener, shareResultCallback);
    }

    @Override
    protected ShareType[] getShareTypes() {
        // The array order is the order the parent dialog receives the targets in.
        return new ShareType[]{ShareType.WX_CIRCLES, ShareType.QQ_ZONE, ShareType.SINA, ShareType.WX_FRIENDS};
    }

}
