/*
 * Adds a copy-link row under the share dialog and fixes the top row to five platforms, plus a
 * sixth when the share info asks for dynamic sharing. Both arrays are read from the share info
 * while the superclass constructor runs createShareTypes and setupBottomShare, so a non-null share
 * info must reach that constructor.
 */
package com.oblatia.framework.share.ui;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.framework.share.R;
import com.oblatia.framework.share.ShareType;
import com.oblatia.framework.share.ShareTypeChoseListener;
import com.oblatia.framework.share.controller.ShareResultCallback;
import com.oblatia.framework.share.data.BaseShareInfo;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * 带复制链接的分享功能列表弹框
 */
public class ShareWithCopyUrlListDialog extends ShareListDialog {
    /**
     * Assigned inside setupBottomShare while the superclass constructor is still running. The
     * field has no initializer, so Java keeps that value after super returns.
     */
    protected ShareType[] copyUrlShareTypes;

    public ShareWithCopyUrlListDialog(Activity activity, BaseShareInfo shareInfo, ShareTypeChoseListener choseListener) {
        super(activity, shareInfo, choseListener);
    }

    public ShareWithCopyUrlListDialog(Activity activity, BaseShareInfo shareInfo, ShareTypeChoseListener choseListener, ShareResultCallback resultListener) {
        super(activity, shareInfo, choseListener, resultListener);
    }

    public ShareWithCopyUrlListDialog(Builder builder) {
        super(builder);
    }

    @Override
    protected void setupBottomShare() {
        copyUrlShareTypes = createCopyUrlShareTypes();
        // Zero copy types hide both the bottom row and the divider, and one or more show both.
        if (copyUrlShareTypes.length > 0) {
            bottomScrollView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        } else {
            bottomScrollView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < copyUrlShareTypes.length; i++) {
            final ShareType shareType = copyUrlShareTypes[i];
            View shareView = viewFactory.getLayoutInflater().inflate(R.layout.layout_share_text_view, null);
            ImageView ivIcon = (ImageView) shareView.findViewById(R.id.ivShare);
            SkinManager.getInstance().setDrawable((View) ivIcon,shareType.getIconId());
            TextView tv = (TextView) shareView.findViewById(R.id.tvShare);
            tv.setText(shareType.getTitleId());
            shareView.setTag(shareType);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = DeviceUtils.dip2px(getContext(), 10);
            shareView.setLayoutParams(lp);
            bottomShareLayout.addView(shareView);

            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (choseListener != null) {
                        // Unlike the top row, the type comes from the loop's captured variable
                        // rather than the view tag. A null from the listener shows the
                        // empty-content toast and keeps the dialog open.
                        shareInfo = choseListener.onChoose(shareType, shareInfo);
                    }
                    if (shareInfo == null) {
                        ToastUtils.showRes(activity, R.string.share_content_empty);
                    } else {
                        // On a successful copy, the toast is shown and the host activity is
                        // finished. The dialog is dismissed whether or not the copy succeeded.
                        if (StringUtils.copyToClipboard(ShareWithCopyUrlListDialog.this.getContext(), shareInfo.getUrl())) {
                            ToastUtils.showRes(ShareWithCopyUrlListDialog.this.getContext(), R.string.copy_already);
                            activity.finish();
                        }
                        ShareWithCopyUrlListDialog.this.dismiss();
                    }
                }
            });
        }
    }

    /**
     * 普通默认分享
     * @return
     */
    @Override
    protected ShareType[] createShareTypes() {
        // With dynamic sharing on, the row gets six entries ending with SHARE_TALK; otherwise it
        // gets the first five in the same order.
        return shareInfo.isShowDynamic()
                ? new ShareType[]{ShareType.WX_CIRCLES, ShareType.WX_FRIENDS, ShareType.QQ_FRIENDS, ShareType.QQ_ZONE, ShareType.SINA, ShareType.SHARE_TALK}
                : new ShareType[]{ShareType.WX_CIRCLES, ShareType.WX_FRIENDS, ShareType.QQ_FRIENDS, ShareType.QQ_ZONE, ShareType.SINA};
    }

    /**
     * 复制链接分享项
     * @return
     */
    protected ShareType[] createCopyUrlShareTypes() {
        // Returns one copy-link entry when the share info allows it, otherwise an empty array that
        // hides the bottom row.
        return shareInfo.isShowCopyUrl() ? new ShareType[]{ShareType.COPY_URL} : new ShareType[0];
    }
}
