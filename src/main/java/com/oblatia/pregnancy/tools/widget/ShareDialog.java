package com.oblatia.pregnancy.tools.widget;

import android.app.Activity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.controller.ShareResultCallback;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.share.ui.ShareListDialog;

/**
 * 工具的分享对话框：上面一行为分享通道，下面一行留给子类放额外的按钮（如纠错）
 */
public class ShareDialog extends ShareListDialog {

    /**
     * 额外一行的分隔、滚动容器与按钮容器；默认隐藏，子类在initExtraViews中显示并添加按钮
     */
    protected View extraLabel;
    protected HorizontalScrollView extraScroll;
    protected LinearLayout extraContainer;

    public ShareDialog(Activity activity, BaseShareInfo shareInfo, ShareTypeChoseListener listener) {
        super(activity, shareInfo, listener);
    }

    public ShareDialog(Activity activity, BaseShareInfo shareInfo, ShareTypeChoseListener listener,
                       ShareResultCallback resultCallback) {
        super(activity, shareInfo, listener, resultCallback);
    }

    @Override
    protected ShareType[] createShareTypes() {
        return new ShareType[]{ShareType.WX_CIRCLES, ShareType.QQ_ZONE, ShareType.SINA, ShareType.WX_FRIENDS};
    }

    @Override
    protected void setupBottomShare() {
        super.setupBottomShare();
        extraLabel = dividerView;
        extraScroll = bottomScrollView;
        extraContainer = bottomShareLayout;
        initExtraViews();
    }

    /**
     * 添加额外的按钮；默认没有
     */
    protected void initExtraViews() {
    }
}
