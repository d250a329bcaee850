/*
 * Dialog click handler that copies the captured url, title, content and imageUrl into the
 * controller for the chosen platform index, then calls share(). The branches for -111, -100, 1 and
 * 4 are identical: an empty url is replaced by the fixed share page address, and a null imageUrl
 * by getDefaultImageUrl(). Index 2 differs only in falling back to getSinaImageUrl(). Indices with
 * no case leave the controller's fields untouched but still share.
 */
package com.velmefen.seeyou.share;

import android.content.DialogInterface;

import com.oblatia.sdk.core.StringUtils;

class ShareControllerClosure4 implements DialogInterface.OnClickListener {
    final String url;
    final String title;
    final String content;
    final String imageUrl;
    final ShareController controller;

    ShareControllerClosure4(ShareController paramShareController, String paramString1, String paramString2, String paramString3, String paramString4) {
        this.controller = paramShareController;
        this.url = paramString1;
        this.title = paramString2;
        this.content = paramString3;
        this.imageUrl = paramString4;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int selectIndex) {
        try {
            // Stored before the switch, so even an index with no case is kept as shareType.
            this.controller.shareType = selectIndex;
            switch (this.controller.shareType) {
                case -111:
                    this.controller.url = this.url;
                    // The url fallback uses isEmpty, while the image check below tests only for
                    // null, so an empty imageUrl string is kept as it is.
                    if (StringUtils.isEmpty(this.controller.url)) {
                        this.controller.url = "http://share.example/";
                    }
                    this.controller.title = this.title;
                    this.controller.content = this.content;
                    // A non-null imageUrl is used, and break leaves the switch; only null reaches
                    // the default image line.
                    if (this.imageUrl != null) {
                        this.controller.imageUrl = this.imageUrl;
                        break;
                    }
                    this.controller.imageUrl = ShareController.getDefaultImageUrl();
                    break;
                case -100:
                    this.controller.url = this.url;
                    if (StringUtils.isEmpty(this.controller.url)) {
                        this.controller.url = "http://share.example/";
                    }
                    this.controller.title = this.title;
                    this.controller.content = this.content;
                    if (this.imageUrl != null) {
                        this.controller.imageUrl = this.imageUrl;
                        break;
                    }
                    this.controller.imageUrl = ShareController.getDefaultImageUrl();
                    break;
                case 1:
                case 4:
                    this.controller.url = this.url;
                    if (StringUtils.isEmpty(this.controller.url)) {
                        this.controller.url = "http://share.example/";
                    }
                    this.controller.title = this.title;
                    this.controller.content = this.content;
                    if (this.imageUrl != null) {
                        this.controller.imageUrl = this.imageUrl;
                        break;
                    }
                    this.controller.imageUrl = ShareController.getDefaultImageUrl();
                    break;
                case 2:
                    this.controller.url = this.url;
                    if (StringUtils.isEmpty(this.controller.url)) {
                        this.controller.url = "http://share.example/";
                    }
                    this.controller.title = this.title;
                    this.controller.content = this.content;
                    if (this.imageUrl != null) {
                        this.controller.imageUrl = this.imageUrl;
                        break;
                    }
                    // With no image given, the Sina branch gets its own default image instead of
                    // getDefaultImageUrl().
                    this.controller.imageUrl = ShareController.getSinaImageUrl();
                    break;
            }
            // Runs for every index, including ones with no case, using whatever the controller
            // fields already held.
            this.controller.share();
        } catch (Exception e) {
            // Any exception is printed, and share() is skipped.
            e.printStackTrace();
        }
    }
}
