/*
 * Dialog click handler for sharing a topic. It logs an analytics event for the chosen platform,
 * sets controller url, title, content and imageUrl, then calls share(). Every branch replaces an
 * empty url with the fixed share page and a null imageUrl with a default image. The title is
 * getDefaultTitle(), except for -100, where the topic serves as both title and content. For index
 * 2 the content becomes a sentence quoting the topic, then an account handle picked by platform
 * app id, then the url.
 */
package com.velmefen.seeyou.share;

import android.content.DialogInterface;

import com.velmefen.supportlib.BeanManager;
import com.oblatia.sdk.core.StringUtils;
import com.umeng.analytics.MobclickAgent;

class ShareControllerClosure5 implements DialogInterface.OnClickListener {
    final String url;
    final String topic;
    final String imageUrl;
    final ShareController controller;

    ShareControllerClosure5(ShareController paramShareController, String paramString1, String paramString2, String paramString3) {
        this.controller = paramShareController;
        this.url = paramString1;
        this.topic = paramString2;
        this.imageUrl = paramString3;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int selectIndex) {
        try {
            // Stored first, so the chosen index stays on the controller even when it has no case
            // or a later step throws.
            this.controller.shareType = selectIndex;
            switch (this.controller.shareType) {
                case -111:
                    MobclickAgent.onEvent(this.controller.context, "qzxq-wxhy");
                    this.controller.url = this.url;
                    if (StringUtils.isEmpty(this.controller.url)) {
                        this.controller.url = "http://share.example/";
                    }
                    this.controller.title = ShareController.getDefaultTitle();
                    this.controller.content = this.topic;
                    if (this.imageUrl != null) {
                        this.controller.imageUrl = this.imageUrl;
                        break;
                    }
                    this.controller.imageUrl = ShareController.getDefaultImageUrl();
                    break;
                case -100:
                    MobclickAgent.onEvent(this.controller.context, "qzxq-wxpyq");
                    this.controller.url = this.url;
                    if (StringUtils.isEmpty(this.controller.url)) {
                        this.controller.url = "http://share.example/";
                    }
                    // Here the topic doubles as the title, unlike the other branches, which use
                    // getDefaultTitle().
                    this.controller.title = this.topic;
                    this.controller.content = this.topic;
                    if (this.imageUrl != null) {
                        this.controller.imageUrl = this.imageUrl;
                        break;
                    }
                    this.controller.imageUrl = ShareController.getDefaultImageUrl();
                    break;
                case 1:
                    MobclickAgent.onEvent(this.controller.context, "qzxq-qqkj");
                    this.controller.url = this.url;
                    if (StringUtils.isEmpty(this.controller.url)) {
                        this.controller.url = "http://share.example/";
                    }
                    this.controller.title = ShareController.getDefaultTitle();
                    this.controller.content = this.topic;
                    if (this.imageUrl != null) {
                        this.controller.imageUrl = this.imageUrl;
                        break;
                    }
                    this.controller.imageUrl = ShareController.getDefaultImageUrl();
                    break;
                case 2:
                    MobclickAgent.onEvent(this.controller.context, "qzxq-xlwb");
                    this.controller.url = this.url;
                    if (StringUtils.isEmpty(this.controller.url)) {
                        this.controller.url = "http://share.example/";
                    }
                    this.controller.title = ShareController.getDefaultTitle();
                    // The url is appended after the handle, so it is set above before this text is
                    // built. With an empty url, the fixed share address is what appears. The ids
                    // are checked in order: "1", "4", "5" and "7" each get their own handle.
                    if (BeanManager.getUtilSaver().getPlatFormAppId().equals("1")) {
                        this.controller.content = "发现一个非常有意思的话题“" + this.topic + "”" + "@SampleHome" + this.controller.url;
                    } else if (BeanManager.getUtilSaver().getPlatFormAppId().equals("4")) {
                        this.controller.content = "发现一个非常有意思的话题“" + this.topic + "”" + "@SampleFit" + this.controller.url;
                    } else if (BeanManager.getUtilSaver().getPlatFormAppId().equals("5")) {
                        this.controller.content = "发现一个非常有意思的话题“" + this.topic + "”" + "@SampleBaby" + this.controller.url;
                    } else if (BeanManager.getUtilSaver().getPlatFormAppId().equals("7")) {
                        this.controller.content = "发现一个非常有意思的话题“" + this.topic + "”" + "@SampleMall" + this.controller.url;
                    } else if (!BeanManager.getUtilSaver().getPlatFormAppId().equals("2")
                            && !BeanManager.getUtilSaver().getPlatFormAppId().equals("8")) {
                        // Reached for any id other than 1, 4, 5, 7, 2 and 8, e.g. "3". Unlike the
                        // other handles, this one carries a leading space.
                        this.controller.content = "发现一个非常有意思的话题“" + this.topic + "”" + " @SampleHome" + this.controller.url;
                    } else {
                        // Only ids "2" and "8" reach this branch.
                        this.controller.content = "发现一个非常有意思的话题“" + this.topic + "”" + "@SampleMom" + this.controller.url;
                    }
                    if (this.imageUrl != null) {
                        this.controller.imageUrl = this.imageUrl;
                        break;
                    }
                    // A null imageUrl falls back to the Sina-specific default here, not
                    // getDefaultImageUrl().
                    this.controller.imageUrl = ShareController.getSinaImageUrl();
                    break;
                case 4:
                    MobclickAgent.onEvent(this.controller.context, "qzxq-qqhy");
                    this.controller.url = this.url;
                    if (StringUtils.isEmpty(this.controller.url)) {
                        this.controller.url = "http://share.example/";
                    }
                    this.controller.title = ShareController.getDefaultTitle();
                    this.controller.content = this.topic;
                    if (this.imageUrl != null) {
                        this.controller.imageUrl = this.imageUrl;
                        break;
                    }
                    this.controller.imageUrl = ShareController.getDefaultImageUrl();
                    break;
            }
            // Called after the switch for every index, including ones with no case, with whatever
            // the controller fields then hold.
            this.controller.share();
        } catch (Exception e) {
            // An exception in any branch, including from getPlatFormAppId, is printed, and share()
            // is not reached.
            e.printStackTrace();
        }
    }
}
