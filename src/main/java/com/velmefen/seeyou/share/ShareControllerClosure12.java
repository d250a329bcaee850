/*
 * Dialog click handler that turns a chosen platform index into the title and content for sharing a
 * feed post, then starts the share. The index is stored in controller.shareType and switched on.
 * The groups -111, -100, 1 and 4, and 2 each log an analytics event and fill controller.title and
 * controller.content from the captured shareTitle, shareContent, nickname and isMine. Empty
 * results fall back to a fixed text before share() is called.
 */
package com.velmefen.seeyou.share;

import android.content.DialogInterface;

import com.oblatia.app.common.R;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

class ShareControllerClosure12 implements DialogInterface.OnClickListener {
    final String shareTitle;
    final String shareContent;
    final boolean isMine;
    final String nickname;
    final ShareController controller;

    ShareControllerClosure12(ShareController paramShareController, String paramString1, String paramString2, boolean paramBoolean, String paramString3) {
        this.controller = paramShareController;
        this.shareTitle = paramString1;
        this.shareContent = paramString2;
        this.isMine = paramBoolean;
        this.nickname = paramString3;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int selectIndex) {
        try {
            // Stored on the controller first; the switch then reads it back from there.
            this.controller.shareType = selectIndex;
            switch (this.controller.shareType) {
                case -111:
                    MobclickAgent.onEvent(this.controller.context, "ss-wxfx");
                    // This branch ignores shareTitle and builds the title from the nickname and
                    // the app name resource.
                    this.controller.title = "分享“" + this.nickname + "”的" + this.controller.context.getResources().getString(R.string.app_name) + "动态";
                    this.controller.content = this.shareContent;
                    break;
                case -100:
                    MobclickAgent.onEvent(this.controller.context, "ss-pyqfx");
                    // An empty shareTitle makes the content double as the title, e.g. shareTitle
                    // "" and shareContent "hi" give title "hi".
                    this.controller.title = StringUtils.isEmpty(this.shareTitle) ? this.shareContent : this.shareTitle;
                    this.controller.content = this.shareContent;
                    break;
                case 1:
                case 4:
                    MobclickAgent.onEvent(this.controller.context, "ss-kjfx");
                    this.controller.title = StringUtils.isEmpty(this.shareTitle) ? this.shareContent : this.shareTitle;
                    this.controller.content = this.shareContent;
                    break;
                case 2:
                    MobclickAgent.onEvent(this.controller.context, "ss-wbfx");
                    this.controller.title = StringUtils.isEmpty(this.shareTitle) ? this.shareContent : this.shareTitle;
                    // For index 2 the content is rewritten. isMine picks a first-person sentence;
                    // otherwise the nickname is named as the poster. Both forms quote shareContent
                    // together with the app name.
                    this.controller.content = this.isMine ? "分享了我在" + this.controller.context.getResources().getString(R.string.app_name) + "发布的动态：“" + this.shareContent + "”" : "分享了“" + this.nickname + "”在" + this.controller.context.getResources().getString(R.string.app_name) + "发布的动态: “" + this.shareContent + "”";
                    break;
            }
            // An index with no case leaves title and content as the controller already held them,
            // so these fallbacks also cover values left from earlier calls.
            if (StringUtils.isEmpty(this.controller.title)) {
                this.controller.title = "分享图片";
            }
            if (StringUtils.isEmpty(this.controller.content)) {
                this.controller.content = "分享图片";
            }
            this.controller.share();
        } catch (Exception e) {
            // If any step throws, the exception is printed and share() is not reached.
            e.printStackTrace();
        }
    }
}
